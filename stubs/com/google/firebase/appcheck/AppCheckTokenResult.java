// Stand-in for Firebase App Check's AppCheckTokenResult (Firebase is not served here): a token, or the
// error that kept one from being issued.
package com.google.firebase.appcheck;

public abstract class AppCheckTokenResult {
    public abstract String getToken();

    public abstract Exception getError();
}
