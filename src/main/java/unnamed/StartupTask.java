/*
 * Runs one of two preview start-up jobs, chosen by kind; any kind other than 1 takes the download
 * path. That path reads the activity's remote paths and wallpaper id, caches both files under
 * names built from the id, and stores the files on the activity. Only after that does it post a UI
 * task, so the activity fields are already set when that task runs. A failure deletes both files
 * and reports on the UI thread instead.
 */
package unnamed;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.io.File;

import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.activities.ParallaxPreviewActivity;

/**
 * Start-up jobs of the 3D wallpaper preview. Kind 0 (background thread): downloads the picture
 * and its depth map into the cache (once per wallpaper), then the filter bar gets the picture.
 * Kind 1: fades in the bottom controls.
 */
public final class StartupTask implements Runnable {
    public final ParallaxPreviewActivity activity;
    public final int kind;

    public StartupTask(ParallaxPreviewActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (kind == 1) {
            // A finishing activity gets no fade-in.
            if (activity.isFinishing()) return;
            // Alpha is zeroed before the view turns visible, so it does not flash fully opaque
            // before the 300 ms fade starts.
            activity.bottomContainer.setAlpha(0f);
            activity.bottomContainer.setVisibility(View.VISIBLE);
            activity.bottomContainer.animate().alpha(1f).setDuration(300).start();
            return;
        }
        // Without both remote paths nothing is downloaded and no UI task is posted.
        if (activity.originalPath == null || activity.depthPath == null) return;
        File dir = new File(activity.getCacheDir(), "parallax");
        dir.mkdirs();
        File original = new File(dir, activity.wallpaperId + "_original");
        File depth = new File(dir, activity.wallpaperId + "_depth");
        try {
            // A missing or zero-length file counts as not cached; an existing non-empty file is
            // reused as it is.
            if (!original.exists() || original.length() == 0) {
                ParallaxPreviewActivity.downloadFile(activity, activity.originalPath, original);
            }
            if (!depth.exists() || depth.length() == 0) {
                ParallaxPreviewActivity.downloadFile(activity, activity.depthPath, depth);
            }
        } catch (Exception e) {
            Log.w("ParallaxPreview", "download failed", e);
            // Deleting both files stops a partly written file from passing the non-empty check
            // next time.
            original.delete();
            depth.delete();
            activity.runOnUiThread(() -> {
                activity.progressBar.setVisibility(View.GONE);
                Toast.makeText(activity, R.string.wallpaper_download_failed, Toast.LENGTH_SHORT).show();
            });
            return;
        }
        // Set on this thread before the UI task is posted, so that task sees them.
        activity.originalFile = original;
        activity.depthFile = depth;
        activity.runOnUiThread(new UiTaskRunner(activity, 19, original));
    }
}
