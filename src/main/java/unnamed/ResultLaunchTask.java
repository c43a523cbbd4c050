/*
 * Registers an activity-result launcher for a fragment when launch runs and stores it in a shared
 * AtomicReference for later use. The registry comes from the factory applied to null, and the
 * fragment serves as lifecycle owner. The request key joins the fragment's identity hash in hex
 * with a counter shared by every instance, for example fragment_1b6d3586_rq#0, so repeated
 * registrations get distinct keys.
 */
package unnamed;

import zennotec.launcher.jarvis.homepage.JarvisHomeFragment;

import java.util.concurrent.atomic.AtomicReference;

public final class ResultLaunchTask extends LaunchTask {
    public final FragmentHost fragment;
    public final ResultRegistryFactory factory;
    public final AtomicReference resultRef;
    public final ResultContract contract;
    public final ResultCallback2 callback;
    /** Request codes of all fragments' launchers; the fragment's own counter is not reachable. */
    public static final java.util.concurrent.atomic.AtomicInteger NEXT_REQUEST_CODE = new java.util.concurrent.atomic.AtomicInteger();

    public ResultLaunchTask(JarvisHomeFragment fragment, TaggedWrapper factory, AtomicReference resultRef, ActivityResultContractStart contract, ResultCallback2 callback) {
        super();
        this.fragment = fragment;
        this.factory = factory;
        this.resultRef = resultRef;
        this.contract = contract;
        this.callback = callback;
    }

    @Override
    public final void launch() {
        FragmentHost fragment = this.fragment;
        String prefix = "fragment_";
        String requestKey = prefix + Integer.toHexString(System.identityHashCode(fragment)) + "_rq#" + NEXT_REQUEST_CODE.getAndIncrement();
        ResultRegistryFactory concept$Result = this.factory;
        // Registering with a lifecycle owner throws IllegalStateException once that owner is
        // STARTED, so launch must run before then.
        ResultLauncher result = new ResultLauncher(((androidx.activity.result.ActivityResultRegistry) concept$Result.apply(null))
            .register(requestKey, fragment, contract, (androidx.activity.result.ActivityResultCallback) callback));
        this.resultRef.set(result);
    }
}
