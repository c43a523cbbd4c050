package unnamed;

import android.content.Context;

import zennotec.launcher.jarvis.R;

/** Colours of the launcher's surfaces. */
public final class ThemeColors {
    private ThemeColors() {}

    /** The raised-surface colour, used behind widgets in the "surface" background mode. */
    public static int getSurfaceColor(Context context) {
        return context.getColor(R.color.ds_surface_hi);
    }
}
