package unnamed;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import zennotec.launcher.jarvis.settings.HiddenAppsActivity;

/**
 * kind 1: the remove button of a row of the hidden-apps list. The app is no longer hidden, its row
 * goes, the home pages reload, and the empty message shows when the list is empty.
 */
public final class RemoveAppClickListener implements View.OnClickListener {
    public final HiddenAppsActivity activity;
    public final ArrayList<String> apps;
    public final int index;
    public final View row;
    public final int kind;

    public RemoveAppClickListener(HiddenAppsActivity activity, ArrayList<String> apps, int index, View row, int kind) {
        this.activity = activity;
        this.apps = apps;
        this.index = index;
        this.row = row;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        String pkg = index >= 0 && index < apps.size() ? apps.get(index) : null;
        if (pkg == null) return;
        ArrayList<String> hidden = AppUtils.getHiddenApps(activity);
        hidden.remove(pkg);
        zennotec.launcher.jarvis.MyApplication.getPrefs(activity).edit()
                .putString(AppUtils.HIDDEN_APPS_KEY, new org.json.JSONArray(hidden).toString()).apply();
        if (row.getParent() instanceof ViewGroup) ((ViewGroup) row.getParent()).removeView(row);
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(activity)
                .sendBroadcast(new android.content.Intent("reload_home_grid"));
        if (AppUtils.getHiddenApps(activity).isEmpty()) activity.emptyView.setVisibility(View.VISIBLE);
    }
}
