package unnamed;

/**
 * One row of the assistant's conversation thread: a user line (type 0), an assistant reply (1), a
 * status chip (2) or the quota notice (3).
 */
public final class ChatMessage {
    public final int type;
    public String text;
    /** A reply still being awaited: the row shows typing dots. */
    public boolean pending;
    /** Shown at once rather than typed out letter by letter. */
    public boolean instant;
    /** How many characters of text the typewriter has shown so far. */
    public int typedLength;
    /** Kept in the list but not shown and not sent as history. */
    public boolean hidden;

    public ChatMessage(int type, String text) {
        this.type = type;
        this.text = text;
    }
}
