package unnamed;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/** Asks the open launcher screens to draw their icons, or the whole home, again. */
public final class LauncherRefresher {
    private LauncherRefresher() {
    }

    /** App lists and grids reload their icons ("apply_changes_all_apps"). */
    public static void reloadIcons(Context context) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("apply_changes_all_apps"));
    }

    /** The home activity restyles itself and its pages ("main_activity_changes"). */
    public static void reloadHome(Context context) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("main_activity_changes"));
    }
}
