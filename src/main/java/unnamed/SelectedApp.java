package unnamed;

/** An app shown on the category grid: package, activity, user profile serial and label. */
public final class SelectedApp {
    public String packageName;
    public String activityName;
    public String userSerial;
    public String label;

    public SelectedApp(String packageName, String activityName, String userSerial, String label) {
        this.packageName = packageName;
        this.activityName = activityName;
        this.userSerial = userSerial;
        this.label = label;
    }
}
