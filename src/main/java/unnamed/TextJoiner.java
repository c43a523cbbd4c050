/*
 * Plain concatenation; a null argument shows up as "null".
 */
package unnamed;

/** Joins three strings. */
public final class TextJoiner {
    private TextJoiner() {
    }

    public static String join(String a, String b, String c) {
        return a + b + c;
    }
}
