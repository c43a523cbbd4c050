// Minimal replacement for a library-internal collaborator that ViewHelpers.kt names; nothing in
// the app calls the ViewHelpers function that uses it.
package unnamed;

/** Waits for a resolution on the calling thread. */
public final class ResolverUtils {
    private ResolverUtils() {
    }

    /** Resolves again until a value arrives; the value is wrapped in a BlockingResult. */
    public static Object await(ResolveAction action) {
        Object result = action.loader.resolve(action.state);
        while (result instanceof Resolved) {
            Thread.yield();
            result = action.loader.resolve(action.state);
        }
        return new BlockingResult(result instanceof LoadedState ? ((LoadedState) result).value : result);
    }
}
