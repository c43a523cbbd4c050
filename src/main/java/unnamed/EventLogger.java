/*
 * Binds a sink to a fixed code and two flags and forwards every call to EventSink.emit with those
 * three values first. The four methods differ only in which of the message, argument, detail and
 * args slots they fill, and the rest are passed as null.
 */
package unnamed;

/**
 * Binds a fixed code and two flags to an {@link EventSink} so callers only pass message and arguments.
 */
public final class EventLogger {
    public final EventSink sink;
    public final int code;
    public final boolean verbose;
    public final boolean includeStack;

    public EventLogger(EventSink sink, int code, boolean verbose, boolean includeStack) {
        this.sink = sink;
        this.code = code;
        this.verbose = verbose;
        this.includeStack = includeStack;
    }

    /**
     * The argument goes into the slot before detail. Detail and args are null.
     */
    public void logMessage(Object arg, String message) {
        sink.emit(code, verbose, includeStack, message, arg, null, null);
    }

    public void logWithDetail(Object arg, String message, Object detail) {
        sink.emit(code, verbose, includeStack, message, arg, detail, null);
    }

    /**
     * Only the message is passed. Every object slot is null.
     */
    public void logText(String message) {
        sink.emit(code, verbose, includeStack, message, null, null, null);
    }

    public void logFull(String message, Object logContext, Object detail, Object args) {
        sink.emit(code, verbose, includeStack, message, logContext, detail, args);
    }
}
