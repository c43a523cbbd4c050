/*
 * Turns weather JSON into either a spoken assistant line or the values on a HUD weather fragment;
 * a non-null brainCallback picks the assistant form, and the target is cast to match. Parse
 * failures in the assistant form fall through to onWeatherError, while the HUD form ignores
 * errors. The static helpers bindHud and bindForecast share temp, setText, loadIcon and firstDay,
 * so both cards round temperatures, skip absent views and fill the arc gauge the same way.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Locale;

import zennotec.launcher.jarvis.assistant.AssistantActivity;

/**
 * Receives weather JSON (see WeatherClient). Kinds 3 (cached) and 15 (fresh) fill the HUD
 * weather widget; the assistant form speaks a one-line summary (failure: "unavailable").
 * Also binds the forecast card for its callbacks.
 */
public final class WeatherCallback implements WeatherClient.Listener {

    public final int kind;
    /**
     * Either a HudWeatherFragment or an AssistantActivity; which cast is valid depends on whether
     * brainCallback is null.
     */
    public final Object target;
    /**
     * Non-null only for the assistant constructor; onWeather and onWeatherError branch on it.
     */
    public final AssistantBrainCallback brainCallback;

    public WeatherCallback(int kind, HudWeatherFragment fragment) {
        this.kind = kind;
        this.target = fragment;
        this.brainCallback = null;
    }

    public WeatherCallback(AssistantActivity activity, AssistantBrainCallback brainCallback) {
        this.kind = 0;
        this.target = activity;
        this.brainCallback = brainCallback;
    }

    @Override
    public final void onWeather(String json) {
        if (brainCallback != null) {
            AssistantActivity activity = (AssistantActivity) target;
            try {
                JSONObject root = new JSONObject(json);
                JSONObject current = root.getJSONObject("current");
                // The unit flag picks both the JSON field and the suffix: temp_c 21.6 in Celsius
                // mode gives "22°C".
                boolean c = AppUtils.isCelsius(activity);
                String text = activity.getString(zennotec.launcher.jarvis.R.string.as_weather_summary,
                        root.getJSONObject("location").optString("name", ""),
                        Math.round(current.getDouble(c ? "temp_c" : "temp_f")) + (c ? "°C" : "°F"),
                        current.getJSONObject("condition").optString("text", ""));
                AssistantActions.report(brainCallback, "WEATHER", text);
            } catch (Exception e) {
                // getJSONObject throws when "current", "location" or "condition" is absent, so a
                // partial answer is spoken as the unavailable message.
                onWeatherError(e);
            }
            // Returning here keeps the HudWeatherFragment cast below from running on an
            // AssistantActivity.
            return;
        }
        HudWeatherFragment fragment = (HudWeatherFragment) target;
        // The answer is posted to the main thread later, so the fragment may have been detached or
        // lost its context by then; binding is skipped in that case.
        if (fragment.isAdded() && fragment.context != null) bindHud(fragment, json);
    }

    @Override
    public final void onWeatherError(Exception error) {
        // Only the assistant form reports failures; a HUD fragment keeps whatever it showed
        // before.
        if (brainCallback != null) {
            AssistantActivity activity = (AssistantActivity) target;
            AssistantActions.report(brainCallback, null, activity.getString(zennotec.launcher.jarvis.R.string.as_weather_unavailable));
        }
    }

    /**
     * optDouble yields NaN for a missing field and Math.round(NaN) is 0, so an absent value shows
     * as "0"; 2.5 rounds to "3", -2.5 to "-2".
     */
    public static String temp(double c, double f, boolean celsius) {
        return String.valueOf(Math.round(celsius ? c : f));
    }

    public static void setText(TextView view, CharSequence text) {
        if (view != null) view.setText(text);
    }

    public static void loadIcon(Context context, ImageView view, String icon) {
        if (view == null || icon == null || icon.isEmpty()) return;
        // A protocol-relative icon address starting with "//" gets "https:" in front so Glide has
        // a scheme to load.
        String url = icon.startsWith("//") ? "https:" + icon : icon;
        // Glide is tied to the application context, so the load follows the application's
        // lifecycle rather than the fragment's.
        com.bumptech.glide.Glide.with(context.getApplicationContext()).load(url).into(view);
        view.setVisibility(View.VISIBLE);
    }

