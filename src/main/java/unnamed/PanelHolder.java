package unnamed;

/** Holds a launcher panel whose title and subtitle BackgroundTask 21 updates. */
public final class PanelHolder {
    public final LauncherPanel panel;

    public PanelHolder(LauncherPanel panel) {
        this.panel = panel;
    }
}
