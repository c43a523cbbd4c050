package unnamed;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import zennotec.launcher.jarvis.MainActivity;

/**
 * Delayed home steps. Kind 1: after the icon source changed, asks the home pages to rebuild their
 * icons ("load_home_icons"); 2: after the return animation, brings the centre icon back to full
 * size and opacity.
 */
public final class DelayedRunnable implements Runnable {

    public final int kind;

    public DelayedRunnable(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (kind == 1) {
            Context context = HomeFragment.mainLayout != null ? HomeFragment.mainLayout.getContext() : MainActivity.instance;
            if (context != null) {
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("load_home_icons"));
            }
        } else if (HomeFragment.jarvisIcon != null) {
            HomeFragment.jarvisIcon.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(250).start();
        }
    }
}
