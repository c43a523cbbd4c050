/*
 * Callback contract for start, stop and destroy lifecycle events, with no default bodies.
 */
package unnamed;

public interface LifecycleCallbacks {

    void onDestroy();

    void onStart();

    void onStop();
}
