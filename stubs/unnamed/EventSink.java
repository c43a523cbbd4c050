// Stand-in for the Play services measurement logger that EventLogger feeds.
package unnamed;

public interface EventSink {
    void emit(int level, boolean verbose, boolean includeStack, String message, Object arg1, Object arg2, Object arg3);
}
