/*
 * Draws a HUD arc whose circle is centred far below the view, so only a shallow cap shows near the
 * top. The mode field picks one of four looks: a fixed arc with one pulsing marker, a progress arc
 * with stage ticks and labels, a segment sweeping back and forth with labels, or a plain arc with
 * three small dots. drawHud works out the centre, radius and angular limits each frame and passes
 * them to the draw helpers. Those helpers share the inherited paint, so each one sets style,
 * colour and alpha itself before drawing. Setters invalidate only on a real change, except
 * setStages and setTypeface, which always redraw.
 */
package zennotec.launcher.jarvis.hud;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;

import unnamed.ArcPainter;
import unnamed.DrawHelper;
import unnamed.Interpolation;

public class HudCommsArcView extends HudView {
    public static final int DEFAULT_MODE = 0;

    public final Paint textPaint;
    public final RectF arcRect;
    public int mode;
    public float progress;
    /**
     * Fractions of the progress span. Only values strictly between 0 and 1 get a tick, and the
     * array reference is kept as passed.
     */
    public float[] stages;
    /**
     * 0 means unset: the arc, end ticks and small dots then fall back to getAccentColor(), so a
     * colour value of 0 can never be chosen here.
     */
    public int structureColor;
    /**
     * Same 0-means-accent rule, but it applies only to the primary label; the secondary label
     * always uses the accent colour.
     */
    public int labelColor;
    public String primaryLabel;
    public String secondaryLabel;

    public HudCommsArcView(Context context) {
        this(context, null);
    }

    public HudCommsArcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.arcRect = new RectF();
        this.mode = DEFAULT_MODE;
        this.progress = 0f;
        this.structureColor = 0;
        this.labelColor = 0;

