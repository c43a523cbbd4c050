package unnamed;

import android.view.View;

/**
 * Inset padding of a settings screen: the root keeps its own padding plus the system bars on the
 * top and the sides; the scrolling content (source) keeps its padding plus the bottom bar, so its
 * last row clears the navigation bar.
 */
public final class PaddingState implements WindowInsetsListener {
    public final View source;
    public final int left;
    public final int top;
    public final int right;
    public final int bottom;
    public final int sourceLeft;
    public final int sourceTop;
    public final int sourceRight;
    public final int sourceBottom;

    public PaddingState(View source, int left, int top, int right, int bottom,
                        int sourceLeft, int sourceTop, int sourceRight, int sourceBottom) {
        this.source = source;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.sourceLeft = sourceLeft;
        this.sourceTop = sourceTop;
        this.sourceRight = sourceRight;
        this.sourceBottom = sourceBottom;
    }

    @Override
    public InsetsCompat onApplyWindowInsets(View view, InsetsCompat insets) {
        // 7: system bars.
        InsetValues bars = insets.impl.getInsets(7);
        if (source != null && source != view) {
            view.setPadding(left + bars.left, top + bars.top, right + bars.right, bottom);
            source.setPadding(sourceLeft, sourceTop, sourceRight, sourceBottom + bars.bottom);
        } else {
            view.setPadding(left + bars.left, top + bars.top, right + bars.right, bottom + bars.bottom);
        }
        return insets;
    }
}
