// Stand-in for the androidx.arch Function<Void, ActivityResultRegistry> that a Fragment uses to find
// its registry (reader name ResultRegistryFactory); the input carries nothing.
package unnamed;

public interface ResultRegistryFactory {
    Object apply(Object input);
}
