package unnamed;

import android.content.Context;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.os.UserHandle;
import android.os.UserManager;

import java.util.ArrayList;
import java.util.List;

import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.settings.AppPickerActivity;
import zennotec.launcher.jarvis.settings.AppPickerAdapter;

/**
 * kind 0: loads the launchable activities of every user profile for the settings app picker
 * (hidden apps left out, sorted by label) on a background thread, then builds the list on the
 * main thread with its category bar and applies the current search.
 */
public final class AppLoaderTask implements Runnable {
    public final AppPickerActivity activity;
    public final int kind;

    public AppLoaderTask(AppPickerActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        Context ctx = activity.getApplicationContext();
        ArrayList<AppEntry3> apps = new ArrayList<>();
        LauncherApps launcherApps = (LauncherApps) ctx.getSystemService(Context.LAUNCHER_APPS_SERVICE);
        UserManager um = (UserManager) ctx.getSystemService(Context.USER_SERVICE);
        List hidden = AppUtils.getHiddenApps(ctx);
        if (launcherApps != null && um != null) {
            for (UserHandle profile : um.getUserProfiles()) {
                List<LauncherActivityInfo> list = launcherApps.getActivityList(null, profile);
                if (list == null) continue;
                for (LauncherActivityInfo info : list) {
                    String pkg = info.getComponentName().getPackageName();
                    if (hidden != null && hidden.contains(pkg)) continue;
                    CharSequence label = info.getLabel();
                    apps.add(new AppEntry3(label == null || label.length() == 0 ? pkg : label.toString(), info));
                }
            }
        }
        apps.sort((a, b) -> a.label.compareToIgnoreCase(b.label));
        activity.runOnUiThread(() -> {
            if (activity.isFinishing() || activity.isDestroyed()) return;
            AppPickerAdapter adapter = new AppPickerAdapter();
            adapter.context = activity;
            adapter.items = new ArrayList(apps);
            adapter.iconPack = AppUtils.getIconPack(activity);
            adapter.listener = new ItemSelectListener(activity);
            activity.allApps = apps;
            activity.adapter = adapter;
            activity.appList.setAdapter(adapter);
            // The category bar: one chip per category of the loaded apps; a chip refilters the list.
            activity.appFilter = new ItemCollector(activity, activity.findViewById(R.id.picker_categories),
                    activity.findViewById(R.id.picker_category_row), (SelectionCallback) category -> activity.filterApps());
            ArrayList<String> packages = new ArrayList<>();
            for (AppEntry3 entry : apps) packages.add(entry.activityInfo.getComponentName().getPackageName());
            activity.appFilter.setItems(packages);
            activity.filterApps();
        });
    }
}
