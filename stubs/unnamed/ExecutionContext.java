// Stand-in for kotlin.coroutines.CoroutineContext.
package unnamed;

public interface ExecutionContext {
    ContextElement get(ContextKey key);

    Object fold(Object initial, FoldOperation operation);

    ExecutionContext minusKey(ContextKey key);

    ExecutionContext plus(ExecutionContext context);
}
