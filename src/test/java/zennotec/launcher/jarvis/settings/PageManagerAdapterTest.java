/*
 * Drives the page manager screen under Robolectric against the process-wide settings store. The
 * test checks three things: the adapter shows one row per store entry, a touch-down on a bound row
 * reaches the adapter's callback with that holder, and moving a row then calling saveOrder writes
 * the new order into the store and the adapter's pages.
 */
package zennotec.launcher.jarvis.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppEntry2;
import unnamed.SettingsStore;

@RunWith(RobolectricTestRunner.class)
public class PageManagerAdapterTest {

    @Test
    public void pageManagerReordersThePages() {
        PageManagerActivity activity = Robolectric.buildActivity(PageManagerActivity.class).setup().get();
        SettingsStore store = SettingsStore.getInstance(RuntimeEnvironment.getApplication());
        List<String> ids = new ArrayList<>();
        // This snapshot of the ids is taken before any move. It gives the expected row count and,
        // once rotated, the expected saved order.
        for (AppEntry2 page : store.entries) ids.add(page.id);
        assertEquals(ids.size(), activity.adapter.getItemCount());

        // A touch on a row reaches the activity through PageTouchListener.
        PageManagerAdapter.PageViewHolder holder = (PageManagerAdapter.PageViewHolder)
                activity.adapter.createViewHolder(activity.recyclerView, 0);
        activity.adapter.bindViewHolder(holder, 0);
        final Object[] touched = new Object[1];
        // The callback is replaced so the test records which holder the touch reports. touched is
        // a one-element array because a lambda can only write to an effectively final reference.
        activity.adapter.callback = (unnamed.PageAdapterCallback) h -> touched[0] = h;
        long now = SystemClock.uptimeMillis();
        // A lone ACTION_DOWN at (5, 5) inside the row is enough here; no move or up event follows.
        holder.itemView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertTrue(touched[0] == holder);

        // Moving the first page to the end and dropping it saves the new order.
        activity.adapter.moveItem(0, ids.size() - 1);
        activity.adapter.saveOrder();
        // This mirrors moveItem(0, last) on the local list. With ids [a, b, c] it gives [b, c, a],
        // which both the store and pages.get(0) must now match.
        ids.add(ids.remove(0));
        List<String> saved = new ArrayList<>();
        for (AppEntry2 page : store.entries) saved.add(page.id);
        assertEquals(ids, saved);
        assertEquals(ids.get(0), ((AppEntry2) activity.adapter.pages.get(0)).id);

        // The store is process-wide: the first order is put back for other tests.
        activity.adapter.moveItem(ids.size() - 1, 0);
        activity.adapter.saveOrder();
    }
}
