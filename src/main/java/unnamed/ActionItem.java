package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * One row of an ActionMenu. kind: 0 a normal action, 1 a divider, 2 the current (highlighted)
 * choice.
 */
public final class ActionItem {
    public final int kind;
    public final String label;
    public final Drawable icon;
    public final View.OnClickListener listener;
    public int id = View.NO_ID;

    public ActionItem(int kind, String label, Drawable icon, View.OnClickListener listener) {
        this.kind = kind;
        this.label = label;
        this.icon = icon;
        this.listener = listener;
    }
}
