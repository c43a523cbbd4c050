package unnamed;

import zennotec.launcher.jarvis.R;

/** Styleable attribute arrays of the HUD views. */
public final class HudStyleables {
    /** Index 0: horizontal (boolean). */
    public static final int[] HUD_BATTERY_VIEW = R.styleable.HudBatteryView;

    private HudStyleables() {
    }
}
