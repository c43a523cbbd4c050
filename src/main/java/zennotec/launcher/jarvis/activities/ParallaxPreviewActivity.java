/*
 * Shows a depth-based parallax preview of one wallpaper, drawn by a ParallaxRenderer on an OpenGL
 * ES 2 surface and driven by a ParallaxController. onCreate reads the wallpaper extras, styles the
 * bottom controls and works out the unlock state. It then starts StartupTask twice: mode 1 on the
 * main-thread Handler after 1.5 s, and mode 0 on a single-thread executor. FilterLoadTask and
 * BackgroundTask2 are queued on that same executor, so all three run one after another in the
 * order they were submitted. The lifecycle methods pause and resume the surface and controller
 * together, and the static downloadFile copies a URL, or a server-relative path, into a local
 * file.
 */
package zennotec.launcher.jarvis.activities;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.utils.BoltWaveProgressView;
import zennotec.launcher.jarvis.wallpapers.filter.WallpaperFilterBar;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.AppUtils;
import unnamed.AppConstants;
import unnamed.BackgroundTask2;
import unnamed.BaseActivity;
import unnamed.ClickHandler2;
import unnamed.FilterDefaults;
import unnamed.FilterLoadTask;
import unnamed.MultiRoleCallback;
import unnamed.ParallaxController;
import unnamed.ParallaxRenderer;
import unnamed.StartupTask;

public class ParallaxPreviewActivity extends BaseActivity {

    public static final int DEFAULT_MODE = 0;
    /** Read by the filter callback before it runs (a class-load flag). */
    public static final int DEFAULT_FLAG = 0;

