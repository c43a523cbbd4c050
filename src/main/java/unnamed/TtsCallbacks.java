/*
 * Done, error and stop all take one path, so BrainClient learns an utterance ended whether it
 * finished, failed or was stopped.
 */
package unnamed;

import android.speech.tts.UtteranceProgressListener;

/** Progress of the assistant's speech: the end of each utterance is passed to BrainClient on its handler. */
public final class TtsCallbacks extends UtteranceProgressListener {
    public final BrainClient client;

    public TtsCallbacks(BrainClient client) {
        this.client = client;
    }

    @Override
    public void onStart(String utteranceId) {
    }

    @Override
    public void onDone(String utteranceId) {
        ended(utteranceId);
    }

    @Override
    public void onError(String utteranceId) {
        ended(utteranceId);
    }

    @Override
    public void onStop(String utteranceId, boolean interrupted) {
        ended(utteranceId);
    }

    private void ended(String utteranceId) {
        // Progress callbacks can come on an engine thread. Posting moves the call onto the
        // client's handler; without a handler it runs on the calling thread.
        if (client.handler != null) client.handler.post(() -> client.onUtteranceEnded(utteranceId));
        else client.onUtteranceEnded(utteranceId);
    }
}
