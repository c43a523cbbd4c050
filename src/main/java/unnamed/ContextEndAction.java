package unnamed;

import android.content.Context;
import android.content.Intent;

import zennotec.launcher.jarvis.chrono.ChronoPageActivity;
import zennotec.launcher.jarvis.weather.WeatherPageActivity;

/**
 * Kind 1: the weather views have faded out, open the weather page; 2: the clock views have faded
 * out, open the clock page. Either page asks home to fade the views back in on return. Kind 0
 * receives fetched weather for the clock widget.
 */
public final class ContextEndAction implements Runnable, WeatherClient.Listener {

    public final Context context;
    public final int kind;

    public ContextEndAction(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (kind == 1) {
            WeatherPageActivity.pendingRefresh = true;
            context.startActivity(new Intent(context, WeatherPageActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else if (kind == 2) {
            ChronoPageActivity.pendingRefresh = true;
            context.startActivity(new Intent(context, ChronoPageActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    @Override
    public final void onWeather(String json) {
        TimeWeatherWidget.applyWeatherData(context, json);
    }

    @Override
    public final void onWeatherError(Exception error) {
        TimeWeatherWidget.showWeatherError(context);
    }
}
