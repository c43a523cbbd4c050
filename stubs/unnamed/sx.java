// Stand-in for WorkManager's androidx.work.Logger: i(String) = tagWithPrefix.
package unnamed;

public abstract class sx {
    private static final int MAX_PREFIXED_TAG_LENGTH = 20;

    /** "WM-" plus the tag, the tag cut to 20 characters so the whole fits Android's 23-character limit. */
    public static String i(String tag) {
        StringBuilder sb = new StringBuilder(23);
        sb.append("WM-");
        sb.append(tag.length() >= MAX_PREFIXED_TAG_LENGTH ? tag.substring(0, MAX_PREFIXED_TAG_LENGTH) : tag);
        return sb.toString();
    }
}
