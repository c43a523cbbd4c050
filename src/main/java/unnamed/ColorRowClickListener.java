package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import zennotec.launcher.jarvis.MyApplication;
import zennotec.launcher.jarvis.settings.ReactorActivity;

/**
 * Tap on a reactor colour row (0 arc colour, 1 pulse colour): opens the colour picker and saves
 * the chosen colour, which the row's swatch and the pulse preview then show.
 */
public final class ColorRowClickListener implements View.OnClickListener, ColorCallback {
    public static final String KEY_ARC_COLOR = "reactor_arc_color";
    public static final String KEY_PULSE_COLOR = "reactor_pulse_color";

    public final ReactorActivity activity;
    public final LinearLayout row;
    public final int which;

    public ColorRowClickListener(ReactorActivity activity, LinearLayout row, int which) {
        this.activity = activity;
        this.row = row;
        this.which = which;
    }

    @Override
    public final void onClick(View v) {
        int current = which == 0 ? AppUtils.getArcColor(activity) : AppUtils.getPulseColor(activity);
        activity.showColorPicker(current, this);
    }

    @Override
    public final void onColorPicked(int color) {
        MyApplication.getPrefs(activity).edit().putInt(which == 0 ? KEY_ARC_COLOR : KEY_PULSE_COLOR, color).apply();
        ViewFactory.setRowColor(row, color);
        activity.refreshPulse();
        // The live cores are drawn in the arc colour, here and on the home screen.
        activity.updateHeroSize();
        HomeFragment.updateCenterIcon(activity, AppUtils.getHeroSizePercent(activity), false);
    }
}
