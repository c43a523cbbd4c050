package unnamed;

/**
 * Base of the system-bar controllers (androidx WindowInsetsControllerCompat's implementation
 * under the name the app uses). Appearance bits: 1 status bar, 2 navigation bar, 8 soft input.
 */
public abstract class WindowControllerCompat {
    public final int flags;

    protected WindowControllerCompat(int flags) {
        this.flags = flags;
    }

    /** Hides the bars of the given type bits. */
    public abstract void setAppearance(int appearance);

    /** Shows the bars of the given type bits again. */
    public abstract void removeAppearance(int appearance);

    public abstract boolean isLightStatusBar();

    public abstract void setLightStatusBar(boolean enabled);

    public abstract void setLightNavigationBar(boolean enabled);

    /** Lets hidden bars reappear transiently on a swipe from the edge. */
    public abstract void setEdgeToEdge();
}
