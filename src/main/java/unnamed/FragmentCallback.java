package unnamed;

import android.app.Activity;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import zennotec.launcher.jarvis.homepage.HomeGridItem;
import zennotec.launcher.jarvis.homepage.HomeGridLayout;
import zennotec.launcher.jarvis.homepage.JarvisHomeFragment;

/**
 * Callbacks of the home pages, chosen by kind. Grid page: 0 long press on empty grid space
 * opens the home menu; 1 a stale widget is removed; 5, 8, 9 a tile reports where a touch went
 * down; 6 the widget-bind result (configure next when the widget has a configure screen, else
 * place it; or cancel); 7 the widget-configure result (place the widget, or cancel). Weather
 * card: 2 weather data fills the card.
 */
public final class FragmentCallback implements HomeGridLayout.GridListener, HomeGridLayout.WidgetCleanupCallback,
        RawTouchListener, ActivityResultCallback<ActivityResult>, WeatherClient.Listener {

    public final int kind;
    public final Object target;

    public FragmentCallback(JarvisHomeFragment fragment, int kind) {
        this.kind = kind;
        this.target = fragment;
    }

    public FragmentCallback(int kind, WeatherWidgetFragment fragment) {
        this.kind = kind;
        this.target = fragment;
    }

    @Override
    public final void onGridLongPress(int x, int y, int rawX, int rawY) {
        ((JarvisHomeFragment) target).showHomeMenu(x, y, rawX, rawY);
    }

    @Override
    public final void onStaleWidget(int widgetId, HomeGridItem item) {
        ((JarvisHomeFragment) target).pruneStaleWidget(widgetId, item);
    }

    @Override
    public final void onTouchDown(float rawX, float rawY) {
        JarvisHomeFragment fragment = (JarvisHomeFragment) target;
        fragment.lastTouchRawX = rawX;
        fragment.lastTouchRawY = rawY;
    }

    @Override
    public final void onActivityResult(ActivityResult result) {
        JarvisHomeFragment fragment = (JarvisHomeFragment) target;
        boolean ok = result != null && result.getResultCode() == Activity.RESULT_OK;
        if (!ok) {
            fragment.cancelPendingWidget();
        } else if (kind == 6 && fragment.pendingWidgetInfo != null && fragment.pendingWidgetInfo.configure != null) {
            fragment.launchWidgetConfigure();
        } else {
            fragment.commitPendingWidget();
        }
    }

    @Override
    public final void onWeather(String json) {
        WeatherWidgetFragment fragment = (WeatherWidgetFragment) target;
        if (fragment.isAdded()) WeatherCallback.bindForecast(fragment, json);
    }

    @Override
    public final void onWeatherError(Exception error) {
    }
}
