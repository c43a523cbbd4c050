// Stand-in for kotlin.jvm.internal.Intrinsics: checkParameterNotNull = checkNotNullParameter.
package unnamed;

public abstract class KotlinIntrinsics {
    public static void checkParameterNotNull(Object value, String paramName) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: parameter " + paramName);
        }
    }
}
