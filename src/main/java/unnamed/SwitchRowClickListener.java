package unnamed;

import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

/** A tap anywhere on a switch row toggles its switch (the switch's own listener then saves). */
public final class SwitchRowClickListener implements View.OnClickListener {
    public final SwitchCompat switchView;
    public final int mode;

    public SwitchRowClickListener(SwitchCompat switchView, int mode) {
        this.switchView = switchView;
        this.mode = mode;
    }

    @Override
    public final void onClick(View v) {
        switchView.toggle();
    }
}
