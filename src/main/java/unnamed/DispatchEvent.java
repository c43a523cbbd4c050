package unnamed;

/** One app in a user category of the app drawer: its package and its user profile (or null). */
public final class DispatchEvent {
    public final String packageName;
    public final String userHandle;

    public DispatchEvent(String packageName, String userHandle) {
        this.packageName = packageName;
        this.userHandle = userHandle;
    }
}
