/*
 * Gives a view press feedback through property animations: a down scales it to 90 %, and an up or
 * a cancel scales it back. Only an up whose point lies inside the view's own bounds fires the
 * haptic and the action.
 */
package unnamed;

import android.graphics.Rect;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

/**
 * Kind 2: a round button that shrinks while pressed and runs its action when the finger is
 * lifted inside it; moving out or a cancel only restores it.
 */
public final class PressTouchListener implements View.OnTouchListener {

    public final int kind;
    public final Runnable action;

    public PressTouchListener(int kind, Runnable action) {
        this.kind = kind;
        this.action = action;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                view.animate().scaleX(0.9f).scaleY(0.9f).setDuration(90).start();
                return true;
            case MotionEvent.ACTION_UP: {
                view.animate().scaleX(1f).scaleY(1f).setDuration(120).start();
                // The rect is in the view's local coordinates, the same ones as event.getX and
                // getY, so lifting a finger that was dragged off the button does nothing.
                Rect r = new Rect(0, 0, view.getWidth(), view.getHeight());
                if (r.contains((int) event.getX(), (int) event.getY())) {
                    view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                    if (action != null) action.run();
                }
                return true;
            }
            case MotionEvent.ACTION_CANCEL:
                view.animate().scaleX(1f).scaleY(1f).setDuration(120).start();
                return true;
            default:
                // Every event is consumed, moves included, so the view keeps receiving the whole
                // gesture.
                return true;
        }
    }
}
