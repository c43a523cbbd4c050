package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONObject;

import java.util.Locale;

import zennotec.launcher.jarvis.MyApplication;

/**
 * Compact weather home widget (the "minimal" preset): temperature, unit and city, first the last
 * saved ones ("weather_temp_text", "21//°c", and the weather city), then the cached and the fresh
 * weather; a failed fetch keeps what it shows. A tap opens the weather page (ClickHandler 19).
 */
public class CompactWeatherFragment extends HostFragmentImpl implements WeatherClient.Listener {
    public TextView textView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        Context c = inflater.getContext();
        textView = new TextView(c);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(18f);
        String temp = MyApplication.getPrefs(c).getString(AppUtils.WEATHER_TEMP_KEY, "");
        show(temp == null ? "" : temp.replace("//", ""), AppUtils.getCityName(c));
        textView.setOnClickListener(new ClickHandler(19, this));
        WeatherClient.load(c, this);
        WeatherClient.fetch(this, c, Locale.getDefault().getLanguage());
        return textView;
    }

    public final void show(String temp, String city) {
        textView.setText(temp + (city == null || city.isEmpty() ? "" : "  " + city));
    }

    @Override
    public void onWeather(String json) {
        if (!isAlive() || textView == null) return;
        try {
            JSONObject root = new JSONObject(json);
            JSONObject current = root.getJSONObject("current");
            boolean celsius = AppUtils.isCelsius(context);
            show(WeatherCallback.temp(current.getDouble("temp_c"), current.getDouble("temp_f"), celsius)
                    + (celsius ? "°c" : "°f"), root.getJSONObject("location").optString("name", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onWeatherError(Exception error) {
    }
}
