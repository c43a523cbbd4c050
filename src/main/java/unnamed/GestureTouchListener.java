package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Feeds a view's touches to the home gesture detector. Kind 0 (the main layout) consumes them;
 * kind 1 (the bottom container) lets them pass on to its children as well.
 */
public final class GestureTouchListener implements View.OnTouchListener {

    public final int kind;
    public final GestureDetector detector;

    public GestureTouchListener(int kind, GestureDetector detector) {
        this.kind = kind;
        this.detector = detector;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        boolean handled = detector.onTouchEvent(event);
        return kind == 0 || handled;
    }
}
