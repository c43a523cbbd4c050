package unnamed;

/** An app in a pick list: label, package, activity, user profile, and whether it is chosen. */
public final class AppItem {
    public final String label;
    public final String packageName;
    public final String className;
    /** The user handle as text, "" when unknown. */
    public final String user;
    public boolean selected;

    public AppItem(String packageName, String label) {
        this(label, packageName, null, "", false);
    }

    public AppItem(String label, String packageName, String className, String user, boolean selected) {
        this.label = label != null ? label : packageName;
        this.packageName = packageName;
        this.className = className;
        this.user = user;
        this.selected = selected;
    }
}
