/*
 * Forwards a tapped edit-sheet row to the page by menu id, with the widget item it belongs to.
 */
package unnamed;

import android.view.View;

import zennotec.launcher.jarvis.homepage.HomeGridItem;
import zennotec.launcher.jarvis.homepage.JarvisHomeFragment;

/** A row of the widget edit sheet: hands its menu id (8001-8006) to the page. */
public final class WidgetSizeListener implements View.OnClickListener {
    public final JarvisHomeFragment fragment;
    public final int id;
    public final HomeGridItem item;
    public final int kind;

    public WidgetSizeListener(JarvisHomeFragment fragment, int id, HomeGridItem item, int kind) {
        this.fragment = fragment;
        this.id = id;
        this.item = item;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        // The sheet closes itself on the tap, so the handle is cleared before the action to keep
        // later touches from dismissing it again.
        fragment.pendingHandle = null;
        fragment.handleWidgetMenu(id, item);
    }
}
