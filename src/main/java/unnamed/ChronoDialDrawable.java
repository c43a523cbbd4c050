/*
 * Draws the dial centred in its bounds and sized to their shorter side. Stroke widths, tick
 * lengths and text size are all fractions of that size, so the face scales with the view. The
 * alpha from setAlpha is multiplied into each element's own alpha at draw time, and the colour
 * filter goes to all three paints.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * Face of the 24-hour chrono dial: a thin ring, 24 hour ticks (every sixth one long) and the
 * hours 0, 6, 12 and 18 at the top, right, bottom and left.
 */
public final class ChronoDialDrawable extends Drawable {
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The overall alpha, 0 to 255.
     */
    private int alpha = 255;

    public ChronoDialDrawable(Typeface typeface, int color) {
        textPaint.setTypeface(typeface != null ? typeface : Typeface.DEFAULT);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(color);
        tickPaint.setStyle(Paint.Style.STROKE);
        tickPaint.setColor(color);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(color);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float size = Math.min(b.width(), b.height());
        // Empty or zero-sized bounds draw nothing.
        if (size <= 0) return;
        float cx = b.exactCenterX();
        float cy = b.exactCenterY();
        float r = size / 2f;
        ringPaint.setStrokeWidth(Math.max(1f, size * 0.006f));
        // The ring keeps 90/255 of the overall alpha: an overall alpha of 128 gives 90 * 128 / 255
        // = 45 with integer division.
        ringPaint.setAlpha(90 * alpha / 255);
        canvas.drawCircle(cx, cy, r, ringPaint);
        tickPaint.setStrokeWidth(Math.max(1f, size * 0.008f));
        for (int i = 0; i < 24; i++) {
            boolean major = i % 6 == 0;
            // Each of the 24 ticks is 15 degrees apart. Subtracting 90 puts hour 0 at the top,
            // because canvas angle 0 points right and y grows downward; i = 6 gives 0 degrees,
            // which is the right side.
            double a = Math.toRadians(i * 15f - 90f);
            // Major ticks start at 86% of the radius and minor ones at 92%; both end on the ring.
            float inner = r * (major ? 0.86f : 0.92f);
            tickPaint.setAlpha((major ? 220 : 120) * alpha / 255);
            canvas.drawLine(cx + inner * (float) Math.cos(a), cy + inner * (float) Math.sin(a),
                    cx + r * (float) Math.cos(a), cy + r * (float) Math.sin(a), tickPaint);
        }
        textPaint.setTextSize(size * 0.09f);
        float textRadius = r * 0.7f;
        // ascent is negative and descent positive, so their average is the offset from the
        // baseline to the text's vertical middle. Subtracting it centres each label on its point.
        float lift = (textPaint.descent() + textPaint.ascent()) / 2f;
        for (int hour = 0; hour < 24; hour += 6) {
            double a = Math.toRadians(hour * 15f - 90f);
            canvas.drawText(String.valueOf(hour), cx + textRadius * (float) Math.cos(a),
                    cy + textRadius * (float) Math.sin(a) - lift, textPaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        // The text paint takes the alpha directly here, while the ring and tick alphas are
        // recomputed from the field in draw.
        textPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        textPaint.setColorFilter(colorFilter);
        tickPaint.setColorFilter(colorFilter);
        ringPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
