/*
 * Mutable holder for an X and Y size plus enabled and visible flags, with no behavior of its own.
 */
package unnamed;

public final class LayoutFlags {
    public int sizeX;
    public int sizeY;
    public boolean enabled;
    public boolean visible;
}
