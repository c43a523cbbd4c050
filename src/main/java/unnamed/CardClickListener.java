package unnamed;

import android.content.Context;
import android.view.View;

import zennotec.launcher.jarvis.LiveBackgroundActivity;

/**
 * Taps on the live background screen: a background card (its index and type) becomes the
 * selection; an auto-pause pill (its seconds, 0 = never) becomes the pause time.
 */
public final class CardClickListener implements View.OnClickListener {
    public final LiveBackgroundActivity activity;
    public final int index;
    public final int value;
    /** True for a pause pill, false for a background card. */
    public final boolean pausePill;

    public CardClickListener(LiveBackgroundActivity activity, int index, int type) {
        this.activity = activity;
        this.index = index;
        this.value = type;
        this.pausePill = false;
    }

    public CardClickListener(LiveBackgroundActivity activity, int seconds) {
        this.activity = activity;
        this.index = -1;
        this.value = seconds;
        this.pausePill = true;
    }

    @Override
    public final void onClick(View v) {
        LiveBackgroundActivity a = activity;
        if (pausePill) {
            a.pauseAfterSeconds = value;
            a.getSharedPreferences("jarvis_live_bg", Context.MODE_PRIVATE).edit()
                    .putInt("pause_after_seconds", value).apply();
            a.refreshPauseOptions();
            a.updatePauseLabel();
            return;
        }
        a.selectedType = value;
        a.refreshCardStates();
        a.updateApplyButton(a.hasPendingChange());
        a.dullnessControl.setVisibility(value == 0 ? View.GONE : View.VISIBLE);
        a.pauseControl.setVisibility(LiveBackgroundActivity.isLiveType(value) ? View.VISIBLE : View.GONE);
        if (a.customizeRainButton != null) {
            a.customizeRainButton.setVisibility(value == 6 ? View.VISIBLE : View.GONE);
        }
    }
}
