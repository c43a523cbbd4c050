/*
 * Draws one circle on the given canvas, centred at cx and cy, with RingDrawable's paint.
 */
package unnamed;

import android.graphics.Canvas;

/** RingDrawable's faint outer ring, just inside the bounds. */
public final class OuterRingDraw implements DrawHandler {
    public final RingDrawable ring;
    public final Canvas canvas;
    public final float cx, cy;
    public final int size;

    public OuterRingDraw(RingDrawable ring, Canvas canvas, float cx, float cy, int size) {
        this.ring = ring;
        this.canvas = canvas;
        this.cx = cx;
        this.cy = cy;
        this.size = size;
    }

    @Override
    public void draw() {
        // The radius is half the size minus the stroke width: size 100 with stroke 2 gives 48.
        canvas.drawCircle(cx, cy, size / 2f - ring.paint.getStrokeWidth(), ring.paint);
    }
}
