/*
 * Forwards a broadcast to its HUD weather fragment.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** HUD weather broadcasts: kind 0 "apply_theme_widget" re-applies its look; 1 "refresh_hud_motion" restarts the gauge's motion. */
public final class HudWeatherReceiver extends BroadcastReceiver {

    public final HudWeatherFragment fragment;
    public final int kind;

    public HudWeatherReceiver(HudWeatherFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // The intent is never read; the kind fixed at construction alone picks the action.
        if (kind == 0) {
            fragment.applyStyle();
        } else if (fragment.weatherArcView != null) {
            fragment.weatherArcView.refresh();
        }
    }
}
