// Stand-in accessor for AppCompat's ActivityChooserView: the package-private adapter (mAdapter) that
// its model observer notifies (the first commit reads it as the shrunk field `a`).
package androidx.appcompat.widget;

import android.widget.BaseAdapter;

public final class ActivityChooserViewAdapters {
    private ActivityChooserViewAdapters() {
    }

    public static BaseAdapter adapter(ActivityChooserView view) {
        return view.mAdapter;
    }
}
