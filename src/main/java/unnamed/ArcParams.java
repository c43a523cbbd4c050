/*
 * Drawable that strokes an open, round-capped arc in translucent white, sized from its bounds on
 * every draw; the drawing itself is handed to DrawHelper.drawWith with a MultiRoleCallback of kind
 * 9 that gets this drawable and the canvas.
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
 * Background of the clock circle: an open arc (from startAngle, sweepAngle degrees) inset by
 * half its stroke inside the bounds.
 */
public final class ArcParams extends Drawable {

    public final RectF rect = new RectF();
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public float startAngle = 135f;
    public float sweepAngle = 270f;

    public ArcParams() {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(0xCCFFFFFF);
    }

    @Override
    public final void draw(Canvas canvas) {
        Rect b = getBounds();
        // The stroke is 3% of the shorter side and at least 1 px: bounds of 200x100 give a 3 px
        // stroke.
        float stroke = Math.max(1f, Math.min(b.width(), b.height()) * 0.03f);
        paint.setStrokeWidth(stroke);
        // The rect is inset by the full stroke width on each side: a 3 px stroke on bounds
        // 0,0,200,100 gives 3,3,197,97.
        rect.set(b.left + stroke, b.top + stroke, b.right - stroke, b.bottom - stroke);
        DrawHelper.drawWith(paint, new MultiRoleCallback(this, 9, canvas));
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
