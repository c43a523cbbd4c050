// Stand-in for the futures library's AbstractFuture settings: whether cancellations record a cause.
package unnamed;

public abstract class FutureSupport {
    public static final boolean generateCancellationCauses =
            Boolean.parseBoolean(System.getProperty("guava.concurrent.generate_cancellation_cause", "false"));
}
