package zennotec.launcher.jarvis.ui.customs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * A filled colour circle of the icon editor's accent palette. White (-1, "theme default") gets
 * a thin outline so it shows on light and dark backgrounds.
 */
public class PresetColorCircleView extends View {
    /** The colour this cell stands for. */
    public int color;
    /** The colour drawn (may differ from {@link #color}, e.g. a dimmed form). */
    public int displayColor;
    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PresetColorCircleView(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = Math.min(getWidth(), getHeight()) / 2f - paint.getStrokeWidth();
        if (r <= 0) return;
        fillPaint.setColor(displayColor);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, fillPaint);
        if (displayColor == -1) {
            paint.setColor(0x55000000);
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, paint);
        }
    }
}
