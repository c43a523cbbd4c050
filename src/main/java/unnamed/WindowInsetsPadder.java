/*
 * Insets listener that keeps content clear of system bars and display cutouts. For each side it
 * takes the larger of the two insets. Left, top and right are added to the view's base padding,
 * while the bottom inset goes into the bottom margin of a separately stored view, and the base
 * bottom padding stays fixed.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import zennotec.launcher.jarvis.settings.EditIconActivity;

public final class WindowInsetsPadder implements WindowInsetsListener {
    public final int bottomMargin;
    public final int paddingLeft;
    public final int paddingTop;
    public final int paddingRight;
    public final int paddingBottom;
    public final View view;

    public WindowInsetsPadder(int left, int top, int right, int bottom, int margin, View view) {
        this.paddingLeft = left;
        this.paddingTop = top;
        this.paddingRight = right;
        this.paddingBottom = bottom;
        this.view = view;
        this.bottomMargin = margin;
    }

    @Override // unnamed.WindowInsetsListener
    public final InsetsCompat onApplyWindowInsets(View view, InsetsCompat insetsCompat) {
        int[] colors = EditIconActivity.presetColors;
        InsetsImpl impl = insetsCompat.impl;
        // 7: system bars, 128: display cutout
        InsetValues barInsets = impl.getInsets(7);
        InsetValues cutoutInsets = impl.getInsets(128);
        int maxTop = Math.max(barInsets.top, cutoutInsets.top);
        int maxLeft = Math.max(barInsets.left, cutoutInsets.left);
        int maxRight = Math.max(barInsets.right, cutoutInsets.right);
        int maxBottom = Math.max(barInsets.bottom, cutoutInsets.bottom);
        // Recomputed from the stored base values each time, so repeated dispatches never stack;
        // e.g. base top 16, bar 24, cutout 32 gives 16 + 32 = 48.
        view.setPadding(this.paddingLeft + maxLeft, this.paddingTop + maxTop, this.paddingRight + maxRight, this.paddingBottom);
        View target = this.view;
        // A null target, or one without margin layout params, gets no margin change.
        if (target != null && (target.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) target.getLayoutParams();
            marginLayoutParams.bottomMargin = this.bottomMargin + maxBottom;
            target.setLayoutParams(marginLayoutParams);
        }
        // Insets are returned unchanged, not consumed.
        return insetsCompat;
    }
}
