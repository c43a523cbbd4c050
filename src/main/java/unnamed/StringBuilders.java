package unnamed;

/** Short builders for log lines. */
public final class StringBuilders {
    private StringBuilders() {}

    /** A builder holding first followed by second. */
    public static StringBuilder start(String first, String second) {
        StringBuilder sb = new StringBuilder();
        sb.append(first);
        sb.append(second);
        return sb;
    }
}
