/*
 * Holds one SourceDelegate, fixed at construction and exposed as a field.
 */
package unnamed;

public final class SourceHolder {
    public final SourceDelegate delegate;

    public SourceHolder(SourceDelegate delegate) {
        this.delegate = delegate;
    }
}
