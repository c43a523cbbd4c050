// Stand-in for a clock that a generated library factory injects (reader name PartClock).
package unnamed;

public interface PartClock {
}
