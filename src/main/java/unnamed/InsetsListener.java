package unnamed;

import android.view.View;

import zennotec.launcher.jarvis.assistant.AssistantActivity;

/**
 * Window-insets listeners of the app's screens. Kind 1, the assistant: the root gets the side
 * buffer plus the side system bars, the header the status bar, and the activity keeps the status
 * bar and keyboard insets for its console (updateInsets). Kind 2, the static wallpaper list: the
 * root keeps its own padding plus the status bar on top and the navigation bar at the bottom.
 */
public final class InsetsListener implements WindowInsetsListener {
    // Types of WindowInsetsCompat: 7 = system bars, 8 = keyboard.
    private static final int SYSTEM_BARS = 7;
    private static final int IME = 8;

    public final int kind;
    public final AssistantActivity activity;
    public final int sideBuffer;
    public final View header;
    /** The padding the view had before the first insets, or null until then. */
    public int[] basePadding;

    public InsetsListener(int kind) {
        this.kind = kind;
        this.activity = null;
        this.sideBuffer = 0;
        this.header = null;
    }

    public InsetsListener(AssistantActivity activity, int sideBuffer, View header) {
        this.kind = 1;
        this.activity = activity;
        this.sideBuffer = sideBuffer;
        this.header = header;
    }

    @Override
    public InsetsCompat onApplyWindowInsets(View view, InsetsCompat insets) {
        InsetValues bars = insets.impl.getInsets(SYSTEM_BARS);
        if (basePadding == null) {
            basePadding = new int[]{view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom()};
        }
        int[] base = basePadding;
        if (kind == 1) {
            InsetValues ime = insets.impl.getInsets(IME);
            view.setPadding(base[0] + bars.left + sideBuffer, base[1], base[2] + bars.right + sideBuffer, base[3]);
            if (header != null) {
                header.setPadding(header.getPaddingLeft(), bars.top, header.getPaddingRight(), header.getPaddingBottom());
            }
            activity.insetTop = bars.top;
            activity.insetLeft = ime.left;
            activity.insetBottom = ime.bottom;
            activity.updateInsets();
        } else {
            view.setPadding(base[0], base[1] + bars.top, base[2], base[3] + bars.bottom);
        }
        return insets;
    }
}
