package unnamed;

import android.content.Context;
import android.util.Log;

import com.google.firebase.functions.FirebaseFunctions;

import org.json.JSONObject;

import zennotec.launcher.jarvis.MyApplication;

/**
 * The assistant's cloud brain: the Functions client that answers {@code askJarvis}, and the parser of
 * its replies.
 */
public final class CloudFunctions {
    /** Setting: the server that answers the callables, POST base URL + name (this machine unless set). */
    public static final String BASE_URL_KEY = "functions_base_url";
    public static final String DEFAULT_BASE_URL = "http://localhost:8080/";

    public final FirebaseFunctions functions;

    public CloudFunctions(Context context) {
        String url = MyApplication.getPrefs(context).getString(BASE_URL_KEY, DEFAULT_BASE_URL);
        this.functions = FirebaseFunctions.getInstance(url.endsWith("/") ? url.substring(0, url.length() - 1) : url);
    }

    /**
     * Parses a reply: a JSON object {@code {"speech": text, "action": NAME or null, "params": {...},
     * "listen": bool}}, possibly inside a ``` code fence. Plain text is taken as the speech alone.
     * The result holds key = speech (String), value = action (String or null), store = params
     * (JSONObject or null), loaded = listen again after speaking.
     */
    public static CacheEditor parse(String response) {
        CacheEditor reply = new CacheEditor();
        String body = response.trim();
        if (body.startsWith("```")) {
            int start = body.indexOf('\n');
            int end = body.lastIndexOf("```");
            body = start >= 0 && end > start ? body.substring(start + 1, end).trim() : body.replace("```", "").trim();
        }
        JSONObject json = null;
        if (body.startsWith("{")) {
            try {
                json = new JSONObject(body);
            } catch (Exception e) {
                Log.w("AssistantBrain", "reply is not JSON, using it as speech");
            }
        }
        if (json == null) {
            reply.key = body;
            return reply;
        }
        reply.key = json.optString("speech", "");
        String action = json.optString("action", "").trim();
        reply.value = action.isEmpty() || action.equalsIgnoreCase("none") || action.equals("null")
                ? null : action.toUpperCase(java.util.Locale.ROOT);
        reply.store = json.optJSONObject("params");
        reply.loaded = json.optBoolean("listen", false);
        return reply;
    }
}
