package unnamed;

/** Continues with a finished task and gives the next step's result. */
public interface TokenProviderCallback {
    Object then(CallableRef task);
}
