// Stand-in for Firebase Sessions' SessionEvent (Firebase is not served here): one session-start event.
package com.google.firebase.sessions;

public class SessionEvent {
    public final String sessionId;
    public final long timestampMicros;

    public SessionEvent(String sessionId, long timestampMicros) {
        this.sessionId = sessionId;
        this.timestampMicros = timestampMicros;
    }

    @Override
    public String toString() {
        return "SessionEvent(sessionId=" + sessionId + ", timestampUs=" + timestampMicros + ")";
    }
}
