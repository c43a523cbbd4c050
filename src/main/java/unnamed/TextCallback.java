package unnamed;

/** A callback that maps the value it gets to a result. */
public interface TextCallback {
    Object apply(Object value);
}
