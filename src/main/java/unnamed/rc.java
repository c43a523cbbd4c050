package unnamed;

import androidx.core.graphics.ColorUtils;

/** Colour helper: the colour with another alpha (0..255). */
public final class rc {
    private rc() {
    }

    public static int f(int color, int alpha) {
        return ColorUtils.setAlphaComponent(color, alpha);
    }
}
