/*
 * Follows one gesture at a time on the handle. ACTION_DOWN records the raw Y, each move is
 * compared against it, and the dragged flag decides which events are consumed.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * Touches on the home drag handle: an upward drag beyond the touch slop opens the all-apps sheet;
 * shorter touches stay taps for the handle's click listener.
 */
public final class TouchSlopListener implements View.OnTouchListener {
    public final int touchSlop;
    public float downY;
    public boolean dragged;

    public TouchSlopListener(int touchSlop) {
        this.touchSlop = touchSlop;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getRawY();
                dragged = false;
                // Not consumed, so the view still sees the press and can click.
                return false;
            case MotionEvent.ACTION_MOVE:
                // Screen Y grows downward, so a positive difference is an upward drag. With slop
                // 24 and a down at 800, a move to 770 (30 px) opens the sheet.
                if (!dragged && downY - event.getRawY() > touchSlop) {
                    dragged = true;
                    view.setPressed(false);
                    BottomSheetBehavior sheet = IconSourceResolver.sheet;
                    if (sheet != null) {
                        sheet.setState(BottomSheetBehavior.STATE_EXPANDED);
                    }
                }
                return dragged;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Returning true on ACTION_UP after a drag keeps the view from treating the
                // release as a click; dragged is reset for the next gesture.
                boolean consumed = dragged;
                dragged = false;
                return consumed;
            default:
                return false;
        }
    }
}
