package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import zennotec.launcher.jarvis.MyApplication;

/**
 * Weather data for the clock and weather widgets. Asks the weather server named by the setting
 * "weather_server_url" (default http://localhost:8080) for GET /weather?q=&lang=&days=3&aqi=yes,
 * which answers JSON with "location" (name, country), "current" (temp_c, temp_f, feelslike_c,
 * feelslike_f, humidity, wind_kph, uv, condition{text, icon}, air_quality) and "forecast"
 * (forecastday[] with date and day{maxtemp_c, mintemp_c, maxtemp_f, mintemp_f, condition}).
 * The last answer is kept ("weather_json_cache") and delivered at once by load.
 */
public final class WeatherClient {

    public static final String KEY_SERVER = "weather_server_url";
    public static final String DEFAULT_SERVER = "http://localhost:8080";
    public static final String KEY_CACHE = "weather_json_cache";

    /** Receives weather JSON, or the failure, on the main thread. */
    public interface Listener {
        void onWeather(String json);

        void onWeatherError(Exception error);
    }

    public static final ExecutorService executor = Executors.newSingleThreadExecutor();
    public static final Handler main = new Handler(Looper.getMainLooper());

    private WeatherClient() {
    }

    public static SharedPreferences prefs(Context context) {
        return MyApplication.getPrefs(context);
    }

    /** Delivers the cached weather, if any, on the main thread. */
    public static void load(Context context, Listener listener) {
        if (context == null || listener == null) return;
        String json = prefs(context).getString(KEY_CACHE, null);
        if (json != null) main.post(() -> listener.onWeather(json));
    }

    /** Fetches weather for the stored city (or the server's guess) in the given language. */
    public static void fetch(Listener listener, Context context, String language) {
        if (context == null) return;
        String city = AppUtils.getCityName(context);
        request(context, city != null && !city.isEmpty() ? city : "auto:ip", language, listener);
    }

    public static void fetchWeather(Listener listener, Context context, String language) {
        fetch(listener, context, language);
    }

    /** Asks the server for the weather where the device is; the answer names the city. */
    public static void fetchCity(Context context, Listener listener) {
        if (context == null) return;
        request(context, "auto:ip", "en", listener);
    }

    public static void request(Context context, String query, String language, Listener listener) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        String base = prefs(app).getString(KEY_SERVER, DEFAULT_SERVER);
        String url = Uri.parse(base).buildUpon().appendPath("weather")
                .appendQueryParameter("q", query)
                .appendQueryParameter("lang", language != null ? language : "en")
                .appendQueryParameter("days", "3")
                .appendQueryParameter("aqi", "yes")
                .build().toString();
        executor.execute(() -> {
            try {
                String json = get(url);
                prefs(app).edit().putString(KEY_CACHE, json).apply();
                if (listener != null) main.post(() -> listener.onWeather(json));
            } catch (Exception e) {
                if (listener != null) main.post(() -> listener.onWeatherError(e));
            }
        });
    }

    public static String get(String address) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            int code = connection.getResponseCode();
            if (code != 200) throw new IOException("HTTP " + code);
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
                return out.toString("UTF-8");
            }
        } finally {
            connection.disconnect();
        }
    }
}
