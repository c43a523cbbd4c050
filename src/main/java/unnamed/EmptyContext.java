package unnamed;

import java.io.Serializable;

/**
 * Neutral element for context composition: lookups find nothing, fold returns the seed unchanged,
 * minusKey keeps this, and plus hands back the other context as is.
 */
public final class EmptyContext implements ExecutionContext, Serializable {

    /**
     * Single shared instance; all instances hash to 0 here.
     */
    public static final EmptyContext INSTANCE = new EmptyContext();

    @Override
    public final ContextElement get(ContextKey key) {
        KotlinIntrinsics.checkParameterNotNull(key, "key");
        return null;
    }

    @Override
    public final Object fold(Object initial, FoldOperation operation) {
        return initial;
    }

    @Override
    public final ExecutionContext minusKey(ContextKey key) {
        KotlinIntrinsics.checkParameterNotNull(key, "key");
        return this;
    }

    @Override
    public final int hashCode() {
        return 0;
    }

    @Override
    public final String toString() {
        return "EmptyCoroutineContext";
    }

    @Override
    public final ExecutionContext plus(ExecutionContext context) {
        KotlinIntrinsics.checkParameterNotNull(context, "context");
        return context;
    }
}
