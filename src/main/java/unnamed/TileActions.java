/*
 * Launches the app of a home-grid tile. A stored activity name gives an explicit launcher intent,
 * and otherwise the package's own launch intent is used. If neither intent can be built, or
 * starting it throws, a short toast is shown.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.homepage.HomeGridItem;

/**
 * What a tap on a home-grid tile does: an app tile starts its app (new task); a tile without a
 * launchable app shows a notice.
 */
public final class TileActions {

    private TileActions() {
    }

    public static void showOptions(Context context, HomeGridItem item, View view) {
        String pkg = item.getPayloadId();
        // When askToUnlock returns true nothing launches now; it is handed a lambda that reruns
        // this method with the same arguments.
        if (AppUtils.askToUnlock(context, pkg, () -> showOptions(context, item, view))) return;
        String cls = item.getActivityName();
        Intent intent = null;
        // A null or empty activity name falls back to the package manager's launch intent for the
        // package.
        if (pkg != null && cls != null && !cls.isEmpty()) {
            intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setComponent(new ComponentName(pkg, cls));
        } else if (pkg != null) {
            intent = context.getPackageManager().getLaunchIntentForPackage(pkg);
        }
        if (intent == null) {
            Toast.makeText(context, context.getString(R.string.unable_to_launch_app), Toast.LENGTH_SHORT).show();
            return;
        }
        // Lets startActivity work even when the context is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(context, context.getString(R.string.unable_to_launch_app), Toast.LENGTH_SHORT).show();
        }
    }
}
