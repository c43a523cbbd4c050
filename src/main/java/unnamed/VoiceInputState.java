package unnamed;

import android.content.Intent;
import android.os.Build;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.util.Log;

import zennotec.launcher.jarvis.assistant.AssistantActivity;

/** The assistant's speech input: the recognizer, its listener, the context and the error callback. */
public final class VoiceInputState {
    /** The SpeechRecognizer, created on first use. */
    public Object recognizer;
    /** The VoiceListener given to the recognizer. */
    public Object recognitionListener;
    /** The AssistantActivity that listens. */
    public Object context;
    /** Receives voice errors (TaggedWrapper kind 6); null once the screen is destroyed. */
    public TaggedWrapper callback;

    /**
     * The recognizer lacks the language languageTag: asks the device to download it (Android 13+),
     * so a later attempt can succeed.
     */
    public static void setLanguage(AssistantActivity activity, String languageTag) {
        SpeechRecognizer recognizer = (SpeechRecognizer) activity.voiceInput.recognizer;
        if (recognizer == null || Build.VERSION.SDK_INT < 33) return;
        try {
            Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                    .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
                    .putExtra(RecognizerIntent.EXTRA_LANGUAGE, languageTag);
            recognizer.triggerModelDownload(intent);
        } catch (Throwable e) {
            Log.w("VoiceInput", "model download for " + languageTag + " failed", e);
        }
    }
}
