/*
 * Looks up an integer index for a name; implementations define the mapping.
 */
package unnamed;

public interface NameResolver {
    public int getIndex(String name);
}
