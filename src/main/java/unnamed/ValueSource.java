package unnamed;

/**
 * Contract for an object that reports a size and a type, can be reset, and gives its current
 * value.
 */
public interface ValueSource {

    int getSize();

    Class getType();

    void reset();

    Object get();
}
