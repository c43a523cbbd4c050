/*
 * Draws a 24-hour day dial: a faint ring, an optional highlighted time range with end markers, an
 * arc of the day elapsed so far with a dot at its head, a ChronoDialDrawable in the middle, and
 * analog hour, minute and second hands on top. Every draw reads the current Calendar time, and the
 * arcs use the inherited accent color. The text color drives the face ring, the hour and minute
 * hands, and the drawable's paints. Replacing the typeface rebuilds the drawable, whose bounds are
 * set by updateDialBounds on size changes or immediately if the view already has a size.
 */
package zennotec.launcher.jarvis.hud;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;

import java.util.Calendar;

import unnamed.ChronoDialDrawable;

public class HudChronoDialView extends HudView {

    public final Paint facePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint handPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint handShadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint pivotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Rect dialBounds = new Rect();
    /**
     * The text color, used for the ring, the hour and minute hands, and the drawable; the range,
     * the progress arc and the second hand use the accent color instead.
     */
    public int color = Color.WHITE;
    public Typeface typeface;
    public ChronoDialDrawable dialDrawable;
    /**
     * The range is given in epoch seconds; it is drawn only when the start is positive and the end
     * is later than the start.
     */
    public long rangeStart = -1;
    public long rangeEnd = -1;

    public HudChronoDialView(Context context) {
        this(context, null);
    }

    public HudChronoDialView(Context context, AttributeSet attrs) {
        super(context, attrs);
        facePaint.setStyle(Paint.Style.STROKE);
        rangePaint.setStyle(Paint.Style.STROKE);
        rangePaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        markerPaint.setStyle(Paint.Style.STROKE);
        handPaint.setStyle(Paint.Style.STROKE);
        handPaint.setStrokeCap(Paint.Cap.ROUND);
        handShadowPaint.setStyle(Paint.Style.STROKE);
        handShadowPaint.setStrokeCap(Paint.Cap.ROUND);
        pivotPaint.setStyle(Paint.Style.FILL);
        // The typeface is still null at this point; setTypeface replaces the drawable later.
        dialDrawable = new ChronoDialDrawable(typeface, color);
    }

    @Override
    public final long getAnimationDuration() {
        return 60_000;
    }

    @Override
    public final void drawContent(Canvas canvas, int width, int height) {
        int size = Math.min(width, height);
        float cx = width / 2f;
        float cy = height / 2f;
        int color = getAccentColor();
        float radius = size * 0.475f;
        // The radius is 47.5% of the smaller side, and the stroke is never thinner than 2 px.
        float stroke = Math.max(2f, size * 0.014f);
        // Halo exterior suave
        facePaint.setStrokeWidth(stroke);
        facePaint.setColor(this.color);
        facePaint.setAlpha(40);
        canvas.drawCircle(cx, cy, radius, facePaint);

        if (rangeStart > 0 && rangeEnd > rangeStart) {
            float sf = dayFraction(rangeStart);
            float ef = dayFraction(rangeEnd);
            rangePaint.setStrokeWidth(stroke * 1.7f);
            rangePaint.setColor(color);
            rangePaint.setAlpha(26);
            canvas.drawArc(cx - radius, cy - radius, cx + radius, cy + radius,
                    -90f + 360f * sf, 360f * ((ef - sf + 1f) % 1f), false, rangePaint);

            drawMarker(canvas, cx, cy, radius, rangeStart, color);
            drawMarker(canvas, cx, cy, radius, rangeEnd, color);
        }

        Calendar now = Calendar.getInstance();
        int h = now.get(Calendar.HOUR_OF_DAY);
        int m = now.get(Calendar.MINUTE);
        float s = now.get(Calendar.SECOND) + now.get(Calendar.MILLISECOND) / 1000f;
        // The sweep is the fraction of the day elapsed; for example, 18:00 gives 270°.
        float sweep = 360f * (h * 3600 + m * 60 + s) / 86400f;
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setColor(color);
        progressPaint.setAlpha(235);
        canvas.drawArc(cx - radius, cy - radius, cx + radius, cy + radius, -90f, sweep, false, progressPaint);

        pivotPaint.setColor(color);

        // Marcador en la cabeza del arco de progreso del día
        float[] dot = pointOnCircle(cx, cy, radius, -90f + sweep);
        canvas.drawCircle(dot[0], dot[1], stroke * 1.3f, pivotPaint);

        // The drawable is painted after the arcs and before the hands, so the hands appear on top.
        dialDrawable.draw(canvas);

        // Ángulos de las manecillas
        float hourAngle = 360f * ((h % 12) + m / 60f + s / 3600f) / 12f - 90f;
        float minuteAngle = 360f * (m + s / 60f) / 60f - 90f;
        // Including milliseconds in s lets the second hand move smoothly rather than in steps.
        float secondAngle = 360f * s / 60f - 90f;

        handPaint.setColor(this.color);
        handPaint.setAlpha(255);
        handPaint.setStrokeWidth(size * 0.020f);
        float[] p = pointOnCircle(cx, cy, size * 0.20f, hourAngle);
        canvas.drawLine(cx, cy, p[0], p[1], handPaint);
        handPaint.setStrokeWidth(size * 0.013f);
        p = pointOnCircle(cx, cy, size * 0.29f, minuteAngle);
        canvas.drawLine(cx, cy, p[0], p[1], handPaint);
        // Aguja de segundos: afilada y con contrapeso
        float[] tip = pointOnCircle(cx, cy, size * 0.32f, secondAngle);
        // The tail extends opposite the tip to form the counterweight.
        float[] tail = pointOnCircle(cx, cy, size * 0.055f, secondAngle + 180f);
        // Sombra suave bajo la aguja
        handShadowPaint.setStrokeWidth(size * 0.014f);
        handShadowPaint.setColor(color);
        handShadowPaint.setAlpha(70);
        canvas.drawLine(tail[0], tail[1], tip[0], tip[1], handShadowPaint);
        handPaint.setStrokeWidth(size * 0.006f);
        handPaint.setColor(color);
        canvas.drawLine(tail[0], tail[1], tip[0], tip[1], handPaint);
        pivotPaint.setColor(color);
        canvas.drawCircle(cx, cy, size * 0.014f, pivotPaint);
    }

