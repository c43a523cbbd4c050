package unnamed;

import zennotec.launcher.jarvis.wallpapers.filter.WallpaperFilterBar;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import zennotec.launcher.jarvis.activities.ParallaxPreviewActivity;

/**
 * Hands a background load to the screen that shows it. Kind 4 (posted to the all-apps panel):
 * the freshly loaded app list and its sections become the drawer's lists. Kind 5 (run on the
 * preview's executor): a small copy of the wallpaper picture is decoded and the filter bar is
 * bound on the UI thread with it and the saved filter choice.
 */
public final class FilterLoadTask implements Runnable {
    public final int kind;
    public final ArrayList<AppEntry> apps;
    public final List sections;
    public final View targetLayout;
    public final RelativeLayout panelLayout;
    public final Context context;
    public final ParallaxPreviewActivity activity;
    public final String imagePath;
    public final WallpaperFilterBar filterBar;
    public final FilterDefaults defaults;
    public final MultiRoleCallback callback;

    public FilterLoadTask(ArrayList<AppEntry> apps, List sections, View targetLayout, RelativeLayout panelLayout, Context context, int kind) {
        this.kind = kind;
        this.apps = apps;
        this.sections = sections;
        this.targetLayout = targetLayout;
        this.panelLayout = panelLayout;
        this.context = context;
        this.activity = null;
        this.imagePath = null;
        this.filterBar = null;
        this.defaults = null;
        this.callback = null;
    }

    public FilterLoadTask(ParallaxPreviewActivity activity, String imagePath, WallpaperFilterBar filterBar, FilterDefaults defaults, MultiRoleCallback callback, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.imagePath = imagePath;
        this.filterBar = filterBar;
        this.defaults = defaults;
        this.callback = callback;
        this.context = activity;
        this.apps = null;
        this.sections = null;
        this.targetLayout = null;
        this.panelLayout = null;
    }

    /** The picture at path, decoded at most about 512 px on its longer side, or null. */
    static Bitmap decodeSmall(String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        int sample = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / (sample * 2) >= 512) {
            sample *= 2;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, opts);
    }

    @Override
    public final void run() {
        switch (kind) {
            case 5: {
                final Bitmap bitmap = decodeSmall(imagePath);
                final Activity host = activity;
                if (host.isFinishing() || host.isDestroyed()) {
                    return;
                }
                host.runOnUiThread(() -> {
                    if (!host.isFinishing() && !host.isDestroyed()) {
                        filterBar.bind(bitmap, defaults.getFilter(host), defaults.getStrength(host), callback);
                    }
                });
                return;
            }
            default: {
                // The drawer reads these lists when it builds its rows.
                AppRegistry.installedApps = apps;
                if (targetLayout != null) {
                    targetLayout.requestLayout();
                }
                return;
            }
        }
    }
}
