package unnamed;

/** One home-widget preset: its label and the key stored in "home_widget_type". */
public final class WidgetEntry {
    public final int labelRes;
    public final String key;

    public WidgetEntry(int labelRes, String key) {
        this.labelRes = labelRes;
        this.key = key;
    }
}
