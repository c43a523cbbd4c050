package unnamed;

import android.animation.ValueAnimator;
import android.appwidget.AppWidgetHostView;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import zennotec.launcher.jarvis.homepage.JarvisHomeFragment;

/**
 * Animates a resized widget from its old pixel bounds to its new ones (200 ms), then sizes the
 * hosted widget for its new span and relays the grid.
 */
public final class ResizeAnimation implements Runnable {
    public final JarvisHomeFragment fragment;
    public final View view;
    public final int fromW, toW, fromH, toH, fromL, toL, fromT, toT;
    public final int colSpan, rowSpan;

    public ResizeAnimation(JarvisHomeFragment fragment, View view, int fromW, int toW, int fromH, int toH,
                           int fromL, int toL, int fromT, int toT, int colSpan, int rowSpan) {
        this.fragment = fragment;
        this.view = view;
        this.fromW = fromW;
        this.toW = toW;
        this.fromH = fromH;
        this.toH = toH;
        this.fromL = fromL;
        this.toL = toL;
        this.fromT = fromT;
        this.toT = toT;
        this.colSpan = colSpan;
        this.rowSpan = rowSpan;
    }

    @Override
    public final void run() {
        if (fragment.homeGrid == null) return;
        // After the relayout the view already sits at its new bounds; the animation starts from
        // the old ones expressed as scale and translation around its top-left corner.
        view.setPivotX(0f);
        view.setPivotY(0f);
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(200L);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(a -> {
            float t = (float) a.getAnimatedValue();
            float w = fromW + (toW - fromW) * t;
            float h = fromH + (toH - fromH) * t;
            float l = fromL + (toL - fromL) * t;
            float top = fromT + (toT - fromT) * t;
            view.setScaleX(toW > 0 ? w / toW : 1f);
            view.setScaleY(toH > 0 ? h / toH : 1f);
            view.setTranslationX(l - toL);
            view.setTranslationY(top - toT);
        });
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                view.setScaleX(1f);
                view.setScaleY(1f);
                view.setTranslationX(0f);
                view.setTranslationY(0f);
                AppWidgetHostView hostView = JarvisHomeFragment.findWidgetHostView(view);
                if (hostView != null && fragment.homeGrid != null) {
                    fragment.sizeWidgetView(hostView, colSpan, rowSpan);
                }
                if (fragment.homeGrid != null) fragment.homeGrid.requestLayout();
            }
        });
        animator.start();
    }
}
