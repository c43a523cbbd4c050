// Stand-in for a filter that a generated library factory injects (reader name PartFilter).
package unnamed;

public interface PartFilter {
}