    /**
     * One worker thread runs all tasks in submission order. onDestroy shuts it down, and after
     * that execute() rejects any new task.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public String originalPath, depthPath, wallpaperId;
    public ParallaxRenderer renderer;
    public ParallaxController parallaxController;
    public GLSurfaceView glSurface;
    public BoltWaveProgressView progressBar;
    public View buttonsLayout, bottomContainer, unlockAllButton, applyButton;
    public TextView disclaimerText;
    /**
     * Recomputed by updateUnlockState on every create and resume; it decides whether the unlock
     * controls or the apply button is shown.
     */
    public boolean isUnlocked = false;
    public boolean isPaid;
    /** The downloaded picture and depth map in the cache (null until StartupTask has them). */
    public File originalFile, depthFile;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Immersive fullscreen
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        );

        setContentView(R.layout.activity_parallax_preview);
        int bottomColor = getColor(R.color.preview_bottom_bar);
        getWindow().setNavigationBarColor(bottomColor);

        if (getIntent() != null) {
            originalPath = getIntent().getStringExtra("original");
            depthPath = getIntent().getStringExtra("depth");
            getIntent().getStringExtra("thumb");
            wallpaperId = getIntent().getStringExtra("id");
            isPaid = getIntent().getBooleanExtra("is_paid", false);

            Log.d("ParallaxPreview", "Opening wallpaper: " + wallpaperId + " | isPaid: " + isPaid);
        }

        // Without an id the activity closes before any view lookup or GL setup, so nothing below
        // has to handle a null id.
        if (wallpaperId == null) {
            finish();
            return;
        }

        // Initialize views
        glSurface = findViewById(R.id.glSurfaceView);
        bottomContainer = findViewById(R.id.bottom_container);
        buttonsLayout = findViewById(R.id.buttons_layout);
        unlockAllButton = findViewById(R.id.btn_unlock_all);
        applyButton = findViewById(R.id.btn_apply_wallpaper);
        progressBar = findViewById(R.id.progressBar);

        disclaimerText = findViewById(R.id.disclaimer_text);
        Typeface outfitBold = AppConstants.getTypeface(this);

        // Style unlock button
        TextView unlockText = (TextView) unlockAllButton;
        unlockText.setTypeface(outfitBold);
        GradientDrawable unlockBg = new GradientDrawable();
        unlockBg.setColor(getColor(R.color.ds_cta_fill));
        unlockBg.setCornerRadius(AppConstants.dpToPx(this, 12));
        unlockAllButton.setBackground(unlockBg);
        unlockText.setTextColor(getColor(R.color.ds_cta_on));

        // Style apply button
        TextView applyText = (TextView) applyButton;
        applyText.setTypeface(outfitBold);

        disclaimerText.setTypeface(outfitBold);
        bottomContainer.setVisibility(View.INVISIBLE);

        // This Handler is tied to the looper of the thread calling onCreate, the main thread. It
        // runs mode 1 of StartupTask 1500 ms from now, separate from the mode 0 run queued on the
        // executor at the end of onCreate.
        new Handler().postDelayed(new StartupTask(this, 1), 1500);
        if (progressBar instanceof BoltWaveProgressView) {
            ((BoltWaveProgressView) progressBar).setWaveColor(getColor(R.color.ds_text_primary));
        } else {
            Log.w("ParallaxPreview", "ProgressBar is not BoltWaveProgressView");
        }
        findViewById(R.id.back_arrow).setOnClickListener(new ClickHandler2(this, 0));
        unlockAllButton.setOnClickListener(new ClickHandler2(this, 1));
        applyButton.setOnClickListener(new ClickHandler2(this, 2));
        // A null path binds the filter bar at once with the saved defaults, so nothing is queued
        // on the executor here.
        loadFilterBar(null);

        // Initialize parallax controller and renderer
        parallaxController = new ParallaxController(this);
        renderer = new ParallaxRenderer(this, parallaxController);

        // GLSurfaceView needs the client version set before setRenderer, and setRenderMode only
        // after it. Changing this order makes the surface throw.
        glSurface.setZOrderMediaOverlay(true);
        glSurface.setEGLContextClientVersion(2);
        glSurface.setRenderer(renderer);
        glSurface.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);

        // This runs before the first onResume so the correct button set is visible from the start.
        // onResume calls it again.
        updateUnlockState();

        progressBar.setVisibility(View.VISIBLE);
        executor.execute(new StartupTask(this, 0));

    }

    /**
     * Returns quietly when the layout has no filter bar. A null path binds the defaults
     * synchronously on the calling thread. Any other path is handed to a FilterLoadTask on the
     * executor, so it waits behind tasks already queued, such as StartupTask.
     */
    public final void loadFilterBar(String originalPath) {

        WallpaperFilterBar filterBar =
                findViewById(R.id.filter_bar);

        if (filterBar == null) return;

        FilterDefaults defaults =
                FilterDefaults.INSTANCE;

        MultiRoleCallback callback =
                new MultiRoleCallback(
                        this,
                        15,
                        defaults
                );

        if (originalPath == null) {

            filterBar.bind(
                    null,
                    defaults.getFilter(this),
                    defaults.getStrength(this),
                    callback
            );

            return;
        }

        FilterLoadTask loader =
                new FilterLoadTask(
                        this,
                        originalPath,
                        filterBar,
                        defaults,
                        callback,
                        5
                );

        executor.execute(loader);
    }

    @Override
    public final void onDestroy() {
        if (executor != null && !executor.isShutdown()) {
            // shutdownNow interrupts a task that is running and drops queued ones, so no
            // background work is started for a destroyed activity.
            executor.shutdownNow();
        }
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // The surface and the controller are paused together, and onResume restarts both, so the
        // controller is never running while nothing is drawn.
        if (glSurface != null) glSurface.onPause();
        if (parallaxController != null) parallaxController.stop();
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (glSurface != null) glSurface.onResume();
        if (parallaxController != null) parallaxController.start();

        // Checking again here means an unlock or premium purchase made in another screen shows up
        // as soon as this one returns.
        updateUnlockState();

        // Queued only when both image paths came in the intent and the renderer exists. On the
        // first resume it runs after StartupTask mode 0, which was queued earlier.
        if (originalPath != null && depthPath != null && renderer != null) {
            executor.execute(new BackgroundTask2(14, this));
        }
    }

    /**
     * Free wallpapers, and any wallpaper for a premium user, are unlocked. Otherwise the result is
     * whether wallpaperId is in the saved unlock set. Example: paid, not premium, stored set
     * {"a","b"}, id "b" gives true, which hides buttonsLayout and shows applyButton.
     */
    public final void updateUnlockState() {
        if (!isPaid) {
            isUnlocked = true;
            Log.d("ParallaxPreview", "Wallpaper is FREE, unlocking");
        } else {
            if (AppUtils.isPremium(this)) {
                isUnlocked = true;
                Log.d("ParallaxPreview", "User has purchased premium, unlocking");
            } else {
                SharedPreferences prefs = getSharedPreferences("orbit_parallax_unlocks", MODE_PRIVATE);
                // The empty default means a paid wallpaper stays locked until some id has been
                // saved into this set.
                Set<String> unlocked = prefs.getStringSet("key_parallax_unlock_set", new HashSet<>());
                isUnlocked = unlocked.contains(wallpaperId);
                Log.d("ParallaxPreview", "Wallpaper is PAID. Previously unlocked: " + isUnlocked);
            }
        }

        Log.d("ParallaxPreview", "Final unlock status: " + isUnlocked + " | isPaid: " + isPaid);

        if (isUnlocked) {
            buttonsLayout.setVisibility(View.GONE);
            applyButton.setVisibility(View.VISIBLE);
        } else {
            buttonsLayout.setVisibility(View.VISIBLE);
            applyButton.setVisibility(View.GONE);
        }
    }

    // ---------------- Helpers ----------------
    public static void downloadFile(android.content.Context context, String urlStr, File dest) throws IOException {

        String url = urlStr;

        // Relative paths are resolved against the wallpaper server's base url (a setting).
        if (!url.startsWith("http")) {
            url = AppConstants.getServerBaseUrl(context).concat(url.startsWith("/") ? url.substring(1) : url);
        }

        URL u = new URL(url);
        URLConnection conn = u.openConnection();

        try (InputStream in = new BufferedInputStream(conn.getInputStream());
             OutputStream out = new FileOutputStream(dest)) {

            // Copies in 1 KB chunks until read() returns -1 at end of stream.
            byte[] buffer = new byte[1024];
            int count;
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
        }
    }
}
