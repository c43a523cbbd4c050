/*
 * Keeps one lazily created Volley queue that caches answers on disk and sends each request through
 * a Network built on HttpURLConnection. getInstance creates and starts the queue on its first call
 * under the class lock, then returns that same queue. UrlNetwork copies the request's method,
 * headers and body onto a connection and reads the reply. It packs the code, body, headers and
 * elapsed time into a NetworkResponse, and turns failures into Volley errors.
 */
package unnamed;

import android.content.Context;
import android.os.SystemClock;

import com.android.volley.Header;
import com.android.volley.Network;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.DiskBasedCache;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The app's one Volley request queue: plain HttpURLConnection (no Apache HTTP classes), 4 MB disk
 * cache.
 */
public final class RequestQueueProvider {
    private static RequestQueue queue;

    private RequestQueueProvider() {
    }

    /**
     * Synchronized so that two first calls at once cannot build two queues. The cache sits in the
     * "volley" folder of the application's cache directory, and 4 * 1024 * 1024 gives 4,194,304
     * bytes.
     */
    public static synchronized RequestQueue getInstance(Context context) {
        if (queue == null) {
            File cacheDir = new File(context.getApplicationContext().getCacheDir(), "volley");
            queue = new RequestQueue(new DiskBasedCache(cacheDir, 4 * 1024 * 1024), new UrlNetwork());
            // start() launches the queue's dispatcher threads; without it, requests added to the
            // queue would never run.
            queue.start();
        }
        return queue;
    }

    /**
     * Runs a request over HttpURLConnection and turns the answer into Volley's response: 2xx is a
     * response, other codes and I/O failures are Volley errors.
     */
    public static final class UrlNetwork implements Network {
        private static final String[] METHODS = {"GET", "POST", "PUT", "DELETE", "HEAD", "OPTIONS", "TRACE", "PATCH"};

        @Override
        public NetworkResponse performRequest(Request<?> request) throws VolleyError {
            long start = SystemClock.elapsedRealtime();
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
                conn.setConnectTimeout(request.getTimeoutMs());
                conn.setReadTimeout(request.getTimeoutMs());
                int method = request.getMethod();
                // Volley's Request.Method values index this array: GET 0, POST 1 and so on up to
                // PATCH 7. Any other value, such as DEPRECATED_GET_OR_POST (-1), is sent as GET.
                conn.setRequestMethod(method >= 0 && method < METHODS.length ? METHODS[method] : "GET");
                for (Map.Entry<String, String> h : request.getHeaders().entrySet()) {
                    conn.setRequestProperty(h.getKey(), h.getValue());
                }
                byte[] body = request.getBody();
                if (body != null) {
                    conn.setDoOutput(true);
                    // Set after the request's own headers, so it replaces any Content-Type given
                    // there.
                    conn.setRequestProperty("Content-Type", request.getBodyContentType());
                    try (OutputStream out = conn.getOutputStream()) {
                        out.write(body);
                    }
                }
                int code = conn.getResponseCode();
                // HttpURLConnection throws on getInputStream for error codes, so codes from 400 up
                // read the error stream instead. That stream may be null, and read turns null into
                // an empty body.
                InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
                byte[] data = read(in);
                List<Header> headers = new ArrayList<>();
                for (Map.Entry<String, List<String>> h : conn.getHeaderFields().entrySet()) {
                    // The status line is reported under a null key and is not a header, so it is
                    // skipped.
                    if (h.getKey() == null) continue;
                    for (String value : h.getValue()) headers.add(new Header(h.getKey(), value));
                }
                NetworkResponse response = new NetworkResponse(code, data, false,
                        SystemClock.elapsedRealtime() - start, headers);
                // A code outside 200–299, e.g. 404 or 500, is thrown as a ServerError that still
                // carries the full response, so listeners can read its code and body.
                if (code < 200 || code > 299) throw new ServerError(response);
                return response;
            } catch (SocketTimeoutException e) {
                throw new TimeoutError();
            } catch (IOException e) {
                throw new NoConnectionError(e);
            } finally {
                if (conn != null) conn.disconnect();
            }
        }

        private static byte[] read(InputStream in) throws IOException {
            if (in == null) return new byte[0];
            try (InputStream body = in) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                // Loops until read returns -1 or 0, in 8 KB chunks. The try-with-resources closes
                // the stream whether or not reading fails.
                for (int n; (n = body.read(buffer)) > 0; ) out.write(buffer, 0, n);
                return out.toByteArray();
            }
        }
    }
}
