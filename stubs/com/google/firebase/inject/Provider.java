// Stand-in for Firebase components' com.google.firebase.inject.Provider (Firebase is not served here).
package com.google.firebase.inject;

public interface Provider<T> {
}
