/*
 * Draws the gear from the current bounds on each call: eight teeth, one every 45 degrees, then a
 * stroked ring; one paint carries the colour, the alpha and the filter.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * A white gear (eight teeth around a ring) that fills its bounds; the home page tints it with a
 * colour filter.
 */
public final class SettingsIconDrawable extends Drawable {

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SettingsIconDrawable() {
        paint.setColor(0xFFFFFFFF);
    }

    @Override
    public final void draw(Canvas canvas) {
        Rect b = getBounds();
        float cx = b.exactCenterX(), cy = b.exactCenterY();
        // r is half the shorter side, so the gear stays round in bounds that are not square.
        float r = Math.min(b.width(), b.height()) / 2f;
        float ring = r * 0.62f;
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < 8; i++) {
            canvas.save();
            canvas.rotate(i * 45f, cx, cy);
            // Each tooth reaches one pixel inside the ring so the two overlap; with r = 50 a tooth
            // spans 47.5 to 30 px from the centre and is 13 px wide.
            canvas.drawRect(cx - r * 0.13f, cy - r * 0.95f, cx + r * 0.13f, cy - ring + 1, paint);
            canvas.restore();
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(r * 0.26f);
        // Radius 0.49r with a stroke of 0.26r gives a band from 0.36r to 0.62r, whose outer edge
        // is where the teeth begin.
        canvas.drawCircle(cx, cy, ring - r * 0.13f, paint);
    }

    @Override
    public final void setAlpha(int alpha) {
        paint.setAlpha(alpha);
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
