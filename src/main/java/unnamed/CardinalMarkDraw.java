package unnamed;

import android.graphics.Canvas;

/** One of RingDrawable's four marks: a short arc on the ring's rect, centred on the angle. */
public final class CardinalMarkDraw implements DrawHandler {
    public final RingDrawable ring;
    public final Canvas canvas;
    public final float angle;
    public final int offset;

    public CardinalMarkDraw(RingDrawable ring, Canvas canvas, float angle, int offset) {
        this.ring = ring;
        this.canvas = canvas;
        this.angle = angle;
        this.offset = offset;
    }

    @Override
    public void draw() {
        canvas.drawArc(ring.rect, angle + ring.rotation + offset - 6f, 12f, false, ring.paint);
    }
}
