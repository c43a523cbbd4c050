/*
 * Re-applies the clock widget's theme on every broadcast, whatever its action or kind, and does
 * nothing while the widget is not added or has no context.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Kind 8: "apply_theme_widget" reaches the clock widget, which re-applies its look. */
public final class IndexedReceiver extends BroadcastReceiver {

    public final int kind;
    public final TimeWeatherWidget widget;

    public IndexedReceiver(int kind, TimeWeatherWidget widget) {
        this.kind = kind;
        this.widget = widget;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (widget.isAdded() && widget.context != null) widget.refreshTheme();
    }
}
