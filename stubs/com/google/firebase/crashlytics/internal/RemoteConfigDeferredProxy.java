// Stand-in for Firebase Crashlytics' RemoteConfigDeferredProxy (Firebase is not served here): a = the
// Remote Config component arrived, so the listener is registered with it; the stand-in logs it.
package com.google.firebase.crashlytics.internal;

import android.util.Log;

import com.google.firebase.inject.Provider;

public class RemoteConfigDeferredProxy {
    public static void a(CrashlyticsRemoteConfigListener listener, Provider provider) {
        Log.d("FirebaseCrashlytics", "Registering RemoteConfig Rollouts subscriber");
    }
}
