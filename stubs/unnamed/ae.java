// Stand-in for WorkManager's ConstraintTracker: e = the current state its listeners are told about.
package unnamed;

public class ae {
    public volatile Object e;
}
