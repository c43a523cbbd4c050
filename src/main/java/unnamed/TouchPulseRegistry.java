package unnamed;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

import zennotec.launcher.jarvis.ui.effects.TouchPulseView;

/** Shared state of the long-press touch pulse: one overlay per activity and the pending press. */
public final class TouchPulseRegistry {
    /** Activity to its pulse overlay; both sides weak, so neither is kept alive here. */
    public static final Map<Activity, WeakReference<TouchPulseView>> views = new WeakHashMap<>();
    public static LongPressRunnable pendingPress;
    public static boolean enabled = true;
    /** Raw screen position of the last ACTION_DOWN. */
    public static float downX;
    public static float downY;
    /** Scaled touch slop in px; negative until first read. */
    public static int touchSlop = -1;

    private TouchPulseRegistry() {
    }
}
