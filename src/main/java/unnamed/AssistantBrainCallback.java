/*
 * Receives the outcome of an askJarvis cloud call, plus streamed reply pieces, and hands them to
 * the assistant activity. Success and failure results are logged and turned into an AssistantTask
 * posted with runOnUiThread. Kind 6 carries the parsed reply, and kind 7 carries one of the error
 * codes NETWORK, QUOTA, EMPTY or PARSE. onReply instead calls the activity directly, and does
 * nothing once the activity is finishing.
 */
package unnamed;

import android.util.Log;

import zennotec.launcher.jarvis.assistant.AssistantActivity;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.functions.FirebaseFunctionsException;
import com.google.firebase.functions.HttpsCallableResult;

import java.util.Map;

public final class AssistantBrainCallback implements ReplyCallback, OnSuccessListener<Object>, OnFailureListener {
    public final AssistantCallback assistantRef;

    public AssistantBrainCallback(AssistantCallback assistantBrain) {
        this.assistantRef = assistantBrain;
    }

    @Override
    public void onReply(String s, String s2) {
        // Skips both updates once the activity is finishing. The two arguments are independent, so
        // either may be null and the other is still shown.
        if (!((AssistantActivity)this.assistantRef.activity).isFinishing()) {
            if (s != null) {
                boolean active = AssistantActivity.active;
                ((AssistantActivity)this.assistantRef.activity).addStatusChip(s);
            }
            if (s2 != null) {
                boolean active = AssistantActivity.active;
                ((AssistantActivity)this.assistantRef.activity).addReply(s2);
            }
        }
    }

    @Override
    public void onFailure(Exception e) {
        // Used for any failure that is not recognised. Only a FirebaseFunctionsException with code
        // RESOURCE_EXHAUSTED changes it to QUOTA.
        String s = "NETWORK";
        if (e instanceof FirebaseFunctionsException) {
            final FirebaseFunctionsException ex = (FirebaseFunctionsException)e;
            Log.e("AssistantBrain", "askJarvis failed: " + ex.getCode() + " details=" + ex.getDetails(), (Throwable)e);
            if (ex.getCode() == FirebaseFunctionsException.Code.RESOURCE_EXHAUSTED) {
                s = "QUOTA";
            }
        }
        else {
            Log.e("AssistantBrain", "askJarvis failed", (Throwable)e);
        }
        AssistantCallback assistantBrain = this.assistantRef;
        AssistantTask task = new AssistantTask(assistantBrain, 7, s);
        ((AssistantActivity)assistantBrain.activity).runOnUiThread(task);
    }

    @Override
    public void onSuccess(Object o) {
        AssistantCallback assistantBrain = this.assistantRef;
        HttpsCallableResult result = (HttpsCallableResult)o;
        // The try covers the Map and String casts and the parse. Data that is not a map, a
        // non-string response or a parse error therefore all end as the PARSE error task.
        try {
            Map data = (Map)result.getData();
            String s2;
            if (data != null) {
                s2 = (String)data.get("response");
            }
            else {
                s2 = null;
            }
            // A null map, a missing key and an empty string are all reported as EMPTY rather than
            // parsed.
            if (s2 != null && !s2.isEmpty()) {
                final CacheEditor reply = CloudFunctions.parse(s2);
                final String action = (String)reply.value;
                final boolean loaded = reply.loaded;
                // Only the length of the speech text is logged, not the text itself. A null key
                // would throw here and be reported as PARSE.
                final int length = ((String)reply.key).length();
                final StringBuilder sb = new StringBuilder();
                sb.append("reply: action=");
                sb.append(action);
                sb.append(" listen=");
                sb.append(loaded);
                sb.append(" speechLen=");
                sb.append(length);
                Log.i("AssistantBrain", sb.toString());
                AssistantTask task = new AssistantTask(assistantBrain, 6, reply);
                ((AssistantActivity)assistantBrain.activity).runOnUiThread(task);
            }
            else {
                Log.w("AssistantBrain", "askJarvis returned empty response");
                AssistantTask task = new AssistantTask(assistantBrain, 7, "EMPTY");
                ((AssistantActivity)assistantBrain.activity).runOnUiThread(task);
            }
        }
        catch (Exception thrown) {
            Log.e("AssistantBrain", "parse failed", (Throwable)thrown);
            AssistantTask task = new AssistantTask(assistantBrain, 7, "PARSE");
            ((AssistantActivity)assistantBrain.activity).runOnUiThread(task);
        }
    }
}
