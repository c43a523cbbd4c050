package zennotec.launcher.jarvis.recievers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.AppRegistry;
import unnamed.LocalBroadcast;

/**
 * Package installs, updates and removals: the all-apps list is reloaded and the home pages are
 * told (local broadcast "jarvis_apps_changed", with the package name; the HUD ring through
 * "load_home_icons").
 */
public class AppListener extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        String pkg = intent.getData() != null ? intent.getData().getSchemeSpecificPart() : null;
        AppRegistry.reloadApps(context);
        LocalBroadcast.getInstance(context).send(new Intent("jarvis_apps_changed")
                .putExtra("package", pkg).putExtra("action", intent.getAction()));
        // the HUD ring rebuilds, which empties the slots and folder places of removed apps
        LocalBroadcast.getInstance(context).send(new Intent("load_home_icons"));
    }
}
