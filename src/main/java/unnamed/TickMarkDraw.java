/*
 * Draws one tick of a RingDrawable later, from values captured at construction, using the ring's
 * own paint.
 */
package unnamed;

import android.graphics.Canvas;

/** One of RingDrawable's ticks: a radial line from the inner to the outer radius. */
public final class TickMarkDraw implements DrawHandler {
    public final RingDrawable ring;
    public final Canvas canvas;
    public final float cx, cos, inner, cy, sin, outer;

    public TickMarkDraw(RingDrawable ring, Canvas canvas, float cx, float cos, float inner, float cy, float sin, float outer) {
        this.ring = ring;
        this.canvas = canvas;
        this.cx = cx;
        this.cos = cos;
        this.inner = inner;
        this.cy = cy;
        this.sin = sin;
        this.outer = outer;
    }

    @Override
    public void draw() {
        // Each end is the centre moved along (cos, sin) by its radius: centre (100, 100), cos 0,
        // sin 1, radii 40 and 50 give a line from (100, 140) to (100, 150).
        canvas.drawLine(cx + cos * inner, cy + sin * inner, cx + cos * outer, cy + sin * outer, ring.paint);
    }
}
