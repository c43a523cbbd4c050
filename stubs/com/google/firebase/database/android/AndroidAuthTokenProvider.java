// Stand-in for Firebase Database's AndroidAuthTokenProvider (Firebase is not served here): d = the Auth
// component arrived; the stand-in keeps it and logs.
package com.google.firebase.database.android;

import android.util.Log;

import com.google.firebase.inject.Provider;

public class AndroidAuthTokenProvider {
    public Provider provider;

    public static void d(AndroidAuthTokenProvider tokenProvider, Provider provider) {
        tokenProvider.provider = provider;
        Log.d("FirebaseDatabase", "Auth provider available");
    }
}
