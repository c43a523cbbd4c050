package unnamed;

/** Stand-in for a kotlinx FlowCollector that a suspended collection writes to. */
public interface FlowReceiver {
}
