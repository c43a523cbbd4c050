/*
 * Handles the three preview buttons by mode. Apply first refreshes the unlock state and checks
 * that the downloaded file exists. On ExecutorHolder's executor it then decodes that file, draws
 * it through the colour matrix for the current filter type and strength, and sets the result as
 * the wallpaper. Finally it hides the progress bar and shows a result toast on the UI thread.
 */
package unnamed;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.View;
import android.widget.Toast;

import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.activities.ParallaxPreviewActivity;

/**
 * Buttons of the 3D wallpaper preview: 0 back, 1 "unlock all" (the premium page), 2 apply. Apply
 * needs the wallpaper unlocked; it sets the downloaded picture, through the chosen filter, as the
 * wallpaper.
 */
public final class ClickHandler2 implements View.OnClickListener {
    public final ParallaxPreviewActivity activity;
    public final int mode;

    public ClickHandler2(ParallaxPreviewActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                activity.finish();
                return;
            case 1:
                AppUtils.openPremiumPage(activity);
                return;
            default:
                // The unlock state is refreshed on every tap, so isUnlocked below is current.
                activity.updateUnlockState();
                if (!activity.isUnlocked) {
                    AppUtils.openPremiumPage(activity);
                    return;
                }
                if (activity.originalFile == null) {
                    Toast.makeText(activity, R.string.wallpaper_still_loading, Toast.LENGTH_SHORT).show();
                    return;
                }
                activity.progressBar.setVisibility(View.VISIBLE);
                // Filter type and strength are read on the main thread before the task starts, so
                // changing them afterwards does not affect this apply.
                final int type = FilterDefaults.PARALLAX.getFilter(activity);
                final int strength = FilterDefaults.PARALLAX.getStrength(activity);
                ExecutorHolder.EXECUTOR.execute(() -> {
                    boolean ok = false;
                    try {
                        Bitmap source = BitmapFactory.decodeFile(activity.originalFile.getAbsolutePath());
                        if (source != null) {
                            // Drawing the source through the ColorMatrixColorFilter into a new
                            // same-sized bitmap bakes the filter into the pixels that are set as
                            // the wallpaper.
                            Bitmap out = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
                            Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
                            paint.setColorFilter(new ColorMatrixColorFilter(FilterTask.matrixFor(type, strength)));
                            new Canvas(out).drawBitmap(source, 0, 0, paint);
                            WallpaperManager.getInstance(activity).setBitmap(out);
                            ok = true;
                        }
                    } catch (Exception | LinkageError | OutOfMemoryError ignored) {
                        // Reported below.
                    }
                    // ok is copied into a final local so the UI lambda can capture it.
                    final boolean applied = ok;
                    // The progress bar and toast are UI work, so they are posted back to the main
                    // thread from the background task.
                    activity.runOnUiThread(() -> {
                        activity.progressBar.setVisibility(View.GONE);
                        Toast.makeText(activity, applied ? R.string.wallpaper_applied : R.string.wallpaper_download_failed,
                                Toast.LENGTH_SHORT).show();
                    });
                });
        }
    }
}
