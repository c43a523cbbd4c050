package zennotec.launcher.jarvis.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

/**
 * Home background: a diagonal five-tone gradient (built by the activity from the theme tone) with
 * slowly drifting particles in the accent colour. Particles move only while the view is shown.
 */
public class MotionBackgroundView extends View {

    public int gradientColor1;
    public int gradientColor2;
    public int gradientColor3;
    public int gradientColor4;
    public int gradientColor5;
    public LinearGradient gradient;
    public final Paint gradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint particlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public float particleSpeedFactor = 1f;
    public int particleColor = 0xFF31D9FF;
    public final int particleCount = 36;
    public final float[] px = new float[particleCount];
    public final float[] py = new float[particleCount];
    public final float[] pv = new float[particleCount];
    public final float[] pr = new float[particleCount];
    public long lastFrame;
    public final Random random = new Random(7);

    public MotionBackgroundView(Context context) {
        this(context, null);
    }

    public MotionBackgroundView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MotionBackgroundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        for (int i = 0; i < particleCount; i++) {
            px[i] = random.nextFloat();
            py[i] = random.nextFloat();
            pv[i] = 0.01f + random.nextFloat() * 0.03f;
            pr[i] = 1f + random.nextFloat() * 2.5f;
        }
        particlePaint.setColor(particleColor);
    }

    public void setParticleSpeedFactor(float factor) {
        this.particleSpeedFactor = factor;
    }

    public void setParticleColor(int color) {
        this.particleColor = color;
        particlePaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        if (w == 0 || h == 0) {
            return;
        }
        if (gradient != null) {
            canvas.drawRect(0, 0, w, h, gradientPaint);
        } else {
            canvas.drawColor(gradientColor1);
        }
        long now = android.os.SystemClock.uptimeMillis();
        float dt = lastFrame == 0 ? 0f : Math.min(0.1f, (now - lastFrame) / 1000f);
        lastFrame = now;
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < particleCount; i++) {
            py[i] -= pv[i] * particleSpeedFactor * dt;
            if (py[i] < 0f) {
                py[i] += 1f;
                px[i] = random.nextFloat();
            }
            particlePaint.setAlpha(60 + (i * 37) % 140);
            canvas.drawCircle(px[i] * w, py[i] * h, pr[i] * density, particlePaint);
        }
        if (isShown()) {
            postInvalidateOnAnimation();
        }
    }
}
