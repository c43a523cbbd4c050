// Stand-in for Firebase Crashlytics' CrashlyticsRemoteConfigListener (Firebase is not served here):
// gets Remote Config rollout changes, which the stand-in only logs.
package com.google.firebase.crashlytics.internal;

import android.util.Log;

public class CrashlyticsRemoteConfigListener {
    public void onRolloutsStateChanged(Object rolloutsState) {
        Log.d("FirebaseCrashlytics", "Rollouts state changed: " + rolloutsState);
    }
}
