package unnamed;

import android.widget.TextView;

import zennotec.launcher.jarvis.MyApplication;

/**
 * Clock widget steps. Kind 0 (posted): the day labels slide in from the centre one after another. Kind 1
 * (weather listener): the first city lookup has answered, so the city is stored
 * ("weather_city_fetch") and the weather shown.
 */
public final class WidgetCallback implements Runnable, WeatherClient.Listener {

    public final TimeWeatherWidget widget;
    public final int kind;

    public WidgetCallback(TimeWeatherWidget widget, int kind) {
        this.widget = widget;
        this.kind = kind;
    }

    @Override
    public final void run() {
        float centerX = TimeWeatherWidget.screenWidth / 2f;
        long delay = 0;
        for (Object o : widget.dayViews) {
            TextView tv = (TextView) o;
            if (tv == null) continue;
            TimeWeatherWidget.slideInText(tv, centerX, delay);
            delay += 45;
        }
    }

    @Override
    public final void onWeather(String json) {
        if (widget.context == null) return;
        MyApplication.getPrefs(widget.context).edit().putBoolean("weather_city_fetch", true).apply();
        TimeWeatherWidget.applyWeatherData(widget.context, json);
    }

    @Override
    public final void onWeatherError(Exception error) {
        TimeWeatherWidget.showWeatherError(widget.context);
    }
}
