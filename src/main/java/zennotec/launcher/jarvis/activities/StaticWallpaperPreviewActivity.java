/*
 * Shows a still-wallpaper preview in an ImageView and loads the image in the background. onCreate
 * restores the saved filter choice, normalising the id with FilterMapper and clamping the strength
 * to 0–100. It sizes the decode by device memory and queues a BitmapLoadTask on the activity's own
 * single-thread executor. onDestroy detaches and recycles the bitmap, then stops the executor.
 */
package zennotec.launcher.jarvis.activities;

import android.app.ActivityManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import zennotec.launcher.jarvis.MyApplication;
import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.utils.BoltWaveProgressView;
import zennotec.launcher.jarvis.wallpapers.filter.WallpaperFilterBar;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.AppConstants;
import unnamed.BaseActivity;
import unnamed.BitmapLoadTask;
import unnamed.ClickListener2;
import unnamed.ExecutorHolder;
import unnamed.FilterMapper;

public class StaticWallpaperPreviewActivity extends BaseActivity {
    public static final int DEFAULT_MODE = 0;

    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ImageView previewImage;
    public BoltWaveProgressView progressBar;
    public WallpaperFilterBar filterBar;
    public TextView applyButton;

    public Bitmap previewBitmap;
    public int filterType;
    public int filterStrength;
    /**
     * Volatile, so a value written on one thread is seen at once by the others.
     */
    public volatile boolean isLoading = false;
    public int targetSize;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Immersive fullscreen
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        );

        setContentView(R.layout.activity_static_wallpaper_preview);

        // Initialize views
        previewImage = findViewById(R.id.preview_image);
        progressBar = findViewById(R.id.preview_progress);
        filterBar = findViewById(R.id.filter_bar);

        applyButton = findViewById(R.id.btn_apply);

        Typeface outfitBold = AppConstants.getTypeface(this);
        applyButton.setTypeface(outfitBold, Typeface.BOLD);

        TextView note = findViewById(R.id.filter_note);
        note.setTypeface(outfitBold);
        progressBar.setWaveColor(getColor(R.color.ds_text_primary));

        ExecutorService sharedExecutor = ExecutorHolder.EXECUTOR;

        // Load saved filter settings
        int savedFilterId = MyApplication.getPrefs(this).getInt("static_wallpaper_filter", 0);
        filterType = FilterMapper.normalize(savedFilterId);
        int strength = MyApplication.getPrefs(this).getInt("static_wallpaper_filter_strength", 100);
        // Clamped into 0–100: a stored 150 becomes 100 and -5 becomes 0.
        filterStrength = Math.max(0, Math.min(100, strength));

        // Set up listeners
        findViewById(R.id.back_arrow).setOnClickListener(new ClickListener2(this, 0));

        applyButton.setOnClickListener(new ClickListener2(this, 1));

        progressBar.setVisibility(View.VISIBLE);

        // 480 on low-RAM devices, 720 otherwise
        int maxSize;
        // If the memory query fails for any reason, the larger size of 720 is used.
        try {
            ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            if (activityManager != null && activityManager.isLowRamDevice()) {
                maxSize = 480;
            } else {
                maxSize = 720;
            }
        } catch (Exception e) {
            maxSize = 720;
        }
        executor.execute(new BitmapLoadTask(maxSize, 5, this));
    }



    @Override
    public final void onDestroy() {
        if (previewBitmap != null && !previewBitmap.isRecycled()) {
            // The bitmap is detached from the view before recycle(), because drawing a recycled
            // bitmap throws.
            previewImage.setImageDrawable(null); // Clear reference
            previewBitmap.recycle();
            previewBitmap = null;
        }

        // Interrupts a load still in progress and drops any queued ones.
        executor.shutdownNow();
        super.onDestroy();
    }
}
