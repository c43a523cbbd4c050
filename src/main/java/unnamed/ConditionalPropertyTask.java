/*
 * Deferred task that, when run, sends a bundle to the owner's analytics service. Mode 0 sets a
 * conditional user property, mode 1 sets third-party consent, and any other mode sets default
 * event parameters.
 */
package unnamed;

import android.os.Bundle;

public final class ConditionalPropertyTask extends ConditionalTask {

    public final int mode;
    public final Bundle bundle;
    public final TaskOwner owner;

    public ConditionalPropertyTask(TaskOwner runner, Bundle conditionalUserProperty, int mode) {
        // The runner is passed to the base class and is also kept as owner, because execute reads
        // its service.
        super(runner, true);
        this.mode = mode;
        this.bundle = conditionalUserProperty;
        this.owner = runner;
    }

    @Override
    public final void execute() {
        switch (mode) {
            case 0:
                // The service is read when the task runs, not when it is built, and each branch
                // checks it with PermissionChecker.requireNonNull before using it. Modes 0 and 1
                // also pass the inherited origin, while the default branch passes only the bundle.
                AnalyticsService service = owner.service;
                PermissionChecker.requireNonNull(service);
                service.setConditionalUserProperty(bundle, origin);
                break;
            case 1:
                service = owner.service;
                PermissionChecker.requireNonNull(service);
                service.setConsentThirdParty(bundle, origin);
                break;
            default:
                service = owner.service;
                PermissionChecker.requireNonNull(service);
                service.setDefaultEventParameters(bundle);
        }
    }
}
