// Stand-in for kotlinx.coroutines ChannelResult.Closed: the value of a result from a closed
// channel, with the cause it was closed with (or null).
package unnamed;

public final class ClosedResult {
    public final Throwable cause;

    public ClosedResult(Throwable cause) {
        this.cause = cause;
    }

    @Override
    public String toString() {
        return "Closed(" + cause + ")";
    }
}
