/*
 * Sets up the engine once it reports its status; a failure leaves the client not ready. On success
 * the language is set, and the voice too when the owner is a Context. Then the progress listener
 * is attached and the client is marked ready.
 */
package unnamed;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;
import android.util.Log;

import java.util.Locale;
import java.util.Set;

import zennotec.launcher.jarvis.MyApplication;

/**
 * Start of the assistant's TextToSpeech engine: sets the speech language and the voice gender
 * (preference isVoiceAssistantMale, male by default), then marks the BrainClient ready.
 */
public final class TtsInitListener implements TextToSpeech.OnInitListener {
    public final BrainClient client;

    public TtsInitListener(BrainClient client) {
        this.client = client;
    }

    @Override
    public void onInit(int status) {
        TextToSpeech tts = (TextToSpeech) client.tts;
        if (status != TextToSpeech.SUCCESS || tts == null) {
            Log.w("BrainClient", "TTS init failed: " + status);
            client.ready = false;
            return;
        }
        // Without a Context owner there are no preferences, so the default locale is used and the
        // voice is left unchanged.
        Context context = client.owner instanceof Context ? (Context) client.owner : null;
        Locale locale = context != null ? LanguageSettings.speechLocale(context) : Locale.getDefault();
        try {
            int r = tts.setLanguage(locale);
            // Missing data or an unsupported language falls back to US English.
            if (r == TextToSpeech.LANG_MISSING_DATA || r == TextToSpeech.LANG_NOT_SUPPORTED) {
                tts.setLanguage(Locale.US);
            }
            if (context != null) {
                boolean male = MyApplication.getPrefs(context).getBoolean("isVoiceAssistantMale", true);
                Voice chosen = pickVoice(tts.getVoices(), tts.getVoice(), male);
                if (chosen != null) tts.setVoice(chosen);
            }
        } catch (Exception e) {
            // A failing voice setup is only logged; the listener and the ready flag below are
            // still set.
            Log.w("BrainClient", "TTS voice setup failed", e);
        }
        tts.setOnUtteranceProgressListener(client.progressListener);
        client.ready = true;
    }

    /** A voice of the current language whose name says the wanted gender, or null. */
    private static Voice pickVoice(Set<Voice> voices, Voice current, boolean male) {
        if (voices == null || current == null) return null;
        for (Voice v : voices) {
            String name = v.getName().toLowerCase(Locale.ROOT);
            boolean isFemale = name.contains("female");
            // "male" is part of "female", so a male match must also exclude names that contain
            // "female".
            boolean matches = male ? name.contains("male") && !isFemale : isFemale;
            // Only the language part is compared, so an en-GB voice suits an en-US current voice.
            // The first match in set order wins, and null keeps the current voice.
            if (matches && v.getLocale().getLanguage().equals(current.getLocale().getLanguage())
                    && !v.getFeatures().contains(TextToSpeech.Engine.KEY_FEATURE_NOT_INSTALLED)) {
                return v;
            }
        }
        return null;
    }
}