    public final void drawMarker(Canvas canvas, float cx, float cy, float radius, long epochSeconds, int color) {
        float angle = -90f + 360f * dayFraction(epochSeconds);
        float inner = radius - radius * 0.05f;
        float outer = radius + radius * 0.05f;
        float[] a = pointOnCircle(cx, cy, inner, angle);
        float[] b = pointOnCircle(cx, cy, outer, angle);
        markerPaint.setStrokeWidth(Math.max(1.5f, radius * 0.018f));
        markerPaint.setColor(color);
        markerPaint.setAlpha(200);
        canvas.drawLine(a[0], a[1], b[0], b[1], markerPaint);
    }

    /**
     * Converts epoch seconds to the local wall-clock time in the default time zone, dropping
     * milliseconds. For example, 06:00 gives 21600 / 86400 = 0.25.
     */
    public static float dayFraction(long epochSeconds) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(epochSeconds * 1000L);
        int seconds = cal.get(Calendar.HOUR_OF_DAY) * 3600 + cal.get(Calendar.MINUTE) * 60
                + cal.get(Calendar.SECOND);
        return seconds / 86400f;
    }

    /**
     * Angles are in degrees, with 0 pointing along +x and positive angles turning clockwise on
     * screen.
     */
    public static float[] pointOnCircle(float cx, float cy, float radius, float angle) {
        double radians = Math.toRadians(angle);
        return new float[]{
                (float) (cx + radius * Math.cos(radians)),
                (float) (cy + radius * Math.sin(radians))
        };
    }

    public final void updateDialBounds(int width, int height) {
        // The drawable occupies a centered square whose radius is 38% of the smaller side. For
        // example, 200x300 gives a radius of 76 and bounds (24, 74, 176, 226).
        int radius = Math.round(Math.min(width, height) * 0.38f);
        int cx = width / 2;
        int cy = height / 2;
        dialBounds.set(cx - radius, cy - radius, cx + radius, cy + radius);
        dialDrawable.setBounds(dialBounds);
    }

    public void setTextColor(int color) {
        if (this.color != color) {
            this.color = color;
            ChronoDialDrawable drawable = dialDrawable;
            Paint textPaint = drawable.textPaint;
            // The drawable's text, tick and ring paints are recolored together, and only when its
            // text color differs.
            if (textPaint.getColor() != color) {
                textPaint.setColor(color);
                drawable.tickPaint.setColor(color);
                drawable.ringPaint.setColor(color);
                drawable.invalidateSelf();
            }
            invalidate();
        }
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
        // The new drawable takes the current text color. It gets bounds now if the view is already
        // laid out; otherwise onSizeChanged sets them later.
        dialDrawable = new ChronoDialDrawable(typeface, color);
        if (getWidth() > 0 && getHeight() > 0) {
            updateDialBounds(getWidth(), getHeight());
        }
        invalidate();
    }

    @Override
    public final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        updateDialBounds(width, height);
    }

}
