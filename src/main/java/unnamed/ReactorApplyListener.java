package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import zennotec.launcher.jarvis.MainActivity;

/**
 * "Apply" of the reactor preview bar on the home screen. A previewed reactor is already shown, so
 * applying keeps it and ends the preview. A locked reactor opens the premium page instead and the
 * preview stays until the user cancels or unlocks.
 */
public final class ReactorApplyListener implements View.OnClickListener {
    public final boolean locked;
    public final MainActivity activity;
    public final FrameLayout bar;
    public final String tag;
    public final String name;

    public ReactorApplyListener(boolean locked, MainActivity activity, FrameLayout bar, String tag, String name) {
        this.locked = locked;
        this.activity = activity;
        this.bar = bar;
        this.tag = tag;
        this.name = name;
    }

    @Override
    public final void onClick(View view) {
        if (locked && AppUtils.isLockedTile(activity, tag, name)) {
            AppUtils.openPremiumPage(activity);
            return;
        }
        AppUtils.applyJarvisIcon(activity, tag, name);
        ViewHelpers.clearReactorPreview(activity);
        bar.removeAllViews();
        bar.setVisibility(View.GONE);
        LocalBroadcast.getInstance(activity).send(new Intent("main_activity_changes"));
    }
}
