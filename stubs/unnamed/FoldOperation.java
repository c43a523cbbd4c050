// Stand-in for kotlin.jvm.functions.Function2, the operation of CoroutineContext.fold.
package unnamed;

public interface FoldOperation {
}
