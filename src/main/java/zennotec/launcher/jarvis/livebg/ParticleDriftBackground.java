package zennotec.launcher.jarvis.livebg;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

import unnamed.UiTask;

/**
 * "Particle drift" live background: 22 soft dots drifting slowly and wrapping round the screen
 * edges. tickTask (UiTask 19) moves them every 42 ms while running and not paused.
 */
public class ParticleDriftBackground extends BaseLiveBackground {
    /** Number of particles. */
    public static final int CONFIG_VALUE = 22;

    public final UiTask tickTask = new UiTask(19, this);
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Random random = new Random();
    /** True while the particles move (tickTask runs). */
    public boolean running;
    public float[] xs;
    public float[] ys;
    public float[] velocityX;
    public float[] velocityY;
    public float[] radii;
    public float margin;

    public ParticleDriftBackground(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        margin = 20 * density;
        paint.setColor(Color.parseColor("#8831D9FF"));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w == 0 || h == 0) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        xs = new float[CONFIG_VALUE];
        ys = new float[CONFIG_VALUE];
        velocityX = new float[CONFIG_VALUE];
        velocityY = new float[CONFIG_VALUE];
        radii = new float[CONFIG_VALUE];
        for (int i = 0; i < CONFIG_VALUE; i++) {
            xs[i] = random.nextFloat() * w;
            ys[i] = random.nextFloat() * h;
            velocityX[i] = (random.nextFloat() - 0.5f) * density * 0.6f;
            velocityY[i] = (random.nextFloat() - 0.5f) * density * 0.6f;
            radii[i] = (1.5f + random.nextFloat() * 2.5f) * density;
        }
    }

    public final void scheduleFrame(Runnable step, long delayMs) {
        handler.removeCallbacks(step);
        handler.postDelayed(step, delayMs);
    }

    @Override
    public void onAnimationStateChanged(boolean animating) {
        running = animating;
        handler.removeCallbacks(tickTask);
        if (animating) {
            scheduleFrame(tickTask, 0L);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(0xFF0A0D12);
        if (xs == null) {
            return;
        }
        for (int i = 0; i < CONFIG_VALUE; i++) {
            canvas.drawCircle(xs[i], ys[i], radii[i], paint);
        }
    }
}
