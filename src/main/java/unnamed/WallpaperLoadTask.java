package unnamed;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.fragments.StaticWallpaperFragment;

/**
 * Downloads a static wallpaper from url on a background thread and sets it as the home-screen
 * wallpaper; the page's progress bar shows while it runs. cancel stops a run that has not yet
 * applied its picture.
 */
public final class WallpaperLoadTask {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public final StaticWallpaperFragment fragment;
    public final String url;
    public final int kind;
    private volatile boolean cancelled;

    public WallpaperLoadTask(StaticWallpaperFragment fragment, String url, int kind) {
        this.fragment = fragment;
        this.url = url;
        this.kind = kind;
    }

    public final void execute() {
        if (fragment.progressBar != null) {
            fragment.progressBar.setVisibility(View.VISIBLE);
        }
        final Context context = fragment.context.getApplicationContext();
        new Thread(() -> {
            boolean applied = false;
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(30000);
                Bitmap bitmap;
                try (InputStream in = conn.getInputStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                }
                if (bitmap != null && !cancelled) {
                    WallpaperManager.getInstance(context).setBitmap(bitmap);
                    applied = true;
                }
            } catch (Exception e) {
                Log.w("WallpaperLoadTask", "download failed: " + url, e);
            }
            final boolean ok = applied;
            MAIN.post(() -> {
                new UiTask(26, new WallpaperLoadCallback(fragment)).run();
                fragment.firstLoad = true;
                if (!cancelled) {
                    Toast.makeText(context, ok ? R.string.wallpaper_applied : R.string.wallpaper_download_failed, Toast.LENGTH_SHORT).show();
                }
            });
        }).start();
    }

    public final boolean cancel(boolean mayInterrupt) {
        cancelled = true;
        return true;
    }
}
