// Stand-in for an unidentified library base class (BaseTaskState's parent).
package unnamed;

public abstract class TaskState {
}
