// Stand-in for kotlinx.coroutines' ChildHandle (the value of a job's parent handle).
package unnamed;

public interface HandleState {
}
