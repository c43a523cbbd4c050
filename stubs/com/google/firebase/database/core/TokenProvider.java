// Stand-in for Firebase Realtime Database's TokenProvider: the source of auth tokens; its listeners
// are told when the token changes.
package com.google.firebase.database.core;

public interface TokenProvider {
    interface TokenChangeListener {
        void onTokenChange(String token);
    }
}
