/*
 * Watches every gesture on a hosted widget before its children see it, timing a long press with a
 * posted task. When the timeout passes the edit sheet opens at the touch point and the frame
 * starts intercepting; a later move beyond the touch slop dismisses the sheet through the
 * fragment's pendingHandle and starts a drag. Touches that reach the frame itself run the same
 * logic, so the sheet also opens over areas the widget does not handle.
 */
package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import zennotec.launcher.jarvis.homepage.HomeGridItem;
import zennotec.launcher.jarvis.homepage.JarvisHomeFragment;

/**
 * The rounded frame around a hosted widget on a grid page. A long press anywhere on it opens the
 * widget's edit sheet (sizes 2x2, 4x1, 4x2, 4x3, 4x4 and Remove); moving the finger on after the
 * long press closes the sheet and drags the widget instead.
 */
public class WidgetFrameView extends FrameLayout {
    public final JarvisHomeFragment fragment;
    public final HomeGridItem item;
    /**
     * Kept as one instance so removeCallbacks cancels exactly the task that postDelayed queued.
     */
    public final Runnable longPressTask = this::onLongPress;
    /**
     * Raw screen coordinates, so they serve both for the slop test and as the sheet's anchor.
     */
    public float downX, downY;
    /**
     * True from the long-press timeout until the gesture ends or turns into a drag; while true the
     * frame intercepts the gesture.
     */
    public boolean longPressed;

    public WidgetFrameView(JarvisHomeFragment fragment, Context context, HomeGridItem item) {
        super(context);
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        float slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                downY = ev.getRawY();
                // The fragment keeps the last touch point for its own use.
                fragment.lastTouchRawX = downX;
                fragment.lastTouchRawY = downY;
                longPressed = false;
                // Any queued timer is removed first so a new press never leaves two long-press
                // tasks pending.
                removeCallbacks(longPressTask);
                postDelayed(longPressTask, ViewConfiguration.getLongPressTimeout());
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving past the slop in either axis cancels the timer; before the long press the
                // child widget keeps the gesture, e.g. for scrolling.
                if (Math.abs(ev.getRawX() - downX) > slop || Math.abs(ev.getRawY() - downY) > slop) {
                    removeCallbacks(longPressTask);
                    if (longPressed) {
                        longPressed = false;
                        if (fragment.pendingHandle != null) {
                            fragment.pendingHandle.dismiss();
                            fragment.pendingHandle = null;
                        }
                        // Returning true steals the rest of the gesture from the child, so it
                        // receives a cancel while the drag proceeds.
                        fragment.startDrag(item, this);
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(longPressTask);
                if (longPressed) {
                    longPressed = false;
                    // Consuming the lift after a long press keeps the child from also treating it
                    // as a click.
                    return true;
                }
                break;
            default:
                break;
        }
        // Once the sheet is shown every later event is intercepted, until the gesture ends or
        // turns into a drag.
        return longPressed;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        onInterceptTouchEvent(ev);
        // Returning true keeps the rest of the gesture coming here after a down that no child
        // took.
        return true;
    }

    public final void onLongPress() {
        // The timer may fire after the page is gone or its grid is not built; nothing is shown
        // then.
        if (!fragment.isAdded() || fragment.homeGrid == null) return;
        longPressed = true;
        performHapticFeedback(0);
        fragment.activeWidgetFrame = this;
        Context ctx = getContext();
        ActionMenu sheet = new ActionMenu(ctx);
        sheet.anchorView = null;
        sheet.anchorX = (int) downX;
        sheet.anchorY = (int) downY;
        sheet.popupStyle = 1;
        // The widget's current span marks its matching row as selected: a 4x2 widget checks only
        // "4 x 2".
        int cs = item.getColSpan(), rs = item.getRowSpan();
        fragment.addWidgetSizeOption(sheet, ctx, item, 8001, "2 x 2", cs == 2 && rs == 2);
        fragment.addWidgetSizeOption(sheet, ctx, item, 8002, "4 x 1", cs == 4 && rs == 1);
        fragment.addWidgetSizeOption(sheet, ctx, item, 8003, "4 x 2", cs == 4 && rs == 2);
        fragment.addWidgetSizeOption(sheet, ctx, item, 8004, "4 x 3", cs == 4 && rs == 3);
        fragment.addWidgetSizeOption(sheet, ctx, item, 8005, "4 x 4", cs == 4 && rs == 4);
        sheet.addDivider();
        sheet.addAction(8006, ctx.getString(zennotec.launcher.jarvis.R.string.remove_widget),
                ctx.getDrawable(zennotec.launcher.jarvis.R.drawable.ic_baseline_close_24),
                new WidgetSizeListener(fragment, 8006, item, 2));
        // The handle is stored so a drag or a chosen row can close or forget the sheet.
        fragment.pendingHandle = sheet.show();
    }
}
