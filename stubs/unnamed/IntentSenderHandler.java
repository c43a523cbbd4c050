// Stand-in for androidx.fragment's ActivityResultCallback of started IntentSenders (reader name
// IntentSenderHandler): gets the androidx.activity.result.ActivityResult.
package unnamed;

public interface IntentSenderHandler {
    void onIntentSenderResult(Object result);
}
