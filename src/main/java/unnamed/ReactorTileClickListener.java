package unnamed;

import android.view.View;

import zennotec.launcher.jarvis.settings.ReactorActivity;

/**
 * Tap on a live reactor core tile: core 7 asks for a monogram first; any other core is previewed
 * on the home screen. A locked core is previewed too: the home bar then offers Unlock, not Apply.
 */
public final class ReactorTileClickListener implements View.OnClickListener {
    public final ReactorActivity activity;
    public final int coreIndex;
    public final String coreName;

    public ReactorTileClickListener(ReactorActivity activity, int coreIndex, String coreName) {
        this.activity = activity;
        this.coreIndex = coreIndex;
        this.coreName = coreName;
    }

    @Override
    public final void onClick(View v) {
        if (coreIndex == 7) {
            activity.promptMonogram();
            return;
        }
        activity.applyPreview("TAG_JARVIS_LIVE///" + coreName, activity.iconUri);
    }
}
