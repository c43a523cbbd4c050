package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Local broadcasts to the HUD home page. Kind 0 ("load_home_icons") rebuilds the ring;
 * 1 ("relog_home_top") reloads the widget at the top; 2 (notification badges changed) rebuilds
 * the ring so the badges are redrawn.
 */
public final class HomeReceiver extends BroadcastReceiver {

    public final HomeFragment fragment;
    public final int kind;

    public HomeReceiver(HomeFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (!fragment.isAdded() || fragment.context == null) return;
        if (kind == 1) {
            fragment.showTopFragment(new TopFragment());
        } else {
            fragment.reloadHomeGrid();
        }
    }
}
