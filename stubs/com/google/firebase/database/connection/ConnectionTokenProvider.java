// Stand-in for Firebase Realtime Database's ConnectionTokenProvider: supplies auth tokens.
package com.google.firebase.database.connection;

public interface ConnectionTokenProvider {
    void getToken(boolean forceRefresh, GetTokenCallback callback);

    interface GetTokenCallback {
        void onSuccess(String token);

        void onError(String error);
    }
}
