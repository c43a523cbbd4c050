/*
 * Draws a dial ring scaled to the smaller side of its bounds. A faint outer circle comes first,
 * then 60 ticks every 6 degrees offset by rotation, with every fifth tick longer, thicker and
 * brighter. Last come four marks at 45, 135, 225 and 315 degrees, after rect is set to the
 * tick-radius square. Each pass sets stroke width and alpha on the shared paint before DrawHelper
 * runs the matching draw object.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public final class RingDrawable extends Drawable {
    public final Paint paint;
    public final RectF rect;
    public final float rotation;
    public int alpha;
    public final int color;

    public RingDrawable(float rotation) {
        // Flag 1 is ANTI_ALIAS_FLAG, and color -1 is opaque white.
        paint = new Paint(1);
        rect = new RectF();
        alpha = 255;
        color = -1;
        this.rotation = rotation;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.BUTT);
    }

    @Override
    public final void draw(Canvas canvas) {
        Rect bounds = getBounds();
        int size = Math.min(bounds.width(), bounds.height());
        // Empty bounds draw nothing.
        if (size <= 0) return;
        float cx = bounds.exactCenterX();
        float cy = bounds.exactCenterY();

        paint.setColor(color);

        paint.setStrokeWidth(Math.max(1f, size * 0.0045f));
        paint.setAlpha(Math.max(0, Math.min(255, 60 * alpha / 255)));
        DrawHelper.drawWith(paint, new OuterRingDraw(this, canvas, cx, cy, size));

        float tickRadius = size * 0.492f;
        for (int i = 0; i < 60; i++) {
            boolean major = (i % 5) == 0;
            double a = Math.toRadians(i * 6f + this.rotation);
            float cosA = (float)Math.cos(a);
            float sinA = (float)Math.sin(a);
            float innerT = size * (major ? 0.432f : 0.458f);
            paint.setStrokeWidth(Math.max(1f, (major ? size * 0.0105f : size * 0.0055f)));
            // Base alphas are scaled by the drawable's alpha with integer division and then
            // clamped. For example, a major tick's 235 at alpha 128 gives 117.
            paint.setAlpha(Math.max(0, Math.min(255, (major ? 235 : 95) * this.alpha / 255)));
            DrawHelper.drawWith(paint, new TickMarkDraw(this, canvas, cx, cosA, innerT, cy, sinA, tickRadius));
        }

        float r = tickRadius;
        rect.set(cx - r, cy - r, cx + r, cy + r);
        paint.setStrokeWidth(Math.max(1f, size * 0.0135f));
        paint.setAlpha(Math.max(0, Math.min(255, 185 * this.alpha / 255)));
        for (int i = 0; i < 4; i++) {
            DrawHelper.drawWith(paint, new CardinalMarkDraw(this, canvas, i * 90f + 45f, 0));
        }
    }

    @Override
    public final void setAlpha(int a) {
        this.alpha = a;
        invalidateSelf();
    }

    @Override
    public final void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
        invalidateSelf();
    }

    @Override
    public final int getOpacity() {
        // -3 is PixelFormat.TRANSLUCENT.
        return -3;
    }

    @Override
    public final int getAlpha() {
        return alpha;
    }

}
