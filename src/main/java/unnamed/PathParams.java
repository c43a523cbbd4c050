/*
 * draw rebuilds the path from the current bounds on every call. The cut is 30% of the shorter
 * side: bounds of 200 by 60 give 18 px corner cuts. The six points are traced clockwise from the
 * top edge, and the paint goes to DrawHelper.drawWith with a MultiRoleCallback holding this
 * drawable and the canvas. setAlpha and setColorFilter change the shared paint and ask for a
 * redraw.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Background of the date strip: a filled panel in the given colour with its top-left and
 * bottom-right corners cut off at 45 degrees.
 */
public final class PathParams extends Drawable {

    public final Path path = new Path();
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PathParams(int color) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
    }

    @Override
    public final void draw(Canvas canvas) {
        Rect b = getBounds();
        float cut = Math.min(b.width(), b.height()) * 0.3f;
        path.reset();
        path.moveTo(b.left + cut, b.top);
        path.lineTo(b.right, b.top);
        path.lineTo(b.right, b.bottom - cut);
        path.lineTo(b.right - cut, b.bottom);
        path.lineTo(b.left, b.bottom);
        path.lineTo(b.left, b.top + cut);
        path.close();
        DrawHelper.drawWith(paint, new MultiRoleCallback(this, 10, canvas));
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
        // Always reported as translucent, since the cut corners are left undrawn.
        return PixelFormat.TRANSLUCENT;
    }
}
