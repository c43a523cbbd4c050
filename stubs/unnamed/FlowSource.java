package unnamed;

/** Stand-in for a kotlinx Flow that a suspended collection reads. */
public interface FlowSource {
}
