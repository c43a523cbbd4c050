package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import zennotec.launcher.jarvis.MainActivity;

/**
 * "Cancel" of a home preview bar: kind 0 the home-widget preview, 1 the reactor preview. The
 * item applied before the preview comes back and the bar hides.
 */
public final class PreviewCancelListener implements View.OnClickListener {
    public final MainActivity activity;
    public final FrameLayout bar;
    public final int kind;

    public PreviewCancelListener(MainActivity activity, FrameLayout bar, int kind) {
        this.activity = activity;
        this.bar = bar;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        if (kind == 1) {
            ViewHelpers.restoreReactorPreview(activity);
            ViewHelpers.clearReactorPreview(activity);
        } else {
            LanguageSettings.restore(activity);
        }
        bar.removeAllViews();
        bar.setVisibility(View.GONE);
        LocalBroadcast.getInstance(activity).send(new Intent("main_activity_changes"));
    }
}
