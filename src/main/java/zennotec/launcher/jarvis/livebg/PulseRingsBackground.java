package zennotec.launcher.jarvis.livebg;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.animation.LinearInterpolator;

import unnamed.UiTask;

/**
 * "Pulse rings" live background: three rings grow from the centre and fade, one after another,
 * in a 3 s loop. restartRings starts the loop again from the first ring (UiTask 21, posted when
 * the animation starts or wakes).
 */
public class PulseRingsBackground extends BaseLiveBackground {
    /** Length of one pulse in milliseconds. */
    public static final int CONFIG_VALUE = 3000;
    private static final int RINGS = 3;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    private float phase;
    public boolean running;
    public final UiTask restartTask = new UiTask(21, this);

    public PulseRingsBackground(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        paint.setColor(Color.parseColor("#31D9FF"));
    }

    public final void restartRings() {
        if (animator != null) {
            animator.cancel();
        }
        running = true;
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(CONFIG_VALUE);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(a -> {
            phase = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    public void onAnimationStateChanged(boolean animating) {
        handler.removeCallbacks(restartTask);
        if (animating) {
            handler.post(restartTask);
            return;
        }
        running = false;
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        onAnimationStateChanged(false);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(0xFF0A0D12);
        float maxR = (float) Math.hypot(getWidth(), getHeight()) / 2f;
        for (int i = 0; i < RINGS; i++) {
            float p = (phase + i / (float) RINGS) % 1f;
            paint.setAlpha((int) (255 * (1f - p)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, p * maxR, paint);
        }
    }
}
