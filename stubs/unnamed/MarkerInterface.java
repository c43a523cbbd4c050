// Stand-in for a Kotlin marker interface (kotlin.Function-like).
package unnamed;

public interface MarkerInterface {
}
