// Stand-in for Firebase Crashlytics' SessionReportingCoordinator (Firebase is not served here):
// b = the step after sending a report; the stand-in sends nothing and logs the outcome.
package com.google.firebase.crashlytics.internal.common;

import android.util.Log;

import com.google.android.gms.tasks.Task;

public class SessionReportingCoordinator {
    /** True when the report task succeeded. */
    public static Object b(SessionReportingCoordinator coordinator, Task task) {
        if (task.isSuccessful()) {
            Log.d("FirebaseCrashlytics", "Crashlytics report successfully enqueued to DataTransport");
            return Boolean.TRUE;
        }
        Log.w("FirebaseCrashlytics", "Crashlytics report could not be enqueued to DataTransport", task.getException());
        return Boolean.FALSE;
    }
}
