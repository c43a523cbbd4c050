package unnamed;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import zennotec.launcher.jarvis.MyApplication;
import zennotec.launcher.jarvis.settings.HomeScreenSettingsActivity;

/**
 * Saves a home-screen switch: mode 0 glow mode, 1 touch pulse, any other the power saver. The
 * home screen ("main_activity_changes") and the HUD motion ("refresh_hud_motion") are told.
 */
public final class PrefToggleListener implements BooleanListener {
    public final HomeScreenSettingsActivity activity;
    public final int mode;

    public PrefToggleListener(HomeScreenSettingsActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onChanged(boolean enabled) {
        String key = mode == 0 ? "glow_mode_on" : mode == 1 ? "touch_pulse_on" : PowerSaver.KEY;
        MyApplication.getPrefs(activity).edit().putBoolean(key, enabled).apply();
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(activity);
        broadcasts.sendBroadcast(new Intent("main_activity_changes"));
        broadcasts.sendBroadcast(new Intent("refresh_hud_motion"));
    }
}
