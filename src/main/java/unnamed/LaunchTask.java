package unnamed;

/**
 * A step that a fragment runs once it is attached (androidx Fragment's pre-attach listener), such
 * as registering an activity-result launcher.
 */
public abstract class LaunchTask {
    public LaunchTask() {
    }

    public abstract void launch();
}
