// Stand-in for Firebase Realtime Database's core Context. a = the step that asks a token provider
// for an auth token on the database's executor; the stand-in has no signed-in user and answers
// with no token, as the library does for an unauthenticated app.
package com.google.firebase.database.core;

import com.google.firebase.database.connection.ConnectionTokenProvider;

import java.util.concurrent.ScheduledExecutorService;

public class Context {
    public static void a(TokenProvider provider, ScheduledExecutorService executor, boolean forceRefresh,
            ConnectionTokenProvider.GetTokenCallback callback) {
        executor.execute(() -> callback.onSuccess(null));
    }
}
