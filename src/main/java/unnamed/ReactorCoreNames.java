package unnamed;

/** Names of the live reactor cores ("CORE_3") and other joined labels. */
public final class ReactorCoreNames {
    private ReactorCoreNames() {
    }

    public static String coreName(int index, String prefix) {
        return prefix + index;
    }

    /** A builder that starts with {@code a} followed by {@code b}, for more text to be appended. */
    public static StringBuilder join(String a, String b) {
        return new StringBuilder(a).append(b);
    }
}
