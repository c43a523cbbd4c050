package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.activities.StaticWallpaperPreviewActivity;
import zennotec.launcher.jarvis.fragments.StaticWallpaperFragment;

/**
 * Downloads a static wallpaper's full picture from url into the cache on a background thread,
 * then opens its preview (StaticWallpaperPreviewActivity, extra "image_uri"), where filters are
 * chosen and the picture is applied; the page's progress bar shows while it runs. A failed
 * download shows a toast and lets the next tap try again. cancel drops a run that has not yet
 * finished.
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
        final File dest = new File(context.getCacheDir(), "static_wallpaper.img");
        new Thread(() -> {
            boolean ok = false;
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(30000);
                try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(dest)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                }
                ok = dest.length() > 0;
            } catch (Exception e) {
                Log.w("WallpaperLoadTask", "download failed: " + url, e);
            }
            final boolean downloaded = ok;
            MAIN.post(() -> {
                new UiTask(26, new WallpaperLoadCallback(fragment)).run();
                fragment.firstLoad = true;
                if (cancelled) return;
                if (!downloaded) {
                    Toast.makeText(context, R.string.wallpaper_download_failed, Toast.LENGTH_SHORT).show();
                } else if (fragment.isAdded()) {
                    fragment.startActivity(new Intent(context, StaticWallpaperPreviewActivity.class)
                            .putExtra("image_uri", dest.getAbsolutePath()));
                }
            });
        }).start();
    }

    public final boolean cancel(boolean mayInterrupt) {
        cancelled = true;
        return true;
    }
}
