/*
 * Appends the parts in order with no separator; a call with no parts gives an empty string.
 */
package unnamed;

/** Joins any number of strings. */
public final class StringUtils {
    private StringUtils() {
    }

    public static String concat(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) sb.append(part);
        return sb.toString();
    }
}
