// Stand-in for a policy that a generated library factory injects (reader name PartPolicy).
package unnamed;

public interface PartPolicy {
}
