/*
 * Draws a battery gauge in either a vertical or a horizontal layout: a tick scale, a rounded
 * outline, a fill sized by the level, a lightning bolt cut out of the fill, and a highlight line
 * with a dot at the fill's edge. While charging, a moving white gradient sweeps along the fill,
 * positioned from the inherited animationProgress. The paints, path, matrix and body rectangle are
 * shared by both layouts and reconfigured on every draw. Each setter repaints only when its value
 * actually changes; the charging and animation setters also restart the animation.
 */
package zennotec.launcher.jarvis.hud;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;

import unnamed.AppUtils;
import unnamed.HudStyleables;

public class HudBatteryView extends HudView {

    public final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF bodyRect = new RectF();
    public final Path boltPath = new Path();
    public final Matrix shaderMatrix = new Matrix();

    /**
     * Cached shine gradient, rebuilt only when the accent color or band length changes; the
     * initial length of -1 forces a build on first use.
     */
    public LinearGradient shader;
    public int shaderColor = 0;
    public float shaderLength = -1;

    public int level = 50;
    public boolean charging = false;
    public boolean animationAllowed = true;
    public boolean horizontal = false;
    public int tickColor = Color.WHITE;
    /**
     * Stays true once setTickColor has been called, so the ticks keep using tickColor instead of
     * the accent color.
     */
    public boolean tickColorSet = false;

    public HudBatteryView(Context context) {
        super(context);
        initPaints();
    }

