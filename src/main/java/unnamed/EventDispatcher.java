package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LauncherApps;
import android.os.UserHandle;
import android.util.Log;

/**
 * Hands events of the category page's views to the category page. For the tiles of a custom
 * category (collection): kind 1, a tile tap starts the app of the SelectedApp; kind 0 removes that
 * app from the category; kind 2 with the adapter's list saves the new tile order. On the
 * category rail (CategoryRailView) it is the select listener (kind 3) and the remove listener
 * (kind 4): the rail's rows hand the chosen or removed category to target.
 */
public final class EventDispatcher implements RailRemoveListener {
    public final AppPickerController target;
    public final int kind;
    /** The custom category whose tiles report here, or null. */
    public final String collection;
    public Object lastEvent;

    public EventDispatcher(AppPickerController target, int kind) {
        this(target, kind, null);
    }

    public EventDispatcher(AppPickerController target, int kind, String collection) {
        this.target = target;
        this.kind = kind;
        this.collection = collection;
    }

    public final void dispatch(Object event) {
        lastEvent = event;
        if (kind == 1 && event instanceof SelectedApp && target.context != null) {
            launch(target.context, (SelectedApp) event);
        } else if (kind == 0 && event instanceof SelectedApp && target.context != null && collection != null) {
            java.util.ArrayList<SelectedApp> apps = AppPickerController.collectionApps(target.context, collection);
            for (int i = apps.size() - 1; i >= 0; i--) {
                if (apps.get(i).packageName.equals(((SelectedApp) event).packageName)) apps.remove(i);
            }
            AppPickerController.saveCollection(target.context, collection, apps);
            target.showCollections();
        } else if (kind == 2 && event instanceof java.util.List && target.context != null && collection != null) {
            AppPickerController.saveCollection(target.context, collection, (java.util.List) event);
        }
    }

    public static void launch(Context context, SelectedApp app) {
        if (AppUtils.askToUnlock(context, app.packageName, () -> launch(context, app))) return;
        try {
            UserHandle user = app.userSerial != null ? AppUtils.parseUserHandle(context, app.userSerial) : null;
            if (user != null && app.activityName != null) {
                LauncherApps apps = (LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE);
                apps.startMainActivity(new ComponentName(app.packageName, app.activityName), user, null, null);
                return;
            }
            Intent intent = app.activityName != null
                    ? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                            .setComponent(new ComponentName(app.packageName, app.activityName))
                    : context.getPackageManager().getLaunchIntentForPackage(app.packageName);
            if (intent == null) return;
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (RuntimeException e) {
            Log.w("EventDispatcher", "cannot start " + app.packageName, e);
        }
    }
}
