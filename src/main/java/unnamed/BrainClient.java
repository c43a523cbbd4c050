package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import zennotec.launcher.jarvis.MyApplication;
import zennotec.launcher.jarvis.assistant.AssistantActivity;

/**
 * The assistant's voice: a TextToSpeech engine that reads replies aloud and tells the listener of the
 * current utterance when it has finished.
 */
public final class BrainClient {
    /** Main-thread handler on which the end of speech is reported. */
    public Handler handler;
    /** Set once the engine has started (TtsInitListener). */
    public boolean ready;
    public UtteranceProgressListener progressListener;
    /** The TextToSpeech engine. */
    public Object tts;
    /** Told when the current utterance ends: a SpeakDoneCallback or an ActivityCallback. */
    public Object listener;
    /** The screen that speaks, for the fallback when the listener cannot be told. */
    public Object owner;

    private int utteranceCounter;
    private String currentUtterance;

    /** Stops speaking; the current listener is dropped. */
    public final void stop() {
        listener = null;
        currentUtterance = null;
        TextToSpeech engine = (TextToSpeech) tts;
        if (engine != null) {
            try {
                engine.stop();
            } catch (Exception ignored) {
            }
        }
    }

    /** Reads text aloud; done is told when it has been spoken, or at once when it cannot be. */
    public final void speak(Context context, String text, SpeakDoneCallback done) {
        if (!start(context, text, done) && done != null) {
            if (handler != null) handler.post(done);
            else done.run();
        }
    }

    /**
     * Reads a reply aloud for the assistant screen when its sound is on; the screen goes back to idle
     * when it has been spoken, or at once when it cannot be.
     */
    public final void ask(AssistantActivity activity, String text, ActivityCallback done) {
        if (!MyApplication.getPrefs(activity).getBoolean("isVoiceAssistantSoundOn", true)
                || !start(activity, text, done)) {
            done.onSpeechDone();
        }
    }

    private boolean start(Context context, String text, Object done) {
        TextToSpeech engine = (TextToSpeech) tts;
        owner = context;
        if (!ready || engine == null || text == null || text.isEmpty()) return false;
        listener = done;
        currentUtterance = "jarvis-" + (++utteranceCounter);
        Bundle params = new Bundle();
        int r = engine.speak(text, TextToSpeech.QUEUE_FLUSH, params, currentUtterance);
        if (r != TextToSpeech.SUCCESS) {
            currentUtterance = null;
            listener = null;
            return false;
        }
        return true;
    }

    /** From TtsCallbacks on the main thread: an utterance ended (spoken, stopped or failed). */
    public final void onUtteranceEnded(String utteranceId) {
        if (utteranceId == null || !utteranceId.equals(currentUtterance)) return;
        currentUtterance = null;
        Object done = listener;
        listener = null;
        if (done instanceof ActivityCallback) {
            ((ActivityCallback) done).onSpeechDone();
        } else if (done instanceof Runnable) {
            ((Runnable) done).run();
        } else if (owner instanceof AssistantActivity) {
            AssistantActivity a = (AssistantActivity) owner;
            if (!a.isFinishing() && a.state == 4) a.applyState(1);
        }
    }
}
