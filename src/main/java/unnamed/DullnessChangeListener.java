package unnamed;

import android.content.Intent;
import android.widget.SeekBar;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import zennotec.launcher.jarvis.LiveBackgroundActivity;

/**
 * The live background's dullness slider: shows the percent while dragging and, on release,
 * stores it as the dim overlay and tells the home screen.
 */
public final class DullnessChangeListener implements SeekBar.OnSeekBarChangeListener {
    public final int kind;
    public final LiveBackgroundActivity activity;

    public DullnessChangeListener(int kind, LiveBackgroundActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        activity.dullnessValue.setText(progress + "%");
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        AppConstants.saveOverlayColor(activity, seekBar.getProgress());
        LocalBroadcastManager.getInstance(activity)
                .sendBroadcast(new Intent("zennotec.launcher.jarvis.ACTION_LIVE_BG_CHANGED"));
    }
}
