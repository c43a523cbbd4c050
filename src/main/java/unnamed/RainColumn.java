package unnamed;

/**
 * One falling column of the matrix rain (MatrixRainBackground). y is where the column's head is,
 * as a fraction of the view height; chars is its trail from the head upwards. While glitchIndex is
 * not -1 (until glitchUntil), the trail cell glitchIndex shows glitchChar as a bright flash
 * glitchWidth wide.
 */
public final class RainColumn {
    /** Length of the trail in glyphs. */
    public static final int LENGTH = 18;

    public boolean active;
    public float y;
    public int glitchIndex = -1;
    public long glitchUntil;
    public char glitchChar;
    public float glitchWidth;
    public final char[] chars = new char[LENGTH];
}
