/*
 * Turns speech-recognizer callbacks into updates on the assistant screen. onReadyForSpeech adds an
 * empty, pending user bubble held in listeningMessage, and onPartialResults fills it in. onResults
 * removes that bubble, appends the final text as a real user message and hands the text to
 * handleTurn. Every screen update first goes through activity(), which gives null once the shared
 * VoiceInputState has lost its callback, holds no AssistantActivity, or the screen is finishing,
 * so late callbacks touch nothing. Errors and blank results reach the state's callback as names
 * from errorName.
 */
package unnamed;

import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.SpeechRecognizer;

import java.util.ArrayList;

import zennotec.launcher.jarvis.assistant.AssistantActivity;

/**
 * Listens to the assistant's speech recognizer: shows a "listening" bubble with the partial text,
 * drives the orb by the voice level, sends the recognized text as a turn and reports errors to the
 * screen's voice-error callback.
 */
public final class VoiceListener implements RecognitionListener {
    /**
     * Message type given to ChatMessage for the user's side of the thread; both the placeholder
     * and the final text use it.
     */
    private static final int TYPE_USER = 0;
    public final VoiceInputState state;

    public VoiceListener(VoiceInputState state) {
        this.state = state;
    }

    /**
     * Null unless the callback is still set and the context is a live AssistantActivity; because
     * the callback is checked first, a non-null result also means state.callback is non-null.
     */
    private AssistantActivity activity() {
        if (state.callback == null || !(state.context instanceof AssistantActivity)) return null;
        AssistantActivity a = (AssistantActivity) state.context;
        return a.isFinishing() ? null : a;
    }

    @Override
    public void onReadyForSpeech(Bundle params) {
        AssistantActivity a = activity();
        // Without this guard, a second ready signal while a placeholder is already shown would add
        // a duplicate bubble.
        if (a == null || a.listeningMessage != null) return;
        ChatMessage m = new ChatMessage(TYPE_USER, "");
        m.pending = true;
        m.instant = true;
        a.listeningMessage = m;
        a.messages.add(m);
        // The message was appended, so its position is the last index, size minus one.
        a.threadAdapter.notifyItemInserted(a.messages.size() - 1);
        a.scrollToEnd();
    }

    @Override
    public void onBeginningOfSpeech() {
    }

    @Override
    public void onRmsChanged(float rmsdB) {
        AssistantActivity a = activity();
        if (a != null) a.coreView.setRmsLevel(rmsdB);
    }

    @Override
    public void onBufferReceived(byte[] buffer) {
    }

    @Override
    public void onEndOfSpeech() {
        AssistantActivity a = activity();
        // Puts the orb back at rest when the speaker stops, instead of leaving it at the last
        // level.
        if (a != null) a.coreView.setRmsLevel(0f);
    }

    @Override
    public void onError(int error) {
        // Only the callback is checked, not the activity, so errors are still reported while the
        // screen is finishing.
        if (state.callback != null) state.callback.onVoiceError(errorName(error), false);
    }

    @Override
    public void onResults(Bundle results) {
        AssistantActivity a = activity();
        if (a == null) return;
        a.coreView.setRmsLevel(0f);
        String text = best(results);
        a.removeListeningPlaceholder();
        // The placeholder is removed before this check, so a blank result leaves no empty bubble
        // and is reported like the recognizer's NO_MATCH; state.callback is non-null here because
        // activity() returned a screen.
        if (text == null || text.trim().isEmpty()) {
            state.callback.onVoiceError("NO_MATCH", false);
            return;
        }
        text = text.trim();
        a.applyState(1);
        a.messages.add(new ChatMessage(TYPE_USER, text));
        a.threadAdapter.notifyItemInserted(a.messages.size() - 1);
        a.scrollToEnd();
        // The trimmed text is shown in the thread first, then sent as the turn.
        a.handleTurn(text);
    }

    @Override
    public void onPartialResults(Bundle partialResults) {
        AssistantActivity a = activity();
        String text = best(partialResults);
        // Empty partials are ignored so the bubble keeps its last text; pending is cleared once
        // real text arrives.
        if (a == null || a.listeningMessage == null || text == null || text.isEmpty()) return;
        a.listeningMessage.text = text;
        a.listeningMessage.pending = false;
        int idx = a.messages.indexOf(a.listeningMessage);
        // The placeholder may already have been taken out of the list; indexOf then gives -1 and
        // nothing is redrawn.
        if (idx >= 0) a.threadAdapter.notifyItemChanged(idx);
    }

    @Override
    public void onEvent(int eventType, Bundle params) {
    }

    /**
     * Only the first entry of RESULTS_RECOGNITION is used; a missing bundle, a missing list or an
     * empty list gives null.
     */
    private static String best(Bundle results) {
        if (results == null) return null;
        ArrayList<String> list = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    /** The recognizer's error code as a name, e.g. 7 = "NO_MATCH", 13 = "LANGUAGE_UNAVAILABLE". */
    static String errorName(int error) {
        switch (error) {
            case SpeechRecognizer.ERROR_NETWORK_TIMEOUT: return "NETWORK_TIMEOUT";
            case SpeechRecognizer.ERROR_NETWORK: return "NETWORK";
            case SpeechRecognizer.ERROR_AUDIO: return "AUDIO";
            case SpeechRecognizer.ERROR_SERVER: return "SERVER";
            case SpeechRecognizer.ERROR_CLIENT: return "CLIENT";
            case SpeechRecognizer.ERROR_SPEECH_TIMEOUT: return "SPEECH_TIMEOUT";
            case SpeechRecognizer.ERROR_NO_MATCH: return "NO_MATCH";
            case SpeechRecognizer.ERROR_RECOGNIZER_BUSY: return "BUSY";
            case SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS: return "PERMISSION";
            case 10: return "TOO_MANY_REQUESTS";
            case 11: return "SERVER_DISCONNECTED";
            case 12: return "LANGUAGE_NOT_SUPPORTED";
            case 13: return "LANGUAGE_UNAVAILABLE";
            // Codes outside the named cases keep their number, e.g. 42 gives "ERROR_42".
            default: return "ERROR_" + error;
        }
    }
}
