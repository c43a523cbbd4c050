package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * The drop target shown in the split centre during a drag: a ring in the given colour with a
 * faint fill, marking where a slot can be dropped to open its menu.
 */
public final class SplitOptionDrawable extends Drawable {

    public final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int fillAlpha;

    public SplitOptionDrawable(int color) {
        ring.setStyle(Paint.Style.STROKE);
        ring.setColor(color);
        fill.setColor(AppUtils.withAlpha(color, 40));
        fillAlpha = fill.getAlpha();
    }

    @Override
    public final void draw(Canvas canvas) {
        Rect b = getBounds();
        float r = Math.min(b.width(), b.height()) / 2f;
        float stroke = Math.max(1f, r * 0.04f);
        ring.setStrokeWidth(stroke);
        canvas.drawCircle(b.exactCenterX(), b.exactCenterY(), r - stroke, fill);
        canvas.drawCircle(b.exactCenterX(), b.exactCenterY(), r - stroke, ring);
    }

    @Override
    public final void setAlpha(int alpha) {
        ring.setAlpha(alpha);
        fill.setAlpha(fillAlpha * alpha / 255);
        invalidateSelf();
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
        ring.setColorFilter(colorFilter);
        fill.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public final int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
