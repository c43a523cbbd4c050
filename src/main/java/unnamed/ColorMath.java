package unnamed;

import androidx.core.graphics.ColorUtils;

/** Colour blending for the theme-derived colours (androidx ColorUtils). */
public final class ColorMath {

    private ColorMath() {
    }

    /** ratio parts of first and (1 - ratio) parts of second, channel by channel (alpha too). */
    public static int blend(float ratio, int first, int second) {
        return ColorUtils.blendARGB(second, first, ratio);
    }
}
