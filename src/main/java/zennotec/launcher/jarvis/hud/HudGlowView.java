/*
 * Draws a radial glow at the view's centre that grows and brightens over the first half of each
 * phase cycle, then shrinks back. The gradient is built once in unit space and cached until the
 * accent colour changes. Each frame only the shared matrix is rebuilt, to scale the gradient to
 * the current radius and move it to the centre.
 */
package zennotec.launcher.jarvis.hud;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import unnamed.Interpolation;

public class HudGlowView extends HudView {

    public final Paint glowPaint;
    public RadialGradient glowShader;
    public int cachedColor;
    public final Matrix shaderMatrix;

    public HudGlowView(Context context) {
        super(context);
        this.glowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.cachedColor = 0;
        this.shaderMatrix = new Matrix();
        this.glowPaint.setStyle(Paint.Style.FILL);
    }

    public HudGlowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.glowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.cachedColor = 0;
        this.shaderMatrix = new Matrix();
        this.glowPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public final long getPeriodMillis() {
        return 3400L;
    }

    @Override
    public final void drawHud(Canvas canvas, int width, int height) {
        int min = Math.min(width, height);
        float cx = width / 2f;
        float cy = height / 2f;
        int baseColor = getAccentColor();
        // w = 0.5 - 0.5·cos(2π·phase) is 0 at phase 0, 1 at phase 0.5 and 0 again at 1. Size and
        // alpha therefore pulse smoothly, with alpha running from 190 at w = 0 to 255 at w = 1.
        float w = (float) (0.5 - Math.cos(2 * Math.PI * this.phase) * 0.5);
        float radius = Interpolation.mix(w, 0.08000001f, 0.42f, min);
        int alpha = (int) (190f + 65f * w);
        if (radius <= 0f)
            return;
        if (this.glowShader == null || this.cachedColor != baseColor) {
            // The gradient has a white core, accent at alpha 150 by 45% of the radius, and accent
            // with zero alpha at the rim, so the glow fades out at its edge.
            int[] colors = {
                    0xFFFFFFFF,
                    Color.argb(150, Color.red(baseColor), Color.green(baseColor), Color.blue(baseColor)),
                    0x00000000 | (baseColor & 0x00FFFFFF)
            };
            float[] stops = { 0.0f, 0.45f, 1.0f };
            this.glowShader = new RadialGradient(0, 0, 1, colors, stops, Shader.TileMode.CLAMP);
            this.cachedColor = baseColor;
        }
        Matrix matrix = this.shaderMatrix;
        matrix.reset();
        // Scaling comes before translating, so the unit circle at the origin becomes a circle of
        // the current radius at (cx, cy).
        matrix.postScale(radius, radius);
        matrix.postTranslate(cx, cy);
        this.glowShader.setLocalMatrix(matrix);
        Paint paint = this.glowPaint;
        paint.setShader(this.glowShader);
        paint.setAlpha(alpha);
        canvas.drawCircle(cx, cy, radius, paint);
    }
}
