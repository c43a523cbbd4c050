package unnamed;

/** What a Hangul key press does to the text: kind 1 replaces the composition, kind 0 appends after it. */
public final class ComposeResult {
    public final int kind;
    public final Object value;

    public ComposeResult(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }
}
