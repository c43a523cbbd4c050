/*
 * Writes one boolean preference per toggle, chosen by mode. Any mode other than 3, 4 or 5 falls to
 * the default branch, which casts target to StaticWallpaperFragment. For modes 3, 5 and the
 * default, target must be the type that branch casts to, or the cast throws.
 */
package unnamed;

import android.widget.CompoundButton;

import zennotec.launcher.jarvis.MyApplication;
import zennotec.launcher.jarvis.fragments.StaticWallpaperFragment;
import zennotec.launcher.jarvis.settings.HomeScreenSettingsActivity;
import zennotec.launcher.jarvis.settings.ReactorActivity;

/**
 * Saves a settings switch when it is toggled. The mode picks the setting: 3 immersive mode (pro
 * only), 4 discreet comms widget, 5 reactor pulse, 6 blurred static wallpaper.
 */
public final class SwitchChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final int mode;
    public final Object target;

    public SwitchChangeListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        switch (mode) {
            case 3: {
                HomeScreenSettingsActivity activity = (HomeScreenSettingsActivity) target;
                // Immersive mode is a pro feature: a locked switch springs back and offers the upgrade.
                if (checked && !AppUtils.isPremium(activity)) {
                    // The listener is detached while the switch is reset. Otherwise
                    // setChecked(false) would call back into this method and save immersive_mode
                    // as false. It is attached again so later toggles still save.
                    button.setOnCheckedChangeListener(null);
                    button.setChecked(false);
                    button.setOnCheckedChangeListener(this);
                    AppUtils.showPremiumDialog(activity);
                    return;
                }
                MyApplication.getPrefs(activity).edit().putBoolean("immersive_mode", checked).apply();
                return;
            }
            case 4:
                // Mode 4 ignores target and gets the preferences from the switch's own context.
                MyApplication.getPrefs(button.getContext()).edit().putBoolean("comms_discreet_mode", checked).apply();
                return;
            case 5: {
                ReactorActivity activity = (ReactorActivity) target;
                MyApplication.getPrefs(activity).edit().putBoolean("pulse_on_off", checked).apply();
                // The options row follows the switch. refreshPulse runs after the value is stored.
                activity.pulseOptions.setVisibility(checked ? android.view.View.VISIBLE : android.view.View.GONE);
                activity.refreshPulse();
                return;
            }
            default: {
                StaticWallpaperFragment fragment = (StaticWallpaperFragment) target;
                MyApplication.getPrefs(fragment.context).edit().putBoolean("wallpaper_blurr_sync", checked).apply();
            }
        }
    }
}
