// Stand-in for WorkManager's ConstraintListener: a = onConstraintChanged(new state).
package unnamed;

public interface Id {
    void a(Object state);
}
