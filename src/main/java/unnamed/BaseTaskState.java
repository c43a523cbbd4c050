/*
 * Abstract subtype of TaskState that adds no members of its own.
 */
package unnamed;

public abstract class BaseTaskState extends TaskState {}
