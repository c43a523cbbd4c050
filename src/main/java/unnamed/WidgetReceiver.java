/*
 * Reacts to one of two forecast card broadcasts, picked by kind: 0 re-applies the theme, any other
 * kind refreshes the arc gauge.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Forecast card broadcasts: kind 0 "apply_theme_widget" re-applies its look; 1 "refresh_hud_motion" restarts the gauge's motion. */
public final class WidgetReceiver extends BroadcastReceiver {

    public final WeatherWidgetFragment fragment;
    public final int kind;

    public WidgetReceiver(WeatherWidgetFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (kind == 0) {
            fragment.applyTheme();
        } else if (fragment.weatherArc != null) {
            fragment.weatherArc.refresh();
        }
    }
}
