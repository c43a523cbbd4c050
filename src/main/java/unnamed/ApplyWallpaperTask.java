package unnamed;

import android.app.Activity;

/**
 * Main-thread step after a new system wallpaper is set. Kind 1 (the assistant's random wallpaper):
 * the launcher's windows redraw over the new wallpaper.
 */
public final class ApplyWallpaperTask implements Runnable {
    public final Activity activity;
    public final int kind;

    public ApplyWallpaperTask(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (activity.isFinishing() || activity.getWindow() == null) return;
        activity.getWindow().getDecorView().invalidate();
    }
}
