// Stand-in for Play services' Preconditions (shrunk name): m = checkNotNull.
package unnamed;

public abstract class Ff {
    public static <T> T m(T reference) {
        if (reference == null) {
            throw new NullPointerException("null reference");
        }
        return reference;
    }
}
