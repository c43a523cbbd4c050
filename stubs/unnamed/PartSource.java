// Stand-in for a source that a generated library factory injects (reader name PartSource).
package unnamed;

public interface PartSource {
}
