package unnamed;

/** Small colour arithmetic used by the drag layer's edge glow. */
public final class ColorHelper {

    private ColorHelper() {
    }

    /** The colour with its alpha channel replaced by alpha (0..255, clamped). */
    public static int withAlpha(int color, int alpha) {
        int a = Math.max(0, Math.min(255, alpha));
        return (color & 0x00FFFFFF) | (a << 24);
    }
}