        this.textPaint.setStyle(Paint.Style.FILL);
        this.textPaint.setTextAlign(Paint.Align.CENTER);
        this.textPaint.setTypeface(Typeface.DEFAULT_BOLD);
    }

    @Override
    public final long getPeriodMillis() {
        return 2400L;
    }

    @Override
    public final void drawHud(Canvas canvas, int width, int height) {
        float cx = width / 2f;
        // The centre sits 1.75 heights down and r works out to 1.49 × height, so the arc's crest
        // lies at 0.26 × height. Example: width 600 and height 400 give cx 300, cy 700, r 596 and
        // the crest at y 104.
        float cy = height * 1.75f;
        float r = cy - height * 0.26f;

        // Since r is 1.49 × height, this stops drawing only for a height of zero or less.
        if (r <= 0f)
            return;

        float apertureDegrees = 0f;

        if (r > 0f) {
            // This is the half-angle, measured from straight up, at which the circle meets the
            // view's side edges. The ratio is capped at 1 so asin stays defined when the circle is
            // narrower than the view. With the numbers above, 300 / 596 ≈ 0.503 gives about 30.2°.
            float ratio = Math.min(1f, cx / r);
            float halfAngle = (float) Math.asin(ratio);
            apertureDegrees = (float) Math.toDegrees(halfAngle);
        }
        // Markers, progress, the segment, stage ticks and end ticks stay within 86% of the
        // aperture, about 26° in the example, so the outer ends of the base arc stay plain.
        float arcLimit = apertureDegrees * 0.86f;
        // Stroke width scales with the view width and never drops below 1 px.
        float arcWidth = Math.max(1f, width * 0.0034f);

        // Mode 1: fixed arc, 2: progress with stage ticks, 3: sweeping segment,
        // any other value: plain arc with three markers
        switch (mode) {
            case 1: {
                float baseStroke = arcWidth * 0.9f;
                drawArc(cx, cy, r, apertureDegrees, baseStroke,
                        -apertureDegrees, apertureDegrees,
                        structureColor == 0 ? getAccentColor() : structureColor,
                        120, canvas);
                drawTicks(canvas, cx, cy, r, arcLimit, height, width);
                // Angle 0 is straight up, so the pulsing marker sits on the crest.
                drawMarker(canvas, cx, cy, r, 0f, width, true);
                break;
            }

            default: {
                float scanStroke = arcWidth * 0.9f;
                drawArc(cx, cy, r, apertureDegrees, scanStroke,
                        -apertureDegrees, apertureDegrees,
                        structureColor == 0 ? getAccentColor() : structureColor,
                        110, canvas);
                drawTicks(canvas, cx, cy, r, arcLimit, height, width);
                for (int i = -1; i <= 1; i++) {
                    // Places plain dots at -arcLimit/2, 0 and +arcLimit/2, for example -13°, 0°
                    // and 13°.
                    drawMarker(canvas, cx, cy, r, i * arcLimit * 0.5f, width, false);
                }
                break;
            }

            case 2: {
                drawArc(cx, cy, r, apertureDegrees, arcWidth,
                        -apertureDegrees, apertureDegrees,
                        structureColor == 0 ? getAccentColor() : structureColor,
                        95, canvas);
                drawTicks(canvas, cx, cy, r, arcLimit, height, width);

                float progressStrokeWidth = arcWidth * 1.15f;
                // Maps progress 0..1 onto -arcLimit..+arcLimit. Progress 0 gives -arcLimit, which
                // drawArc skips as an empty span; 0.5 gives 0°; 1 gives +arcLimit.
                float progressAngle = 2f * arcLimit * progress - arcLimit;
                int baseRef = getAccentColor();

                drawArc(cx, cy, r, apertureDegrees, progressStrokeWidth,
                        -arcLimit, progressAngle,
                        baseRef, 225, canvas);

                if (stages != null) {
                    for (float stage : stages) {
                        // Only stages strictly inside the span get a tick; 0, 1 and anything
                        // outside are skipped.
                        if (stage <= 0f || stage >= 1f)
                            continue;
                        // Uses the same mapping as progressAngle, so a tick lines up with the
                        // progress head when the stage equals progress.
                        float ang = -arcLimit + (2f * arcLimit) * stage;
                        // Stages at or behind the current progress are drawn brighter, in the
                        // accent colour.
                        boolean passed = mode == 2 && stage <= progress;
                        // The tick runs inward from the arc by 1.6% of the height.
                        float tickRadius = r - height * 0.016f;
                        float tickStroke = Math.max(1f, width * 0.0022f);
                        int color = passed ? getAccentColor()
                                : (structureColor == 0 ? getAccentColor() : structureColor);
                        drawTickLine(canvas, cx, cy,
                                tickRadius, r,
                                ang, tickStroke, color,
                                passed ? 190 : 110);
                    }
                }

                // The pulsing marker rides the head of the progress arc.
                drawMarker(canvas, cx, cy, r, progressAngle, width, true);
                drawLabels(canvas, cx, cy, r, arcLimit, height);
                break;
            }

            case 3: {
                float eqStroke = arcWidth;
                drawArc(cx, cy, r, apertureDegrees, eqStroke,
                        -apertureDegrees, apertureDegrees,
                        structureColor == 0 ? getAccentColor() : structureColor,
                        95, canvas);
                drawTicks(canvas, cx, cy, r, arcLimit, height, width);

                float eqBold = eqStroke * 1.15f;
                float segmentSpan = 2f * arcLimit;
                float segWidth = 0.22f * segmentSpan;
                // This local phase shadows the field and is shifted by a quarter cycle.
                float phase = (this.phase + 0.25f) % 1f;
                // Segment start moves back and forth across the arc (triangle wave)
                float segStart = (segmentSpan + segWidth) * (phase < 0.5f ? phase * 2f : (1f - phase) * 2f)
                        - arcLimit - segWidth;

                // segStart runs from -arcLimit - segWidth, where the segment ends exactly at the
                // left limit, up to +arcLimit, where it starts at the right limit, so the segment
                // slides in and out of the arc. Clamping trims whatever lies outside. Example with
                // arcLimit 26: segWidth is 11.44, and halfway up the triangle segStart = 57.44 ×
                // 0.5 - 37.44 = -8.72, giving the span -8.72..2.72.
                float eqFrom = Math.max(-arcLimit, segStart);
                float eqTo = Math.min(arcLimit, segStart + segWidth);

                drawArc(cx, cy, r, apertureDegrees, eqBold,
                        eqFrom, eqTo,
                        getAccentColor(), 215, canvas);

                // At both turning points the clamped span is empty and no marker is drawn.
                // Otherwise the marker sits on the leading edge: eqTo while the segment moves
                // right (phase < 0.5) and eqFrom while it moves left.
                if (eqTo > eqFrom) {
                    drawMarker(canvas, cx, cy, r,
                            phase < 0.5f ? eqTo : eqFrom,
                            width, true);
                }

                drawLabels(canvas, cx, cy, r, arcLimit, height);
                break;
            }
        }
    }

    /**
     * Draws a radial line from rFrom to rTo. It draws the line straight up from the centre, then
     * rotates the canvas by angle about that centre. save/restore keeps the rotation from leaking
     * into later draws.
     */
    public final void drawTickLine(Canvas canvas, float cx, float cy,
            float rFrom, float rTo, float angle, float stroke, int color, int alpha) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.BUTT);
        paint.setStrokeWidth(Math.max(1f, stroke));
        paint.setColor(color);
        paint.setAlpha(Math.round(alpha * 1f));
        canvas.save();
        canvas.rotate(angle, cx, cy);
        canvas.drawLine(cx, cy - rFrom, cx, cy - rTo, paint);
        canvas.restore();
    }

    /**
     * Draws one outward tick at each end of the given angle, from r out to r + 2.4% of the height;
     * every caller passes arcLimit.
     */
    public final void drawTicks(Canvas canvas, float cx, float cy, float r, float apertureDeg,
            int height, int width) {
        float tickLength = height * 0.024f;
        float stroke = Math.max(1f, width * 0.0022f);
        int color = structureColor == 0 ? getAccentColor() : structureColor;
        for (int side = -1; side <= 1; side += 2) {
            float ang = side * apertureDeg;
            drawTickLine(canvas, cx, cy, r, r + tickLength, ang, stroke, color, 200);
        }
    }

    /**
     * Converts angle (0 = up, positive clockwise) into a point on the circle. An unfilled marker
     * is one small dot. A filled marker is three concentric circles: the outer halo and middle
     * ring breathe with a sine of phase, and the core stays opaque.
     */
    public final void drawMarker(Canvas canvas, float cx, float cy, float r, float angle, int width,
            boolean filled) {
        double rad = Math.toRadians(angle);
        float px = cx + (float) Math.sin(rad) * r;
        float py = cy - (float) Math.cos(rad) * r;
        paint.setStyle(Paint.Style.FILL);
        if (!filled) {
            paint.setColor(structureColor == 0 ? getAccentColor() : structureColor);
            paint.setAlpha(170);
            float radius = width * 0.0052f;
            canvas.drawCircle(px, py, radius, paint);
            return;
        }
        // pulse spans 0..1, which gives the halo an alpha of 30..55 and the middle ring an alpha
        // of 80..120.
        float pulse = 0.5f + 0.5f * (float) Math.sin(phase * Math.PI * 2);
        paint.setColor(getAccentColor());
        paint.setAlpha(Math.round(25f * pulse + 30f));
        canvas.drawCircle(px, py, Interpolation.mix(pulse, 0.0035f, 0.017f, width), paint);
        paint.setAlpha(Math.round(pulse * 40f + 80f));
        canvas.drawCircle(px, py, width * 0.011f, paint);
        paint.setAlpha(255);
        canvas.drawCircle(px, py, width * 0.0062f, paint);
    }

    /**
     * An empty or reversed span returns before any paint state is touched. Otherwise arcRect is
     * set to the circle's bounding square and the paint is configured. The arc is then handed to
     * DrawHelper.drawWith with an ArcPainter built from this view, the angles and the canvas.
     */
    public final void drawArc(float cx, float cy, float r, float apertureDeg, float stroke,
            float fromAngle, float toAngle, int color, int alpha, Canvas canvas) {
        if (toAngle <= fromAngle)
            return;
        arcRect.set(cx - r, cy - r, cx + r, cy + r);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.BUTT);
        paint.setStrokeWidth(stroke);
        paint.setColor(color);
        paint.setAlpha(alpha);

        DrawHelper.drawWith(paint, new ArcPainter(this, toAngle, fromAngle, apertureDeg, canvas));
    }

    /**
     * Places the primary label at -62% and the secondary label at +62% of the given angle, 3% of
     * the height beyond the arc. Null or empty labels are skipped.
     */
    public final void drawLabels(Canvas canvas, float cx, float cy, float r, float apertureDeg,
            int height) {
        float off = r + height * 0.03f;
        float angle = apertureDeg * 0.62f;
        float textSize = height * 0.026f;

        if (primaryLabel != null && !primaryLabel.isEmpty()) {
            drawRotatedText(canvas, cx, cy, off, -angle,
                    primaryLabel, textSize,
                    labelColor == 0 ? getAccentColor() : labelColor, 150);
        }
        if (secondaryLabel != null && !secondaryLabel.isEmpty()) {
            drawRotatedText(canvas, cx, cy, off, angle,
                    secondaryLabel, textSize,
                    getAccentColor(), 190);
        }
    }

    public final void drawRotatedText(Canvas canvas, float cx, float cy, float off, float angle,
            String text, float textSize, int color, int alpha) {
        if (text == null || text.isEmpty())
            return;
        textPaint.setTextSize(textSize);
        textPaint.setColor(color);
        textPaint.setAlpha(alpha);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float descent = fm.descent;
        // Lowers the baseline so the text's ascent-to-descent box is centred on radius off rather
        // than resting on it. The net effect is baseline = target - (ascent + descent) / 2.
        float descender = ((fm.descent - fm.ascent) / 2f) - descent;
        canvas.save();
        canvas.rotate(angle, cx, cy);
        canvas.drawText(text, cx, cy - off + descender, textPaint);
        canvas.restore();
    }

    public void setMode(int mode) {
        if (this.mode != mode) {
            this.mode = mode;
            invalidate();
        }
    }

    public void setProgress(float progress) {
        // Clamps progress to 0..1, so 1.3 becomes 1. A change of 0.0005 or less is ignored, so
        // tiny updates don't trigger a redraw.
        float v = Math.max(0f, Math.min(1f, progress));
        if (Math.abs(this.progress - v) > 0.0005f) {
            this.progress = v;
            invalidate();
        }
    }

    public void setStages(float[] stages) {
        this.stages = stages;
        invalidate();
    }

    public void setStructureColor(int color) {
        if (this.structureColor != color) {
            this.structureColor = color;
            invalidate();
        }
    }

    public void setLabelColor(int color) {
        if (this.labelColor != color) {
            this.labelColor = color;
            invalidate();
        }
    }

    public void setTypeface(Typeface typeface) {
        // null falls back to the bold default set in the constructor.
        textPaint.setTypeface(typeface != null ? typeface : Typeface.DEFAULT_BOLD);
        invalidate();
    }
}
