/*
 * Relays data-set events to the adapter of an ActivityChooserView when kind is 0, so that
 * adapter's observers see each change and invalidation. For other kinds, invalidation reaches only
 * the base DataSetObserver.
 */
package unnamed;

import android.database.DataSetObserver;

import androidx.appcompat.widget.ActivityChooserView;
import androidx.appcompat.widget.ActivityChooserViewAdapters;

public final class ChooserDataObserver extends DataSetObserver {
    public final int kind;
    public final ActivityChooserView view;

    public ChooserDataObserver(ActivityChooserView view, int kind) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final void onChanged() {
        switch (this.kind) {
            case 0:
                super.onChanged();
                // The view's adapter, obtained through ActivityChooserViewAdapters, is told its
                // data changed, which passes the event on to its own observers.
                ActivityChooserViewAdapters.adapter(this.view).notifyDataSetChanged();
                break;
            default:
                super.onChanged();
                throw null;
        }
    }

    @Override
    public void onInvalidated() {
        switch (this.kind) {
            case 0:
                super.onInvalidated();
                // Invalidation is forwarded the same way, marking the adapter's data as no longer
                // valid.
                ActivityChooserViewAdapters.adapter(this.view).notifyDataSetInvalidated();
                break;
            default:
                super.onInvalidated();
                break;
        }
    }
}
