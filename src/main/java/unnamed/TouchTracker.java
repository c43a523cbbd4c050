package unnamed;

import android.view.VelocityTracker;

/**
 * Press state of one home slot for AppSlotTouchListener: where the finger went down, when, and
 * its velocity.
 */
public final class TouchTracker {

    public final float downX, downY;
    public final long downTime;
    public final VelocityTracker velocity = VelocityTracker.obtain();

    public TouchTracker(float downX, float downY, long downTime) {
        this.downX = downX;
        this.downY = downY;
        this.downTime = downTime;
    }

    /** Distance from the down point, in pixels. */
    public final float distanceTo(float x, float y) {
        return (float) Math.hypot(x - downX, y - downY);
    }

    public final void recycle() {
        velocity.recycle();
    }
}
