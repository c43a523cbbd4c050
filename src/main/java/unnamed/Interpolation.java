package unnamed;

/** Linear interpolation helpers of the HUD views. */
public final class Interpolation {

    private Interpolation() {
    }

    /** The value between from and to at fraction t, times scale. */
    public static float mix(float t, float from, float to, float scale) {
        return (from + (to - from) * t) * scale;
    }
}
