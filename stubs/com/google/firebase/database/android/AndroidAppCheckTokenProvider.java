// Stand-in for Firebase Database's AndroidAppCheckTokenProvider (Firebase is not served here): b = the
// App Check component arrived; the stand-in keeps it and logs.
package com.google.firebase.database.android;

import android.util.Log;

import com.google.firebase.inject.Provider;

public class AndroidAppCheckTokenProvider {
    public Provider provider;

    public static void b(AndroidAppCheckTokenProvider tokenProvider, Provider provider) {
        tokenProvider.provider = provider;
        Log.d("FirebaseDatabase", "App Check provider available");
    }
}
