// Stand-in for kotlin.jvm.internal.Intrinsics: areEqual, checkExpressionNotNull =
// checkNotNullExpressionValue, checkParameterNotNull = checkNotNullParameter.
package unnamed;

public abstract class Checks {
    public static boolean areEqual(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }

    public static void checkExpressionNotNull(Object value, String expression) {
        if (value == null) {
            throw new NullPointerException(expression + " must not be null");
        }
    }

    public static void checkParameterNotNull(Object value, String paramName) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: parameter " + paramName);
        }
    }
}
