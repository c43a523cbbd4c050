/*
 * Handles the back and apply buttons of the static wallpaper preview. Apply shows a three-item
 * target dialog, and the chosen item's WallpaperManager flags go to apply. apply marks the
 * activity busy and saves the filter. On ExecutorHolder's executor it then loads the source
 * picture, draws it through a colour-matrix filter into a new bitmap and sets that as the
 * wallpaper. The outcome is posted back through the activity's main handler. The activity's
 * isLoading flag is shared by both paths and blocks a second apply while one runs.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.View;
import android.widget.Toast;

import zennotec.launcher.jarvis.MyApplication;
import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.activities.StaticWallpaperPreviewActivity;

/**
 * Buttons of the static wallpaper preview: 0 back, 1 apply. Apply asks where (home screen, lock
 * screen or both), stores the chosen filter and sets the picture, filtered, as the wallpaper of
 * those screens (off the main thread).
 */
public final class ClickListener2 implements View.OnClickListener {
    public final StaticWallpaperPreviewActivity activity;
    public final int mode;

    public ClickListener2(StaticWallpaperPreviewActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onClick(View v) {
        if (mode == 0) {
            activity.finish();
            return;
        }
        // While an apply is running the target dialog is not offered again; back (mode 0) stays
        // usable above this check.
        if (activity.isLoading) return;
        // Indexed by the dialog's item position, so the order must match the home, lock and both
        // labels below: item 2 gives FLAG_SYSTEM | FLAG_LOCK.
        final int[] targets = {WallpaperManager.FLAG_SYSTEM, WallpaperManager.FLAG_LOCK,
                WallpaperManager.FLAG_SYSTEM | WallpaperManager.FLAG_LOCK};
        new AlertDialog.Builder(activity)
                .setTitle(R.string.set_wallpaper_on)
                .setItems(new CharSequence[]{activity.getString(R.string.wallpaper_target_home),
                        activity.getString(R.string.wallpaper_target_lock),
                        activity.getString(R.string.wallpaper_target_both)}, (dialog, which) -> apply(targets[which]))
                .show();
    }

    /** Applies the filtered picture to the screens in which (WallpaperManager FLAG_SYSTEM/FLAG_LOCK). */
    public final void apply(final int which) {
        if (activity.isLoading) return;
        // Set on the main thread before the work is queued, so further taps are ignored until the
        // posted result clears it.
        activity.isLoading = true;
        final int type = activity.filterType;
        final int strength = activity.filterStrength;
        // The filter is saved before the wallpaper work starts, so it stays stored even if
        // applying fails.
        MyApplication.getPrefs(activity).edit()
                .putInt("static_wallpaper_filter", type)
                .putInt("static_wallpaper_filter_strength", strength)
                .apply();
        activity.progressBar.setVisibility(View.VISIBLE);
        ExecutorHolder.EXECUTOR.execute(() -> {
            boolean ok = false;
            try {
                Bitmap source = BitmapLoadTask.loadSource(activity, 0);
                // A null source, or any exception, linkage error or out-of-memory during the copy
                // and set, leaves ok false and shows the failure toast.
                if (source != null) {
                    Bitmap out = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
                    Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
                    paint.setColorFilter(new ColorMatrixColorFilter(FilterTask.matrixFor(type, strength)));
                    new Canvas(out).drawBitmap(source, 0, 0, paint);
                    WallpaperManager.getInstance(activity).setBitmap(out, null, true, which);
                    ok = true;
                }
            } catch (Exception | LinkageError | OutOfMemoryError ignored) {
                // Reported below as a failure.
            }
            final boolean applied = ok;
            activity.mainHandler.post(() -> {
                activity.isLoading = false;
                activity.progressBar.setVisibility(View.GONE);
                Toast.makeText(activity, applied ? R.string.wallpaper_applied : R.string.wallpaper_download_failed,
                        Toast.LENGTH_SHORT).show();
                if (applied) activity.finish();
            });
        });
    }
}
