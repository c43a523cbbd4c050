// Stand-in for the measurement SDK's logger as ConfigLogTask reads it: tag, process tag ('C' main
// process, 'c' other, 0 not yet known), version code (negative until set), a warning channel and
// the message formatter.
package unnamed;

import android.util.Log;

public class MeasurementLogger {
    public final MeasurementService service;
    public char processTag;
    public long versionCode = -1;
    public final Channel warning = new Channel(Log.WARN);

    public MeasurementLogger(MeasurementService service) {
        this.service = service;
    }

    public String getTag() {
        return "FA";
    }

    /** The message, then ": " and the non-null arguments joined by ", ". */
    public static String formatMessage(boolean safe, String message, Object first, Object second, Object third) {
        StringBuilder sb = new StringBuilder(message == null ? "" : message);
        String separator = ": ";
        for (Object arg : new Object[] {first, second, third}) {
            if (arg != null) {
                sb.append(separator).append(arg);
                separator = ", ";
            }
        }
        return sb.toString();
    }

    /** Writes lines of one log priority under the logger's tag. */
    public final class Channel {
        public final int priority;

        Channel(int priority) {
            this.priority = priority;
        }

        public void log(String message) {
            Log.println(priority, getTag(), message);
        }
    }
}
