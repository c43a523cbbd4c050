package zennotec.launcher.jarvis.hud;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.graphics.Region;
import android.os.Build;
import android.view.View;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;

import unnamed.AppUtils;

/**
 * Animated base of the HUD views. While attached, a repeating animator runs a value from 0 to 1
 * over the period that the subclass gives and redraws the view each frame. Subclasses use one of
 * two forms: getPeriodMillis/drawHud/phase or getAnimationDuration/drawContent/animationProgress.
 * A period of 0 draws still.
 */
public abstract class HudView extends View {

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Position in the current period, 0..1. */
    public float phase;
    /** The same value as phase, under the name that the second form uses. */
    public float animationProgress;
    public int accentColor;
    public ValueAnimator animator;
    /** Views that the drawing leaves out (their bounds are clipped away), e.g. the home slots. */
    public ArrayList<View> obstacleViews;
    public final int[] location = new int[2];
    public final int[] obstacleLocation = new int[2];

    public HudView(Context context) {
        super(context);
    }

    public HudView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public long getPeriodMillis() {
        return 0;
    }

    public long getAnimationDuration() {
        return getPeriodMillis();
    }

    public void drawHud(Canvas canvas, int width, int height) {
    }

    public void drawContent(Canvas canvas, int width, int height) {
        drawHud(canvas, width, height);
    }

    /** The colour set by setAccentColor, else the theme's accent. */
    public int getAccentColor() {
        return accentColor != 0 ? accentColor : AppUtils.getAccentColor(getContext());
    }

    public void setAccentColor(int color) {
        if (accentColor != color) {
            accentColor = color;
            invalidate();
        }
    }

    public void setObstacleViews(ArrayList<View> views) {
        obstacleViews = views;
        invalidate();
    }

    /** Clips the bounds of the visible obstacle views out of the canvas. */
    public void clipObstacles(Canvas canvas) {
        if (obstacleViews == null || obstacleViews.isEmpty()) return;
        getLocationInWindow(location);
        for (View v : obstacleViews) {
            if (v == null || v == this || v.getVisibility() != VISIBLE || v.getAlpha() == 0f
                    || v.getWidth() == 0 || !v.isAttachedToWindow()) continue;
            v.getLocationInWindow(obstacleLocation);
            float left = obstacleLocation[0] - location[0];
            float top = obstacleLocation[1] - location[1];
            float right = left + v.getWidth() * v.getScaleX();
            float bottom = top + v.getHeight() * v.getScaleY();
            if (Build.VERSION.SDK_INT >= 26) {
                canvas.clipOutRect(left, top, right, bottom);
            } else {
                canvas.clipRect(left, top, right, bottom, Region.Op.DIFFERENCE);
            }
        }
    }

    /** Stops the running animator and starts one with the current period, if any. */
    public void restartAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        phase = animationProgress = 0;
        long period = getAnimationDuration();
        if (period <= 0 || !isAttachedToWindow()) return;
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(period);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(a -> {
            phase = animationProgress = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restartAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getWidth() > 0 && getHeight() > 0) {
            int save = canvas.save();
            clipObstacles(canvas);
            drawContent(canvas, getWidth(), getHeight());
            canvas.restoreToCount(save);
        }
    }
}
