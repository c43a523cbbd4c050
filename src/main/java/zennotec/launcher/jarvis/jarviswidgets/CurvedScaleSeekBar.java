package zennotec.launcher.jarvis.jarviswidgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Curved air-quality scale (0..500): a half-ring in the index's colour bands with a marker at the
 * current value.
 */
public class CurvedScaleSeekBar extends View {
    private static final int[] BAND_COLORS = {
            Color.parseColor("#00E400"), Color.parseColor("#FFFF00"), Color.parseColor("#FF7E00"),
            Color.parseColor("#FF0000"), Color.parseColor("#8F3F97"), Color.parseColor("#7E0023")};
    private static final int[] BAND_ENDS = {50, 100, 150, 200, 300, 500};
    public static final int MAX = 500;

    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int value;

    public CurvedScaleSeekBar(Context context) {
        this(context, null);
    }

    public CurvedScaleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(6 * density);
        markerPaint.setColor(Color.WHITE);
    }

    public final int getValue() {
        return value;
    }

    public final void setValue(int value) {
        this.value = Math.max(0, Math.min(MAX, value));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = arcPaint.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight() * 2f) - stroke * 2;
        float left = (getWidth() - size) / 2f;
        oval.set(left, stroke, left + size, stroke + size);
        int start = 0;
        for (int i = 0; i < BAND_ENDS.length; i++) {
            arcPaint.setColor(BAND_COLORS[i]);
            float from = 180f + 180f * start / MAX;
            float sweep = 180f * (BAND_ENDS[i] - start) / MAX;
            canvas.drawArc(oval, from, sweep, false, arcPaint);
            start = BAND_ENDS[i];
        }
        double angle = Math.toRadians(180.0 + 180.0 * value / MAX);
        float cx = oval.centerX() + (float) (Math.cos(angle) * size / 2);
        float cy = oval.centerY() + (float) (Math.sin(angle) * size / 2);
        canvas.drawCircle(cx, cy, stroke, markerPaint);
    }
}
