// Stand-in for kotlin.reflect.KCallable (isSuspend).
package unnamed;

public interface CallableMember {
    boolean isSuspend();
}
