// Stand-in for kotlinx.coroutines' Job (a job that can be a parent).
package unnamed;

public interface ParentJob {
}
