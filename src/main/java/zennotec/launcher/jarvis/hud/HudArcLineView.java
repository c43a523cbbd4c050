package zennotec.launcher.jarvis.hud;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import unnamed.DrawHelper;
import unnamed.MultiRoleCallback;

/**
 * The HUD's top and bottom lines: a line across the view with a raised middle section. The
 * middle starts cachedApexInset from each side and rises by apexInset (both in pixels, set by
 * the home page); with apexInset 0 the line is straight. The line sits in the middle of the view
 * height and takes the accent colour.
 */
public class HudArcLineView extends HudView {

    public static final int DEFAULT_MODE = 0;

    public final Path arcPath = new Path();
    /** Height of the raised middle, in pixels. */
    public float apexInset;
    /** Distance of the raised middle from each side, in pixels. */
    public float cachedApexInset;

    public HudArcLineView(Context context) {
        super(context);
    }

    public HudArcLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void drawHud(Canvas canvas, int width, int height) {
        float stroke = Math.max(1f, Math.min(width, height) * 0.02f);
        float y = height / 2f;
        float side = Math.min(cachedApexInset, width / 2f);
        float rise = Math.min(apexInset, height / 2f - stroke);
        arcPath.reset();
        arcPath.moveTo(0, y);
        arcPath.lineTo(side, y);
        if (rise > 0 && side > 0 && width - 2 * side > 2 * rise) {
            arcPath.lineTo(side + rise, y - rise);
            arcPath.lineTo(width - side - rise, y - rise);
        }
        arcPath.lineTo(width - side, y);
        arcPath.lineTo(width, y);
        Paint paint = this.paint;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(getAccentColor());
        paint.setAlpha(200);
        DrawHelper.drawWith(paint, new MultiRoleCallback(this, 7, canvas));
    }
}
