/*
 * Draws a ring near the view's edge each frame. While the inherited phase is non-zero, it also
 * draws two opposite arcs tinted by a rotating sweep gradient, so a bright highlight travels
 * around them. The gradient is cached per accent colour, and each frame only its rotation and
 * translation are rebuilt. ringRect is set before the base ring is drawn through
 * DrawHelper.drawWith, and the arcs reuse it.
 */
package zennotec.launcher.jarvis.hud;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;

import unnamed.DrawHelper;
import unnamed.MultiRoleCallback;

public class HudOrbitRingView extends HudView {
    public static final int DEFAULT_MODE = 0;

    public final RectF ringRect;
    public final Paint ringPaint;

    public SweepGradient sweepShader;
    public final Matrix shaderMatrix;
    public int cachedColor;

    public HudOrbitRingView(Context context) {
        super(context);
        this.ringRect = new RectF();
        this.ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.shaderMatrix = new Matrix();
        this.cachedColor = 0;
        this.ringPaint.setStyle(Paint.Style.STROKE);
        this.ringPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public HudOrbitRingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.ringRect = new RectF();
        this.ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.shaderMatrix = new Matrix();
        this.cachedColor = 0;
        this.ringPaint.setStyle(Paint.Style.STROKE);
        this.ringPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    public final long getPeriodMillis() {
        return 20000L;
    }

    @Override
    public final void drawHud(Canvas canvas, int width, int height) {
        int min = Math.min(width, height);
        float cx = width / 2f;
        float cy = height / 2f;
        float stroke = Math.max(1f, min * 0.0104f);
        // Insets the radius by half the stroke, so the ring's outer edge lands at 48.75% of the
        // smaller side, inside the view. Example: a smaller side of 400 gives a stroke of 4.16 and
        // a radius of 192.92.
        float df = min * 0.4875f - (stroke / 2f);
        int color = getAccentColor();
        Paint paint = this.paint;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(color);
        paint.setAlpha(190);
        this.ringRect.set(cx - df, cy - df, cx + df, cy + df);
        DrawHelper.drawWith(paint, new MultiRoleCallback(this, 11, canvas));
        if (this.phase != 0f) {
            if (this.sweepShader == null || this.cachedColor != color) {
                // Transparent accent up to 72% of the turn, rising to full accent at 88%, peaking
                // at a tint halfway to white at 95%, then fading out by 100%. Masking with
                // 0x00FFFFFF clears the alpha. The tint adds half the remaining headroom to each
                // channel, so 100 becomes 177.
                int[] colors = {
                        0x00FFFFFF & color,
                        0x00FFFFFF & color,
                        color,
                        Color.rgb(Color.red(color) + (255 - Color.red(color)) / 2,
                                Color.green(color) + (255 - Color.green(color)) / 2,
                                Color.blue(color) + (255 - Color.blue(color)) / 2),
                        0x00FFFFFF & color
                };
                float[] positions = { 0.0f, 0.72f, 0.88f, 0.95f, 1.0f };
                this.sweepShader = new SweepGradient(0, 0, colors, positions);
                this.cachedColor = color;
            }
            Matrix matrix = this.shaderMatrix;
            matrix.reset();
            // Rotating by phase × 360° turns the highlight once around the centre per unit of
            // phase.
            matrix.postRotate(this.phase * 360f);
            matrix.postTranslate(cx, cy);
            this.sweepShader.setLocalMatrix(matrix);
            Paint arcGlowPaint = this.ringPaint;
            arcGlowPaint.setShader(this.sweepShader);
            arcGlowPaint.setStrokeWidth(stroke);
            // Draws two 111° arcs starting 181° apart, at 122° and 303° clockwise from three
            // o'clock, so they sit on opposite sides; ringPaint gives them round caps.
            canvas.drawArc(this.ringRect, 121 + 1, 111, false, arcGlowPaint);
            canvas.drawArc(this.ringRect, 302 + 1, 111, false, arcGlowPaint);
        }
    }
}
