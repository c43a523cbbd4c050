package unnamed;

import android.content.pm.LauncherActivityInfo;

/** One launchable activity in the settings app picker: label, activity and its user profile. */
public final class AppEntry3 {
    public final String label;
    public final LauncherActivityInfo activityInfo;
    /** The icon pack's drawable id for this activity; 0 when the pack has none. */
    public int iconId;

    public AppEntry3(String label, LauncherActivityInfo activityInfo) {
        this.label = label;
        this.activityInfo = activityInfo;
    }
}
