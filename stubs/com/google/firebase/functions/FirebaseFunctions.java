// Stand-in for Firebase Cloud Functions' FirebaseFunctions (Firebase is not served here). A callable is
// an HTTP POST of JSON {"data": ...} to <custom domain>/<name>, off the main thread; the answer's
// "result" completes the task, its "error" ({"status", "message"}) or an HTTP failure fails it, and a
// server that does not answer fails it as UNAVAILABLE.
package com.google.firebase.functions;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class FirebaseFunctions {
    private static final Executor EXECUTOR = Executors.newCachedThreadPool();
    private final String customDomain;

    private FirebaseFunctions(String customDomain) {
        this.customDomain = customDomain;
    }

    /** A client whose callables are served at customDomain + "/" + name. */
    public static FirebaseFunctions getInstance(String customDomain) {
        // The argument is always used as the URL base, whereas the library also accepts a region
        // name and then builds the project's default functions URL.
        return new FirebaseFunctions(customDomain);
    }

    public HttpsCallableReference getHttpsCallable(String name) {
        return new HttpsCallableReference(customDomain + "/" + name);
    }

    /** One named callable. */
    public static class HttpsCallableReference {
        private final String url;
        private long timeoutMillis = 70_000L;

        HttpsCallableReference(String url) {
            this.url = url;
        }

        public HttpsCallableReference withTimeout(long timeout, TimeUnit unit) {
            timeoutMillis = unit.toMillis(timeout);
            return this;
        }

        public Task<HttpsCallableResult> call(Object data) {
            return Tasks.call(EXECUTOR, () -> new HttpsCallableResult(post(data)));
        }

        private Object post(Object data) throws FirebaseFunctionsException {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout((int) timeoutMillis);
                connection.setReadTimeout((int) timeoutMillis);
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                // No Authorization or App Check header is sent, unlike the library, which adds the
                // signed-in user's token when there is one.
                connection.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(new JSONObject().put("data", JSONObject.wrap(data)).toString().getBytes(StandardCharsets.UTF_8));
                }
                int status = connection.getResponseCode();
                InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
                JSONObject answer = new JSONObject(in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8));
                JSONObject error = answer.optJSONObject("error");
                if (error != null || status != 200) {
                    // Without an error body, every non-200 status becomes INTERNAL here, whereas
                    // the library derives the code from the HTTP status.
                    String name = error == null ? "INTERNAL" : error.optString("status");
                    FirebaseFunctionsException.Code code = FirebaseFunctionsException.Code.INTERNAL;
                    for (FirebaseFunctionsException.Code c : FirebaseFunctionsException.Code.values()) {
                        if (c.name().equals(name)) code = c;
                    }
                    String message = error == null ? "HTTP " + status : error.optString("message", name);
                    throw new FirebaseFunctionsException(message, code, error == null ? null : error.opt("details"));
                }
                return fromJson(answer.opt("result"));
            } catch (SocketTimeoutException e) {
                throw new FirebaseFunctionsException("DEADLINE_EXCEEDED", FirebaseFunctionsException.Code.DEADLINE_EXCEEDED, null);
            } catch (IOException e) {
                throw new FirebaseFunctionsException("UNAVAILABLE", FirebaseFunctionsException.Code.UNAVAILABLE, null);
            } catch (JSONException e) {
                throw new FirebaseFunctionsException(String.valueOf(e.getMessage()), FirebaseFunctionsException.Code.INTERNAL, null);
            }
        }
    }

    /** JSON as the callers read it: objects as maps, arrays as lists, JSON null as null. */
    static Object fromJson(Object json) throws JSONException {
        if (json instanceof JSONObject) {
            JSONObject object = (JSONObject) json;
            Map<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, fromJson(object.get(key)));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            JSONArray array = (JSONArray) json;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) list.add(fromJson(array.get(i)));
            return list;
        }
        return json == JSONObject.NULL ? null : json;
    }
}
