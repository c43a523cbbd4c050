package unnamed;

import androidx.activity.result.ActivityResultLauncher;

import java.util.ArrayDeque;

/**
 * Runtime-permission requests of a screen: the launcher that asks the system, and the queue of
 * requests waiting for their result, oldest first.
 */
public class PermissionManager {
    public final Object owner;
    public ActivityResultLauncher<String[]> launcher;
    public final ArrayDeque<PendingPermissionRequest> pendingRequests = new ArrayDeque<>();

    public PermissionManager(Object owner, ActivityResultLauncher<String[]> launcher) {
        this.owner = owner;
        this.launcher = launcher;
    }
}
