// Stand-in for Firebase Crashlytics' CrashlyticsNativeComponentDeferredProxy (Firebase is not served
// here): b = the native crash component arrived; the stand-in logs it.
package com.google.firebase.crashlytics.internal;

import android.util.Log;

import com.google.firebase.inject.Provider;

public class CrashlyticsNativeComponentDeferredProxy {
    public Provider provider;

    public static void b(CrashlyticsNativeComponentDeferredProxy proxy, Provider provider) {
        synchronized (proxy) {
            proxy.provider = provider;
        }
        Log.d("FirebaseCrashlytics", "Crashlytics native component now available.");
    }
}
