package unnamed;

/** A panel whose main action runs when its action button is tapped (ClickHandler 3). */
public interface ActionPanel {
    void onActionClick();
}
