package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Web suggestions for the search panel's query, asked 300 ms after typing stops. Kind 0: the
 * suggestions come from the app's server (AppConstants.getServerBaseUrl, GET suggest?q=..., a JSON
 * array of strings) on a background thread; if the panel's request is still the current one
 * (requestId), they are kept in suggestions and the panel searches again on the UI thread.
 */
public final class SuggestionTask implements Runnable {
    public final AppSearchPanel panel;
    public final String query;
    public final int requestId;
    public final int kind;
    public final List<String> suggestions = new ArrayList<>();

    public SuggestionTask(AppSearchPanel panel, String query, int requestId, int kind) {
        this.panel = panel;
        this.query = query;
        this.requestId = requestId;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (panel.requestId != requestId) {
            return;
        }
        final Context context = panel.context;
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            List<String> found = new ArrayList<>();
            try {
                URL url = new URL(AppConstants.getServerBaseUrl(context) + "suggest?q=" + URLEncoder.encode(query, "UTF-8"));
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(5000);
                conn.setReadTimeout(5000);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                try (InputStream in = conn.getInputStream()) {
                    byte[] buf = new byte[4096];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                    }
                }
                JSONArray array = new JSONArray(out.toString("UTF-8"));
                for (int i = 0; i < array.length() && i < 8; i++) {
                    found.add(array.optString(i));
                }
            } catch (Exception ignored) {
                // No server or no answer: the search runs on the local apps only.
            }
            main.post(() -> {
                if (panel.requestId != requestId) {
                    return;
                }
                suggestions.clear();
                suggestions.addAll(found);
                panel.runSearch();
            });
        }).start();
    }
}
