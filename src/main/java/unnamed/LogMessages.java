package unnamed;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import java.util.List;

import zennotec.launcher.jarvis.MyApplication;

/**
 * Small shared helpers of the app: message building for logs, assistant state names, a shape
 * drawable, a view scale animation and a preference flag.
 */
public final class LogMessages {
    private LogMessages() {}

    public static GradientDrawable createDrawable(int shape) {
        return DrawableFactory.createGradient(shape);
    }

    public static GradientDrawable createShape(int shape) {
        return DrawableFactory.createGradient(shape);
    }

    /** The element n places from the end (1 = last), or null when the list is shorter. */
    public static Object itemFromEnd(int n, List list) {
        if (list == null || n < 1 || list.size() < n) return null;
        return list.get(list.size() - n);
    }

    /** Name of an assistant state (1 idle, 2 listening, 3 thinking, 4 speaking). */
    public static String stateName(int state) {
        switch (state) {
            case 1: return "IDLE";
            case 2: return "LISTENING";
            case 3: return "THINKING";
            case 4: return "SPEAKING";
            default: return "UNKNOWN(" + state + ")";
        }
    }

    /** Case index of an assistant state: 1 listening, 2 thinking, 3 speaking, 0 anything else. */
    public static int stateIndex(int state) {
        return state >= 2 && state <= 4 ? state - 1 : 0;
    }

    /** Animates the view's scale to (sx, sy) over the given milliseconds. */
    public static void scaleView(View view, float sx, float sy, int durationMs) {
        if (view == null) return;
        view.animate().cancel();
        view.animate().scaleX(sx).scaleY(sy).setDuration(durationMs).start();
    }

    public static String startMessage(String prefix, String value, String suffix) {
        return prefix + value + suffix;
    }

    public static String formatMessage(String prefix, String value, String suffix) {
        return prefix + value + suffix;
    }

    public static String concat(StringBuilder builder, String value, String suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    /** Stores a flag in the launcher's preferences. */
    public static void putBoolean(Context context, String key, boolean value) {
        MyApplication.getPrefs(context).edit().putBoolean(key, value).apply();
    }
}
