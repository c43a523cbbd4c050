package unnamed;

import android.view.View;

import zennotec.launcher.jarvis.settings.EditIconActivity;

/**
 * Taps on the icon editor's choices, by mode: 0 an accent colour cell ({@code value} is the
 * colour), 1 a source capsule ({@code value} is its index in sourceItems).
 */
public final class SourceClickListener implements View.OnClickListener {
    public final EditIconActivity activity;
    public final int value;
    public final int mode;

    public SourceClickListener(EditIconActivity activity, int value, int mode) {
        this.activity = activity;
        this.value = value;
        this.mode = mode;
    }

    @Override
    public final void onClick(View v) {
        if (mode == 0) {
            applyColor(activity, value);
            return;
        }
        activity.selectedSource = value;
        activity.refreshSourceSelection();
    }

    /**
     * Makes {@code color} the app's pending JARVIS accent (-1 is the theme default): marks it in
     * the grid and rebuilds the preview with the JARVIS source chosen. It is stored only by Apply
     * (SaveSelectionClickListener), behind the premium check.
     */
    public static void applyColor(EditIconActivity activity, int color) {
        activity.currentColor = color;
        activity.updateColorSelection();
        activity.themeDefaultCheck.setVisibility(color == -1 ? View.VISIBLE : View.GONE);
        activity.selectedSource = activity.indexOfSourceType("JARVIS");
        if (!activity.sourceItems.isEmpty()) activity.refreshSourceSelection();
    }
}
