/*
 * Reports each press on a page row to the callback held by NameEditorHolder, passing that row's
 * PageViewHolder, and does nothing when no callback is set.
 */
package zennotec.launcher.jarvis.settings;

import android.view.MotionEvent;
import android.view.View;

import unnamed.PageAdapterCallback;

public final class PageTouchListener implements View.OnTouchListener {
    public final NameEditorHolder holder;
    public final PageManagerAdapter.PageViewHolder pageHolder;

    public PageTouchListener(NameEditorHolder holder, PageManagerAdapter.PageViewHolder pageHolder) {
        this.holder = holder;
        this.pageHolder = pageHolder;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // Zero is MotionEvent.ACTION_DOWN, so only the start of a gesture is reported, not each
        // move or release.
        if (event.getActionMasked() == 0) {
            PageAdapterCallback callback = (PageAdapterCallback) this.holder.callback;
            if (callback != null) {
                callback.onPageTouched(this.pageHolder);
            }
        }
        // Returning false leaves the event unconsumed, so the view's own handling of the gesture
        // still runs.
        return false;
    }
}
