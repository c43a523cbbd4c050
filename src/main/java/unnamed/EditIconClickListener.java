package unnamed;

import android.view.View;

import zennotec.launcher.jarvis.settings.EditIconActivity;

/**
 * Taps on the icon editor, by mode: 0 the "theme default" colour row, 1 the accent section
 * (chooses the JARVIS source, the only one the accent applies to), 2 cancel.
 */
public final class EditIconClickListener implements View.OnClickListener {
    public final EditIconActivity activity;
    public final int mode;

    public EditIconClickListener(EditIconActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                SourceClickListener.applyColor(activity, -1);
                return;
            case 1:
                if (!activity.jarvisSelected) {
                    activity.selectedSource = activity.indexOfSourceType("JARVIS");
                    activity.refreshSourceSelection();
                }
                return;
            default:
                activity.finish();
        }
    }
}
