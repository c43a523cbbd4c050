// Stand-in for Firebase Cloud Functions' FirebaseFunctions (Firebase is not served here). There is no
// server: a callable fails as UNAVAILABLE unless a test has registered a handler for its name.
package com.google.firebase.functions;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class FirebaseFunctions {
    /** Answers one callable in tests: returns the result data, or throws to fail the call. */
    public interface Handler {
        Object handle(Object data) throws Exception;
    }

    private static final Map<String, Handler> HANDLERS = new HashMap<>();
    private static FirebaseFunctions instance;

    public static synchronized FirebaseFunctions getInstance() {
        if (instance == null) instance = new FirebaseFunctions();
        return instance;
    }

    /** Registers (or with null removes) the handler that answers the callable of that name. */
    public static synchronized void setHandler(String name, Handler handler) {
        if (handler == null) HANDLERS.remove(name);
        else HANDLERS.put(name, handler);
    }

    static synchronized Handler handlerFor(String name) {
        return HANDLERS.get(name);
    }

    public HttpsCallableReference getHttpsCallable(String name) {
        return new HttpsCallableReference(name);
    }

    /** One named callable. */
    public static class HttpsCallableReference {
        private final String name;
        private long timeoutMillis = 70_000L;

        HttpsCallableReference(String name) {
            this.name = name;
        }

        public HttpsCallableReference withTimeout(long timeout, TimeUnit unit) {
            timeoutMillis = unit.toMillis(timeout);
            return this;
        }

        public Task<HttpsCallableResult> call(Object data) {
            Handler handler = handlerFor(name);
            if (handler == null) {
                return Tasks.forException(new FirebaseFunctionsException("UNAVAILABLE",
                        FirebaseFunctionsException.Code.UNAVAILABLE, null));
            }
            try {
                return Tasks.forResult(new HttpsCallableResult(handler.handle(data)));
            } catch (FirebaseFunctionsException e) {
                return Tasks.forException(e);
            } catch (Exception e) {
                return Tasks.forException(new FirebaseFunctionsException(String.valueOf(e.getMessage()),
                        FirebaseFunctionsException.Code.INTERNAL, null));
            }
        }
    }
}
