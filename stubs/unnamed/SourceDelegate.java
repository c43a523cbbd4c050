// Stand-in for an unidentified library type that SourceHolder holds.
package unnamed;

public interface SourceDelegate {
}
