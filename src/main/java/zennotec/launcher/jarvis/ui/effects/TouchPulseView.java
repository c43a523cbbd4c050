/*
 * showPulse converts a screen point into view coordinates and runs a 550 ms animator whose
 * progress drives onDraw. At the end, progress returns to -1, and onDraw then draws nothing.
 */
package zennotec.launcher.jarvis.ui.effects;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import unnamed.AppUtils;

/**
 * Full-screen overlay that never takes touches. On a long press it draws an expanding,
 * fading ring in the accent colour at the finger.
 */
public class TouchPulseView extends View {

    public final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final int[] location = new int[2];
    public float pulseX;
    public float pulseY;
    /** 0..1 while a pulse runs, -1 when idle. */
    public float progress = -1f;
    public ValueAnimator animator;

    public TouchPulseView(Context context) {
        super(context);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(3f * context.getResources().getDisplayMetrics().density);
        fillPaint.setStyle(Paint.Style.FILL);
        setWillNotDraw(false);
    }

    /** Starts a pulse centred on the screen point (rawX, rawY). */
    public void showPulse(float rawX, float rawY) {
        // Raw touch coordinates are screen-based; subtracting the view's screen position gives the
        // local centre onDraw needs.
        getLocationOnScreen(location);
        pulseX = rawX - location[0];
        pulseY = rawY - location[1];
        int accent = AppUtils.getAccentColor(getContext());
        ringPaint.setColor(accent);
        fillPaint.setColor(accent);
        // Cancelling ends the previous run, whose end listener resets progress before the new run
        // starts, so only one pulse draws at a time.
        if (animator != null) {
            animator.cancel();
        }
        ValueAnimator va = ValueAnimator.ofFloat(0f, 1f);
        va.setDuration(550L);
        va.setInterpolator(new DecelerateInterpolator());
        va.addUpdateListener(a -> {
            progress = (Float) a.getAnimatedValue();
            invalidate();
        });
        va.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                progress = -1f;
                invalidate();
            }
        });
        animator = va;
        va.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (progress < 0f) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        // Radius grows from 12 dp to 60 dp while alpha falls from 255 to 0; at progress 0.5 that
        // is 36 dp, ring alpha 128 and fill alpha 32.
        float radius = (12f + 48f * progress) * density;
        int alpha = Math.round(255 * (1f - progress));
        ringPaint.setAlpha(alpha);
        fillPaint.setAlpha(alpha / 4);
        // The fill is drawn before the ring, so the stroke stays on top of the translucent disc.
        canvas.drawCircle(pulseX, pulseY, radius, fillPaint);
        canvas.drawCircle(pulseX, pulseY, radius, ringPaint);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the animator so it no longer updates a detached view.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        super.onDetachedFromWindow();
    }
}
