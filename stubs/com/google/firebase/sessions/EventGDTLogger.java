// Stand-in for Firebase Sessions' EventGDTLogger (Firebase is not served here): a = encode an event for
// the transport; the stand-in writes it to the log and answers its bytes.
package com.google.firebase.sessions;

import android.util.Log;

import java.nio.charset.StandardCharsets;

public class EventGDTLogger {
    public static Object a(EventGDTLogger logger, SessionEvent event) {
        String text = String.valueOf(event);
        Log.d("FirebaseSessions", "Session Event: " + text);
        return text.getBytes(StandardCharsets.UTF_8);
    }
}
