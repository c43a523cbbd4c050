/*
 * Paints a round key background from four paints, each with its own colour, and lets the drawable
 * alpha fade all four together relative to their starting alphas. Every size follows from the
 * bounds at draw time, so the drawable scales with the view it backs.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Round background of a dialer key or shortcut: a filled disc (fill), a soft overlay on its
 * upper half (overlay), a thin inner ring (hint) and an outer ring (stroke).
 */
public final class DialerButtonDrawable extends Drawable {

    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint hintPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Alphas as passed in, ordered fill, overlay, hint, stroke, so setAlpha scales from these and
     * not from an already faded value.
     */
    private final int[] baseAlphas;

    public DialerButtonDrawable(int fill, int overlay, int hint, int stroke) {
        baseAlphas = new int[] {Color.alpha(fill), Color.alpha(overlay), Color.alpha(hint), Color.alpha(stroke)};
        fillPaint.setColor(fill);
        overlayPaint.setColor(overlay);
        hintPaint.setStyle(Paint.Style.STROKE);
        hintPaint.setColor(hint);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(stroke);
    }

    @Override
    public final void draw(Canvas canvas) {
        Rect b = getBounds();
        float cx = b.exactCenterX(), cy = b.exactCenterY();
        float r = Math.min(b.width(), b.height()) / 2f;
        // Ring width is 4% of the radius but at least 1 px; for 100 x 80 bounds r is 40 and s is
        // 1.6, so disc and outer ring sit at 38.4 and the hint ring at 32.8 with width 0.8.
        float s = Math.max(1f, r * 0.04f);
        strokePaint.setStrokeWidth(s);
        hintPaint.setStrokeWidth(s / 2);
        canvas.drawCircle(cx, cy, r - s, fillPaint);
        // The clip to the part above the centre line is undone by restore, so the rings drawn
        // after it are whole.
        canvas.save();
        canvas.clipRect(b.left, b.top, b.right, cy);
        canvas.drawCircle(cx, cy, r - s, overlayPaint);
        canvas.restore();
        canvas.drawCircle(cx, cy, r * 0.82f, hintPaint);
        canvas.drawCircle(cx, cy, r - s, strokePaint);
    }

    @Override
    public final void setAlpha(int alpha) {
        // Scales each base alpha by alpha / 255; a base of 200 at alpha 128 gives 25600 / 255 =
        // 100 after integer division.
        fillPaint.setAlpha(baseAlphas[0] * alpha / 255);
        overlayPaint.setAlpha(baseAlphas[1] * alpha / 255);
        hintPaint.setAlpha(baseAlphas[2] * alpha / 255);
        strokePaint.setAlpha(baseAlphas[3] * alpha / 255);
        invalidateSelf();
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
        fillPaint.setColorFilter(colorFilter);
        strokePaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public final int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
