package zennotec.launcher.jarvis.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import github.chenupt.dragtoplayout.DragTopLayout;

/**
 * The home's pull-down layout. A pull that would open the top view starts only while the
 * current page's scrolling view is at its top, so scrolling a page up never opens search.
 */
public class GatedDragTopLayout extends DragTopLayout {

    public View currentPageScrollableView;

    public GatedDragTopLayout(Context context) {
        super(context);
    }

    public GatedDragTopLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GatedDragTopLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The view of the shown page that scrolls vertically, or null when the page has none. */
    public void setCurrentPageScrollableView(View view) {
        this.currentPageScrollableView = view;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View scroller = currentPageScrollableView;
        if (getState() != PanelState.EXPANDED && scroller != null && scroller.isAttachedToWindow()
                && scroller.canScrollVertically(-1)) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
