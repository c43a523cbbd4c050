package unnamed;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/** The app's usage events and screen views. There is no analytics service here: they go to the log. */
public final class Analytics {
    private static final String TAG = "Analytics";

    private Analytics() {
    }

    public static void logScreen(Activity activity, String screenName) {
        Log.i(TAG, "screen " + screenName + " (" + activity.getClass().getSimpleName() + ")");
    }

    /** An event with an optional value (null for none). */
    public static void logEvent(Context context, String name, String value) {
        Log.i(TAG, value == null ? "event " + name : "event " + name + " value=" + value);
    }
}
