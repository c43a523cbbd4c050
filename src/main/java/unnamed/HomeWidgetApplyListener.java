package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import zennotec.launcher.jarvis.MainActivity;

/**
 * "Apply" of the home-widget preview bar. The candidate widget is already on the home screen, so
 * applying ends the preview and keeps it; a locked widget opens the premium page instead.
 */
public final class HomeWidgetApplyListener implements View.OnClickListener {
    public final boolean locked;
    public final MainActivity activity;
    public final FrameLayout bar;
    public final String candidate;

    public HomeWidgetApplyListener(boolean locked, MainActivity activity, FrameLayout bar, String candidate) {
        this.locked = locked;
        this.activity = activity;
        this.bar = bar;
        this.candidate = candidate;
    }

    @Override
    public final void onClick(View view) {
        if (locked && WidgetUpdater.isLocked(activity, candidate)) {
            AppUtils.openPremiumPage(activity);
            return;
        }
        LanguageSettings.clear(activity);
        bar.removeAllViews();
        bar.setVisibility(View.GONE);
        LocalBroadcast.getInstance(activity).send(new Intent("main_activity_changes"));
    }
}
