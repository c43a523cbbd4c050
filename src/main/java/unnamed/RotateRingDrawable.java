/*
 * Each of the twelve dashes is an 18° arc, and dashes start 30° apart, so each is followed by a
 * 12° gap and the ring closes after 360°. The stroke width scales with the bounds.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * The dashed ring that turns behind the split centre during a drag: twelve white dashes around
 * a circle, the first at the given start angle (degrees).
 */
public final class RotateRingDrawable extends Drawable {

    public final float startAngle;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF rect = new RectF();

    public RotateRingDrawable(float startAngle) {
        this.startAngle = startAngle;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(0xFFFFFFFF);
    }

    @Override
    public final void draw(Canvas canvas) {
        Rect b = getBounds();
        // The stroke is 2% of the smaller side but at least 1 px; for example, 200 × 300 bounds
        // give a 4 px stroke.
        float stroke = Math.max(1f, Math.min(b.width(), b.height()) * 0.02f);
        paint.setStrokeWidth(stroke);
        // The arc rectangle is inset by the full stroke width, so the half of the stroke that lies
        // outside the arc stays within the bounds.
        rect.set(b.left + stroke, b.top + stroke, b.right - stroke, b.bottom - stroke);
        for (int i = 0; i < 12; i++) {
            canvas.drawArc(rect, startAngle + i * 30f, 18f, false, paint);
        }
    }

    @Override
    public final void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        // Asks the host view to redraw so the new alpha takes effect.
        invalidateSelf();
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public final int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
