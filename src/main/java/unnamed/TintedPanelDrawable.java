/*
 * Draws the same rounded rectangle twice, filled and then stroked, sized from the bounds on every
 * draw; alpha and colour filter go to both paints.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/** Background of the second date strip: a rounded panel filled with the given colour and a thin lighter edge. */
public final class TintedPanelDrawable extends Drawable {

    public final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint edge = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF rect = new RectF();
    private final int edgeAlpha;

    public TintedPanelDrawable(int color) {
        fill.setColor(color);
        edge.setStyle(Paint.Style.STROKE);
        // ORing in 0x404040 sets a bit in each colour channel to lighten it, and the alpha rises
        // by 60, capped at 255: 0x80102030 gives channels 0x506070 and asks for alpha 188.
        edge.setColor(AppUtils.withAlpha(color | 0x00404040, Math.min(255, ((color >>> 24) + 60))));
        edgeAlpha = edge.getAlpha();
    }

    @Override
    public final void draw(Canvas canvas) {
        Rect b = getBounds();
        float r = Math.min(b.width(), b.height()) * 0.2f;
        // The radius is 20% of the shorter side and the stroke is 2% of it, but at least 1 px;
        // bounds of 200 x 100 give radius 20 and stroke 2.
        float s = Math.max(1f, Math.min(b.width(), b.height()) * 0.02f);
        edge.setStrokeWidth(s);
        // Insetting by half the stroke keeps the edge line inside the bounds.
        rect.set(b.left + s / 2, b.top + s / 2, b.right - s / 2, b.bottom - s / 2);
        canvas.drawRoundRect(rect, r, r, fill);
        canvas.drawRoundRect(rect, r, r, edge);
    }

    @Override
    public final void setAlpha(int alpha) {
        fill.setAlpha(alpha);
        // Scales from the edge's alpha set in the constructor, so repeated calls do not compound:
        // 188 at alpha 128 gives 94.
        edge.setAlpha(edgeAlpha * alpha / 255);
        invalidateSelf();
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
        fill.setColorFilter(colorFilter);
        edge.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public final int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
