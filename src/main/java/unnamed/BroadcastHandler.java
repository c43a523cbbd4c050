package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import zennotec.launcher.jarvis.homepage.JarvisHomeFragment;

/**
 * kind 4: a grid page's receiver for launcher changes. "reload_home_grid" reloads the page's grid;
 * every other action refreshes what it affects.
 */
public final class BroadcastHandler extends BroadcastReceiver {
    public final int kind;
    public final Object target;

    public BroadcastHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (kind == 4) {
            JarvisHomeFragment fragment = (JarvisHomeFragment) target;
            String action = intent == null ? null : intent.getAction();
            if (action == null) return;
            if ("reload_home_grid".equals(action)) {
                fragment.reloadGrid();
            } else {
                fragment.reloadOnAction(action);
            }
        }
    }
}
