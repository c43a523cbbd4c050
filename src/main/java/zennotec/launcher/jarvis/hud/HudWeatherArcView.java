package zennotec.launcher.jarvis.hud;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;

/**
 * The weather widgets' gauge: a 240-degree arc (structure colour) with the day's range from
 * minimum to maximum temperature in the accent colour, a marker at the current temperature and
 * the minimum and maximum written at the arc's ends (label colour). Temperatures are given in
 * Celsius and shown in Fahrenheit when asked. With the trace on, a short highlight runs along
 * the arc.
 */
public class HudWeatherArcView extends HudView {

    public static final float START = 150f, SWEEP = 240f;
    /** Scale of the arc in Celsius. */
    public static final float SCALE_MIN = -20f, SCALE_MAX = 45f;

    public final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF arcRect = new RectF();
    public int structureColor = 0x66FFFFFF;
    public int labelColor = 0xFFFFFFFF;
    public boolean useFahrenheit;
    public boolean traceEnabled = true;
    public boolean hasData;
    public float currentC, minC, maxC;

    public HudWeatherArcView(Context context) {
        super(context);
        labelPaint.setTextAlign(Paint.Align.CENTER);
    }

    public HudWeatherArcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        labelPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setStructureColor(int color) {
        structureColor = color;
        invalidate();
    }

    public void setLabelColor(int color) {
        labelColor = color;
        invalidate();
    }

    public void setTypeface(Typeface typeface) {
        labelPaint.setTypeface(typeface);
        invalidate();
    }

    public void setUseFahrenheit(boolean fahrenheit) {
        useFahrenheit = fahrenheit;
        invalidate();
    }

    public void setTraceEnabled(boolean enabled) {
        if (traceEnabled != enabled) {
            traceEnabled = enabled;
            restartAnimation();
        }
    }

    /** The current, minimum and maximum temperature of the day, in Celsius. */
    public void setWeather(float currentC, float minC, float maxC) {
        this.currentC = currentC;
        this.minC = Math.min(minC, maxC);
        this.maxC = Math.max(minC, maxC);
        hasData = true;
        invalidate();
    }

    public void redraw() {
        invalidate();
    }

    public void refresh() {
        restartAnimation();
        invalidate();
    }

    @Override
    public long getPeriodMillis() {
        return traceEnabled ? 6000L : 0L;
    }

    public static float angleOf(float c) {
        float t = (c - SCALE_MIN) / (SCALE_MAX - SCALE_MIN);
        return START + SWEEP * Math.max(0f, Math.min(1f, t));
    }

    public final String label(float c) {
        return Math.round(useFahrenheit ? c * 9f / 5f + 32f : c) + "°";
    }

    @Override
    public void drawHud(Canvas canvas, int width, int height) {
        float size = Math.min(width, height);
        float stroke = Math.max(2f, size * 0.03f);
        float r = size / 2f - stroke * 3;
        float cx = width / 2f, cy = height / 2f;
        arcRect.set(cx - r, cy - r, cx + r, cy + r);
        Paint p = paint;
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeCap(Paint.Cap.ROUND);
        p.setStrokeWidth(stroke);
        p.setColor(structureColor);
        canvas.drawArc(arcRect, START, SWEEP, false, p);
        int accent = getAccentColor();
        if (hasData) {
            float a0 = angleOf(minC), a1 = angleOf(maxC);
            p.setColor(accent);
            p.setStrokeWidth(stroke * 1.6f);
            canvas.drawArc(arcRect, a0, Math.max(1f, a1 - a0), false, p);
            double a = Math.toRadians(angleOf(currentC));
            p.setStyle(Paint.Style.FILL);
            canvas.drawCircle(cx + (float) Math.cos(a) * r, cy + (float) Math.sin(a) * r, stroke * 1.8f, p);
            labelPaint.setColor(labelColor);
            labelPaint.setTextSize(size * 0.08f);
            double s = Math.toRadians(START), e = Math.toRadians(START + SWEEP);
            canvas.drawText(label(minC), cx + (float) Math.cos(s) * r, cy + (float) Math.sin(s) * r + size * 0.12f, labelPaint);
            canvas.drawText(label(maxC), cx + (float) Math.cos(e) * r, cy + (float) Math.sin(e) * r + size * 0.12f, labelPaint);
        }
        if (traceEnabled && phase > 0f) {
            p.setStyle(Paint.Style.STROKE);
            p.setStrokeWidth(stroke);
            p.setColor(accent);
            p.setAlpha(120);
            canvas.drawArc(arcRect, START + SWEEP * phase, Math.min(12f, SWEEP * (1f - phase)), false, p);
        }
    }
}