    public static void bindHud(HudWeatherFragment f, String json) {
        // Fields are set in order, so an exception part way, such as a missing "location", leaves
        // the earlier views updated and the rest unchanged.
        try {
            Context context = f.context;
            boolean c = AppUtils.isCelsius(context);
            JSONObject root = new JSONObject(json);
            JSONObject current = root.getJSONObject("current");
            // optJSONObject returns null rather than throwing, so a missing condition blanks the
            // text and skips the icon.
            JSONObject condition = current.optJSONObject("condition");
            setText(f.tempText, temp(current.optDouble("temp_c"), current.optDouble("temp_f"), c));
            setText(f.unitText, c ? "°c" : "°f");
            setText(f.condText, condition != null ? condition.optString("text", "") : "");
            setText(f.feelsText, context.getString(zennotec.launcher.jarvis.R.string.weather_feels_like,
                    temp(current.optDouble("feelslike_c"), current.optDouble("feelslike_f"), c) + "°"));
            setText(f.cityText, root.getJSONObject("location").optString("name", ""));
            // Wind is always shown in km/h, whatever the temperature unit setting.
            setText(f.windValue, Math.round(current.optDouble("wind_kph")) + " km/h");
            // A missing humidity reads as 0 and shows "0%".
            setText(f.humValue, current.optInt("humidity") + "%");
            setText(f.uvValue, String.valueOf(Math.round(current.optDouble("uv"))));
            if (condition != null) loadIcon(context, f.weatherIcon, condition.optString("icon", ""));
            // The arc always gets Celsius values; with no first forecast day, min and max fall
            // back to the current reading, e.g. now 18.4 with day 12..24 gives setWeather(18.4,
            // 12, 24), without a day setWeather(18.4, 18.4, 18.4).
            if (f.weatherArcView != null) {
                JSONObject day = firstDay(root);
                double now = current.optDouble("temp_c");
                f.weatherArcView.setWeather((float) now,
                        (float) (day != null ? day.optDouble("mintemp_c", now) : now),
                        (float) (day != null ? day.optDouble("maxtemp_c", now) : now));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Follows forecast.forecastday[0].day, returning null as soon as any level is missing or the
     * day list is empty.
     */
    public static JSONObject firstDay(JSONObject root) {
        JSONObject forecast = root.optJSONObject("forecast");
        JSONArray days = forecast != null ? forecast.optJSONArray("forecastday") : null;
        JSONObject first = days != null && days.length() > 0 ? days.optJSONObject(0) : null;
        return first != null ? first.optJSONObject("day") : null;
    }

    /** Fills the forecast card: current weather, air quality, humidity and three day pods. */
    public static void bindForecast(WeatherWidgetFragment f, String json) {
        try {
            Context context = f.context;
            boolean c = AppUtils.isCelsius(context);
            JSONObject root = new JSONObject(json);
            JSONObject current = root.getJSONObject("current");
            JSONObject condition = current.optJSONObject("condition");
            setText(f.tempText, temp(current.optDouble("temp_c"), current.optDouble("temp_f"), c));
            setText(f.unitText, c ? "°c" : "°f");
            setText(f.condText, condition != null ? condition.optString("text", "") : "");
            setText(f.feelsText, context.getString(zennotec.launcher.jarvis.R.string.weather_feels_like,
                    temp(current.optDouble("feelslike_c"), current.optDouble("feelslike_f"), c) + "°"));
            setText(f.cityText, root.getJSONObject("location").optString("name", ""));
            setText(f.humValue, current.optInt("humidity") + "%");
            if (condition != null) loadIcon(context, f.weatherIcon, condition.optString("icon", ""));
            JSONObject air = current.optJSONObject("air_quality");
            // A missing air_quality block or index reads as 0, which shows "-" with no band.
            int index = air != null ? air.optInt("us-epa-index", 0) : 0;
            setText(f.aqiValue, index > 0 ? String.valueOf(index) : "-");
            String[] bands = context.getResources().getStringArray(zennotec.launcher.jarvis.R.array.aqi_bands);
            // Index 3 takes bands[2]; an index above the array length still shows its number but
            // leaves the band text empty.
            setText(f.aqiBand, index > 0 && index <= bands.length ? bands[index - 1] : "");
            JSONObject forecast = root.optJSONObject("forecast");
            JSONArray days = forecast != null ? forecast.optJSONArray("forecastday") : null;
            // Dates are parsed with Locale.US so digits and pattern are read the same on every
            // device; only the output day name follows the user's locale.
            SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            SimpleDateFormat out = new SimpleDateFormat("EEE", Locale.getDefault());
            // At most three pods are filled; when the forecast has fewer days, the remaining pods
            // keep their previous content. The pod arrays must hold at least three views.
            for (int i = 0; i < 3; i++) {
                JSONObject d = days != null && i < days.length() ? days.optJSONObject(i) : null;
                if (d == null) continue;
                JSONObject day = d.optJSONObject("day");
                String name;
                try {
                    // If the date does not parse, the raw date string is shown as the day name
                    // instead.
                    name = out.format(in.parse(d.optString("date")));
                } catch (Exception e) {
                    name = d.optString("date");
                }
                setText(f.podDayTexts[i], name);
                if (day != null) {
                    setText(f.podMaxTexts[i], temp(day.optDouble("maxtemp_c"), day.optDouble("maxtemp_f"), c) + "°");
                    setText(f.podMinTexts[i], temp(day.optDouble("mintemp_c"), day.optDouble("mintemp_f"), c) + "°");
                    JSONObject dc = day.optJSONObject("condition");
                    if (dc != null) loadIcon(context, f.podIcons[i], dc.optString("icon", ""));
                }
            }
            if (f.weatherArc != null) {
                JSONObject day = firstDay(root);
                double now = current.optDouble("temp_c");
                f.weatherArc.setWeather((float) now,
                        (float) (day != null ? day.optDouble("mintemp_c", now) : now),
                        (float) (day != null ? day.optDouble("maxtemp_c", now) : now));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
