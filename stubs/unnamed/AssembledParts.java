// Stand-in for the object a generated library factory assembles (reader name AssembledParts): it
// only keeps its parts.
package unnamed;

public class AssembledParts {
    public final PartSource first;
    public final PartSource second;
    public final PartSource third;
    public final PartSource fourth;
    public final PartPolicy policy;
    public final PartFilter filter;
    public final PartClock clock;

    public AssembledParts(PartSource first, PartSource second, PartSource third, PartSource fourth, PartPolicy policy, PartFilter filter, PartClock clock) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.policy = policy;
        this.filter = filter;
        this.clock = clock;
    }
}
