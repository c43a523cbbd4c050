package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.Settings;
import android.speech.SpeechRecognizer;
import android.view.View;

import zennotec.launcher.jarvis.assistant.AssistantActivity;

/** Taps on the assistant screen. 0: the orb, 1: send, 2: back, 3: settings (the voice output settings). */
public final class ClickListener implements View.OnClickListener {
    public final AssistantActivity activity;
    public final int kind;

    public ClickListener(AssistantActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        AssistantActivity a = activity;
        switch (kind) {
            case 0:
                // The orb: start listening; while listening, stop and take what was heard; while
                // speaking, be quiet. Nothing while a cloud turn is in flight.
                if (a.offline) {
                    RemoteFlags.handleOffline(a);
                } else if (a.state == 2) {
                    SpeechRecognizer r = (SpeechRecognizer) a.voiceInput.recognizer;
                    if (r != null) r.stopListening();
                } else if (a.state == 4) {
                    a.speechOutput.stop();
                    a.applyState(1);
                } else if (a.state == 1) {
                    a.startListening2();
                }
                break;
            case 1:
                a.submitInput();
                break;
            case 2:
                a.getOnBackPressedDispatcher().onBackPressed();
                break;
            default:
                try {
                    a.startActivity(new Intent("com.android.settings.TTS_SETTINGS"));
                } catch (ActivityNotFoundException e) {
                    AssistantActions.tryStart(a, new Intent(Settings.ACTION_SETTINGS));
                }
                break;
        }
    }
}