    public HudBatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, HudStyleables.HUD_BATTERY_VIEW);
            // Index 0 of the HUD_BATTERY_VIEW attribute array supplies the orientation, defaulting
            // to vertical.
            horizontal = a.getBoolean(0, false);
            a.recycle();
        }
        initPaints();
    }

    @Override
    public final long getAnimationDuration() {
        // The duration is 2200 ms only while charging with animation allowed, and 0 in every other
        // case.
        return charging && animationAllowed ? 2200 : 0;
    }

    @Override
    public final void drawContent(Canvas canvas, int width, int height) {
        if (horizontal) {
            drawHorizontal(canvas, width, height);
        } else {
            drawVertical(canvas, width, height);
        }
    }

    private void drawVertical(Canvas canvas, int width, int height) {
        float s = width;
        int color = getAccentColor();
        // The stroke scales with the view's width and is never below 1 px; for example, a width of
        // 40 gives 1.8.
        float stroke = Math.max(1f, s * 0.045f);
        framePaint.setColor(tickColorSet ? tickColor : color);
        framePaint.setAlpha(190);
        framePaint.setStrokeWidth(stroke);
        int ticks = 8;
        for (int i = 0; i <= ticks; i++) {
            // Nine lines mark eight equal intervals running from stroke/2 to height - stroke/2, so
            // the end lines are not clipped. For example, with height 100 and stroke 1.8, i = 4
            // gives 0.9 + 98.2 * 4 / 8 = 50.
            float y = stroke / 2f + (height - stroke) * i / ticks;
            // Even ticks start at x = 0 and odd ticks at 8% of the width, so the two lengths
            // alternate.
            float len = width * (i % 2 == 0 ? 0f : 0.08f);
            canvas.drawLine(len, y, width * 0.2f, y, framePaint);
        }
        framePaint.setColor(color);
        // The body spans 36% to 80% of the width and is inset by half a stroke at the top and
        // bottom, which keeps the outline inside the view.
        bodyRect.set(width * 0.36f, stroke / 2f, width * 0.80f, height - stroke / 2f);
        float r = bodyRect.width() * 0.16f;
        framePaint.setAlpha(220);
        canvas.drawRoundRect(bodyRect, r, r, framePaint);
        int percent = level;
        if (percent > 0) {
            float inset = stroke;
            float bottom = bodyRect.bottom - stroke;
            // The fill grows upward from the bottom across the inner height, which is the body
            // height minus two strokes. For example, a body of 98.2 with stroke 1.8 at level 50
            // gives 94.6 * 0.5 = 47.3 of fill.
            float top = bottom - (bodyRect.height() - stroke * 2f) * (percent / 100f);
            RectF fr = new RectF(bodyRect.left + inset, top, bodyRect.right - inset, bottom);
            // Dibuja el relleno aislado dentro de un layer propio para poder
            // "borrar" el rayo y que deje ver el fondo en lugar del color.
            int layer = canvas.saveLayer(0, 0, width, height, null);
            fillPaint.setColor(color);
            // The fill is slightly more opaque while charging.
            fillPaint.setAlpha(charging ? 210 : 185);
            float fr2 = r * 0.7f;
            canvas.drawRoundRect(fr, fr2, fr2, fillPaint);

            if (charging && animationProgress != 0) {
                drawShine(canvas, fr, color, false);
            }

            float cx = bodyRect.centerX();
            float cy = height / 2f;
            float bs = height * 0.3f;
            // The bolt is cut whether or not the battery is charging. Because it is cleared after
            // the shine, the shine is cut out as well.
            drawBolt(cx, cy, bs);
            canvas.drawPath(boltPath, clearPaint);

            // Restoring the layer here keeps the highlight line and dot out of the cleared region.
            canvas.restoreToCount(layer);
            framePaint.setColor(AppUtils.getHighlightColor(getContext()));
            framePaint.setAlpha(255);
            framePaint.setStrokeWidth(stroke * 1.3f);
            // The highlight runs across the full body width at the fill's top, with a dot at the
            // right edge.
            canvas.drawLine(bodyRect.left, top, bodyRect.right, top, framePaint);
            fillPaint.setColor(AppUtils.getHighlightColor(getContext()));
            fillPaint.setAlpha(255);
            canvas.drawCircle(bodyRect.right, top, s * 0.085f, fillPaint);
        }
    }

    private void drawHorizontal(Canvas canvas, int width, int height) {
        float s = height;
        int color = getAccentColor();
        float stroke = Math.max(1f, s * 0.045f);
        framePaint.setColor(tickColorSet ? tickColor : color);
        framePaint.setAlpha(190);
        framePaint.setStrokeWidth(stroke);
        float sx = stroke / 2f;
        float span = width - stroke;
        // Tick spacing targets about 0.203 of the height, and the count is rounded to an even
        // number (at least 2) so both ends are even indices and get long ticks. For example,
        // height 50 and width 200 give stroke 2.25 and span 197.75; 197.75 / 20.3 ≈ 9.74, which
        // rounds to 10, so there are 20 ticks.
        int ticks = Math.max(2, 2 * Math.round(span / (Math.max(1f, s * 0.203f) * 2f)));
        for (int i = 0; i <= ticks; i++) {
            float x = sx + span * i / ticks;
            float len = height * (i % 2 == 0 ? 0f : 0.08f);
            // The ticks sit in the band from 80% of the height down to the bottom edge, below the
            // body. Odd ticks are shortened by 8% of the height.
            canvas.drawLine(x, height - len, x, height * 0.8f, framePaint);
        }
        framePaint.setColor(color);
        // The body spans vertically from 20% to 64% of the height.
        bodyRect.set(stroke / 2f, s * 0.19999999f, width - stroke / 2f, s * 0.64f);
        float r = bodyRect.height() * 0.16f;
        framePaint.setAlpha(220);
        canvas.drawRoundRect(bodyRect, r, r, framePaint);
        int percent = level;
        if (percent > 0) {
            float inset = stroke;
            float left = bodyRect.left + stroke;
            float fillWidth = bodyRect.width() - stroke * 2f;
            // The fill grows rightward over the inner width, which is the body width minus two
            // strokes, scaled by level / 100.
            float fillRight = left + fillWidth * (percent / 100f);
            RectF fr = new RectF(bodyRect.left + inset, bodyRect.top + inset, fillRight,
                    bodyRect.bottom - stroke);
            // Dibuja el relleno aislado dentro de un layer propio para poder
            // "borrar" el rayo y que deje ver el fondo en lugar del color.
            int layer = canvas.saveLayer(0, 0, width, height, null);
            fillPaint.setColor(color);
            fillPaint.setAlpha(charging ? 210 : 185);
            float fr2 = r * 0.7f;
            canvas.drawRoundRect(fr, fr2, fr2, fillPaint);

            if (charging && animationProgress != 0) {
                drawShine(canvas, fr, color, true);
            }

            // The bolt is placed near the left end, 0.9 body heights from the body's left edge,
            // where even a low fill can reach it.
            float cx = bodyRect.left + bodyRect.height() * 0.9f;
            float cy = bodyRect.centerY();
            float bs = bodyRect.height() * 0.72f;
            drawBolt(cx, cy, bs);
            canvas.drawPath(boltPath, clearPaint);

            canvas.restoreToCount(layer);
            framePaint.setColor(AppUtils.getHighlightColor(getContext()));
            framePaint.setAlpha(255);
            framePaint.setStrokeWidth(stroke * 1.3f);
            // The highlight is a vertical line over the full body height at the fill's right edge,
            // with a dot at the body's top.
            canvas.drawLine(fillRight, bodyRect.top, fillRight, bodyRect.bottom, framePaint);
            fillPaint.setColor(AppUtils.getHighlightColor(getContext()));
            fillPaint.setAlpha(255);
            canvas.drawCircle(fillRight, bodyRect.top, s * 0.085f, fillPaint);
        }
    }

    /**
     * Builds a closed six-point bolt in the shared boltPath, overwriting its previous contents, so
     * the path must be drawn before the next call. The size is the bolt's height and its width is
     * size / 2.1; for example, size 30 gives w ≈ 14.29 and a top tip at (cx + 6.43, cy - 15).
     */
    public final void drawBolt(float cx, float cy, float size) {
        float w = size / 2.1f;
        float h = size;
        boltPath.reset();
        boltPath.moveTo(cx + w * 0.45f, cy - h * 0.5f);        // punta superior
        boltPath.lineTo(cx - w * 0.55f, cy + h * 0.12f);       // flanco izq superior
        boltPath.lineTo(cx - w * 0.05f, cy + h * 0.12f);       // ranura superior
        boltPath.lineTo(cx - w * 0.35f, cy + h * 0.5f);        // punta inferior
        boltPath.lineTo(cx + w * 0.55f, cy - h * 0.10f);       // flanco der inferior
        boltPath.lineTo(cx + w * 0.05f, cy - h * 0.10f);       // ranura inferior
        boltPath.close();
    }

    public int getLevel() {
        return level;
    }

    public final void drawShine(Canvas canvas, RectF fr, int color, boolean h) {
        // The shine band is 45% of the fill's length along the sweep axis.
        float length = (h ? fr.width() : fr.height()) * 0.45f;
        // An empty fill gives no band, so no gradient is created.
        if (length <= 0) return;
        if (shader == null || shaderColor != color || shaderLength != length) {
            // Clearing the alpha bits makes both ends of the gradient fade to fully transparent.
            int rgb = 0x00FFFFFF & color;
            shader = h
                    ? new LinearGradient(-length / 2, 0, length / 2, 0,
                    new int[]{rgb, 0xFFFFFFFF, rgb},
                    new float[]{0, 0.5f, 1}, Shader.TileMode.CLAMP)
                    : new LinearGradient(0, -length / 2, 0, length / 2,
                    new int[]{rgb, 0xFFFFFFFF, rgb},
                    new float[]{0, 0.5f, 1}, Shader.TileMode.CLAMP);
            shaderColor = color;
            shaderLength = length;
        }
        shaderMatrix.reset();
        if (h) {
            // At progress 0 the band's center is at fr.left - length/2, entirely before the fill,
            // and at progress 1 it is at fr.right + length/2, entirely past it.
            shaderMatrix.postTranslate(fr.left - length / 2 + (fr.width() + length) * animationProgress, 0);
        } else {
            // The vertical band travels bottom to top. For a fill 100 tall, the length is 45 and
            // the center moves from fr.bottom + 22.5 to fr.bottom - 122.5, which is fr.top - 22.5.
            shaderMatrix.postTranslate(0, fr.bottom + length / 2 - (fr.height() + length) * animationProgress);
        }
        shader.setLocalMatrix(shaderMatrix);
        fillPaint.setShader(shader);
        fillPaint.setAlpha(120);
        canvas.drawRect(fr, fillPaint);
        // The shader is removed and the alpha restored so later uses of fillPaint draw solid
        // color.
        fillPaint.setShader(null);
        fillPaint.setAlpha(255);
    }

    public final void initPaints() {
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeCap(Paint.Cap.BUTT);
        fillPaint.setStyle(Paint.Style.FILL);
        clearPaint.setStyle(Paint.Style.FILL);
        // CLEAR mode zeroes the pixels under the bolt inside the saved layer.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    public void setAnimationAllowed(boolean allowed) {
        if (animationAllowed != allowed) {
            animationAllowed = allowed;
            restartAnimation();
            invalidate();
        }
    }

    public void setCharging(boolean charging) {
        if (this.charging != charging) {
            this.charging = charging;
            restartAnimation();
            invalidate();
        }
    }

    public void setHorizontal(boolean horizontal) {
        if (this.horizontal != horizontal) {
            this.horizontal = horizontal;
            invalidate();
        }
    }

    public void setLevel(int level) {
        // The level is clamped to 0..100 before comparing; for example, 130 becomes 100 and -5
        // becomes 0. A level of 0 draws no fill, no bolt and no highlight.
        level = Math.max(0, Math.min(100, level));
        if (this.level != level) {
            this.level = level;
            invalidate();
        }
    }

    public void setTickColor(int color) {
        // The flag is set even when the color equals the current one, which switches the ticks off
        // the accent color permanently.
        tickColorSet = true;
        if (tickColor != color) {
            tickColor = color;
            invalidate();
        }
    }
}
