package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import zennotec.launcher.jarvis.themes.tone.ThemePreviewController;

/** Cancel on the theme preview bar: reverts the preview and returns to the themes screen. */
public final class PreviewClickListener implements View.OnClickListener {
    public final Activity activity;
    public final FrameLayout host;
    public final int kind;

    public PreviewClickListener(Activity activity, FrameLayout host, int kind) {
        this.activity = activity;
        this.host = host;
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        ThemePreviewController.cancelPreview(activity, host, v);
    }
}
