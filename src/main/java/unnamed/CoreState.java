package unnamed;

/** What the assistant's orb shows: the four states of the assistant screen. */
public enum CoreState {
    IDLE, LISTENING, THINKING, SPEAKING
}
