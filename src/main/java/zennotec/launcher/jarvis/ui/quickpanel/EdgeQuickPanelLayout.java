/*
 * All touch routing happens in dispatchTouchEvent. A down in the edge zone starts tracking, moves
 * drag the panel's translationX between 0 (fully in) and hiddenTranslationX(), and the release
 * animates it open or closed through animateTo. The flags open, tracking and dragging, and the
 * single running animator, are shared by the touch code, show/close and onLayout, which re-parks
 * the closed panel after layout. The panel is taken in onFinishInflate, so it must be the first
 * inflated child.
 */
package zennotec.launcher.jarvis.ui.quickpanel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import unnamed.AppUtils;

/**
 * Full-screen host of the edge quick panel. A swipe that starts at the right screen edge pulls the
 * panel (the first child, {@link #content}) in; a tap beside the open panel or a swipe back to the
 * edge pushes it out. While closed, every touch outside the edge zone passes to the views below.
 */
public class EdgeQuickPanelLayout extends FrameLayout {

    /** Asked before the panel may open (onboarding, drags and open sheets keep it shut). */
    public interface Gate {
        boolean canOpen();
    }

    public View content;
    /**
     * Target state: set when an open or close animation starts, not when it ends.
     */
    public boolean open;
    public boolean dragging;
    public boolean tracking;
    public ValueAnimator animator;
    public Gate gate;

    public final int touchSlop;
    public final int edgeWidth;
    public float downX;
    public float downY;
    /**
     * Panel translation when a drag begins; always the hidden offset, since tracking only starts
     * while closed.
     */
    public float startTranslation;

    public EdgeQuickPanelLayout(Context context) {
        this(context, null);
    }

    public EdgeQuickPanelLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EdgeQuickPanelLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        edgeWidth = Math.round(20f * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            content = getChildAt(0);
            // Kept invisible until first opened, so it neither shows nor catches touches before it
            // is moved off-screen.
            content.setVisibility(INVISIBLE);
        }
        refresh();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The panel's width is only known after layout, so the closed panel is pushed off-screen
        // here. This is skipped while open, dragging or animating, so a layout pass never snaps a
        // moving panel.
        if (content != null && !open && !dragging && animator == null) {
            content.setTranslationX(hiddenTranslationX());
        }
    }

    public void setGate(Gate gate) {
        this.gate = gate;
    }

    /** Translation that puts the panel just beyond the right screen edge. */
    public float hiddenTranslationX() {
        if (content == null) {
            return 0f;
        }
        ViewGroup.LayoutParams lp = content.getLayoutParams();
        int margin = lp instanceof MarginLayoutParams ? ((MarginLayoutParams) lp).rightMargin : 0;
        // Example: a 300 px panel with a 16 px right margin needs 316 px to clear the edge.
        return content.getWidth() + margin;
    }

    /** Re-tints the panel and its buttons with the current theme colours. */
    public void refresh() {
        if (content == null) {
            return;
        }
        int accent = AppUtils.getAccentColor(getContext());
        // A fresh background per call picks up the current accent. Only direct children are
        // tinted: ImageViews by tint list, TextViews by colour and typeface.
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xE6101418);
        bg.setCornerRadius(18f * getResources().getDisplayMetrics().density);
        bg.setStroke(Math.max(1, Math.round(getResources().getDisplayMetrics().density)), accent);
        content.setBackground(bg);
        if (content instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) content;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child instanceof ImageView) {
                    ((ImageView) child).setImageTintList(ColorStateList.valueOf(accent));
                } else if (child instanceof TextView) {
                    ((TextView) child).setTextColor(accent);
                    ((TextView) child).setTypeface(AppUtils.getTypeface(getContext()));
                }
            }
        }
    }

    public void show() {
        // Only opening is gated; close always proceeds.
        if (content == null || (gate != null && !gate.canOpen())) {
            return;
        }
        animateTo(0f, true);
    }

    /** Animated close. */
    public void close() {
        if (content == null) {
            return;
        }
        animateTo(hiddenTranslationX(), false);
    }

    /** Same as {@link #close()}; used before a panel action runs. */
    public void hide() {
        close();
    }

    private void animateTo(float target, final boolean opening) {
        if (animator != null) {
            animator.cancel();
        }
        open = opening;
        content.setVisibility(VISIBLE);
        // Starts from the current translation, so a reversed move or a released drag continues
        // from where the panel is.
        ValueAnimator va = ValueAnimator.ofFloat(content.getTranslationX(), target);
        va.setDuration(220L);
        va.addUpdateListener(a -> content.setTranslationX((Float) a.getAnimatedValue()));
        va.addListener(new AnimatorListenerAdapter() {
            boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Clears the field only if it still refers to this run, so a newer animator is not
                // lost.
                if (animator == animation) {
                    animator = null;
                }
                // An interrupted close must not hide the panel, since the animation that replaced
                // it may be opening it.
                if (!cancelled && !opening) {
                    content.setVisibility(INVISIBLE);
                }
            }
        });
        animator = va;
        va.start();
    }

    private boolean insideContent(float x, float y) {
        // Horizontal bounds follow translationX; vertical bounds use the layout position
        // unchanged.
        return content != null && content.getVisibility() == VISIBLE
                && x >= content.getLeft() + content.getTranslationX()
                && x <= content.getRight() + content.getTranslationX()
                && y >= content.getTop() && y <= content.getBottom();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (content == null) {
            // Without a panel nothing is consumed and touches go to the views beneath.
            return false;
        }
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            dragging = false;
            tracking = false;
            if (open) {
                if (insideContent(downX, downY)) {
                    return super.dispatchTouchEvent(ev);
                }
                // A touch beside the open panel closes it and is consumed.
                close();
                return true;
            }
            // Returning true claims the gesture so its later events come back here; returning
            // false below hands the whole gesture to the views beneath.
            if (downX >= getWidth() - edgeWidth && (gate == null || gate.canOpen())) {
                tracking = true;
                startTranslation = hiddenTranslationX();
                return true;
            }
            return false;
        }
        if (tracking) {
            float dx = ev.getX() - downX;
            if (action == MotionEvent.ACTION_MOVE) {
                // A drag starts only once the finger has moved left by more than the touch slop
                // and more horizontally than vertically.
                if (!dragging && -dx > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    if (animator != null) {
                        animator.cancel();
                        animator = null;
                    }
                    content.setVisibility(VISIBLE);
                }
                if (dragging) {
                    float hidden = hiddenTranslationX();
                    // Clamped to 0..hidden; example: hidden 316 and dx = -100 put the panel at
                    // 216.
                    content.setTranslationX(Math.max(0f, Math.min(hidden, startTranslation + dx)));
                }
                return true;
            }
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                boolean wasDragging = dragging;
                tracking = false;
                dragging = false;
                // Opens only on a real lift after a drag brought it past 40 percent of the way in.
                // With hidden 316 the threshold is 189.6, so 150 opens and 216 closes; a cancel,
                // or a tap without a drag, closes.
                if (wasDragging && content.getTranslationX() < hiddenTranslationX() * 0.6f
                        && action == MotionEvent.ACTION_UP) {
                    show();
                } else {
                    close();
                }
                return true;
            }
            return true;
        }
        // Other events reach the panel only while it is open; while closed, they are passed over.
        return open && super.dispatchTouchEvent(ev);
    }
}
