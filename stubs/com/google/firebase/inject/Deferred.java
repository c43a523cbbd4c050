// Stand-in for Firebase components' com.google.firebase.inject.Deferred: a component that may arrive
// later and is handed to its handlers as a Provider (Firebase is not served here).
package com.google.firebase.inject;

public interface Deferred<T> {
    interface DeferredHandler<T> {
        void handle(Provider<T> provider);
    }
}
