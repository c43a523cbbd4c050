package unnamed;

/** What a home-page grid item is: an app tile, a folder of apps or a hosted app widget. */
public enum ItemType {
    APP,
    FOLDER,
    WIDGET
}
