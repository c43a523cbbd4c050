package unnamed;

/**
 * Extends BaseState with only a mutable enabled flag.
 */
public final class ServiceTokenHolder extends BaseState {

    public boolean enabled;

    public static final SpecFactory DEFAULT_SPEC = new SpecFactory(29);

    public ServiceTokenHolder(StateSource capacity) {
        super(capacity);
    }

}
