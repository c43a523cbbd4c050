/*
 * Draws a loading indicator: an open arc stroked around the centre of the bounds, with a filled
 * dot at the arc's end, both in one colour. Radius, stroke width and dot size are derived from the
 * shorter side of the bounds on every draw, so the drawable can be resized freely. Alpha and
 * colour filter changes go to both paints and ask for a redraw.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public final class ArcLoadingDrawable extends Drawable {
    /**
     * Anti-aliased (flag 1) round-capped stroke for the arc; its width is reset on each draw.
     */
    public final Paint strokePaint;
    public final Paint fillPaint;
    /**
     * Degrees, clockwise from the positive x axis as Canvas.drawArc measures them; the arc ends at
     * 336.8 + 295.2 = 632, the same direction as 272.
     */
    public final float startAngle = 336.8f;
    public final float sweepAngle = 295.2f;
    public final RectF arcBounds = new RectF();

    public ArcLoadingDrawable(int color) {
        Paint paint = new Paint(1);
        this.strokePaint = paint;
        Paint paint2 = new Paint(1);
        this.fillPaint = paint2;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(color);
        paint2.setStyle(Paint.Style.FILL);
        paint2.setColor(color);
    }

    @Override // android.graphics.drawable.Drawable
    public final void draw(Canvas canvas) {
        Rect bounds = getBounds();
        int iMin = Math.min(bounds.width(), bounds.height());
        // Collapsed bounds draw nothing.
        if (iMin <= 0) {
            return;
        }
        float fExactCenterX = bounds.exactCenterX();
        float fExactCenterY = bounds.exactCenterY();
        float f = iMin;
        // For a 100 px shorter side: stroke max(1, 2.63) = 2.63, radius 39.9, dot radius 2.63 / 2
        // + 0.9 × 2.63 ≈ 3.68.
        float fMax = Math.max(1.0f, 0.0263f * f);
        float f2 = f * 0.399f;
        Paint paint = this.strokePaint;
        paint.setStrokeWidth(fMax);
        RectF rectF = this.arcBounds;
        rectF.set(fExactCenterX - f2, fExactCenterY - f2, fExactCenterX + f2, fExactCenterY + f2);
        canvas.drawArc(rectF, this.startAngle, this.sweepAngle, false, paint);
        // dot at the end of the arc
        double radians = Math.toRadians(this.startAngle + this.sweepAngle);
        canvas.drawCircle(((float) Math.cos(radians)) * f2 + fExactCenterX, ((float) Math.sin(radians)) * f2 + fExactCenterY, (fMax / 2.0f) + (0.9f * fMax), this.fillPaint);
    }

    @Override // android.graphics.drawable.Drawable
    public final int getOpacity() {
        // -3 is PixelFormat.TRANSLUCENT.
        return -3;
    }

    @Override // android.graphics.drawable.Drawable
    public final void setAlpha(int alpha) {
        this.strokePaint.setAlpha(alpha);
        this.fillPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override // android.graphics.drawable.Drawable
    public final void setColorFilter(ColorFilter colorFilter) {
        this.strokePaint.setColorFilter(colorFilter);
        this.fillPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }
}
