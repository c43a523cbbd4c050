/*
 * A Runnable whose kind picks the job and the type target is cast to. Kind 7 moves the themes
 * screen's coach caret under a tab, and any other kind runs the wallpaper preview path. That path
 * decodes and downsizes the picture on the calling thread, then posts the bitmap, which may be
 * null, to the preview's mainHandler inside UiTaskRunner 24.
 */
package unnamed;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;

import java.io.InputStream;

import zennotec.launcher.jarvis.activities.StaticWallpaperPreviewActivity;
import zennotec.launcher.jarvis.settings.ThemesActivity;

/**
 * Jobs by kind. 5: loads the static wallpaper preview's picture (the "image_uri" extra, else the
 * current wallpaper) no larger than {@code value} pixels on its long side, off the main thread,
 * and hands it to the preview. 7: points the tone screen's coach callout at tab {@code value}.
 */
public final class BitmapLoadTask implements Runnable {
    public final int value;
    public final int kind;
    public final Object target;

    public BitmapLoadTask(int value, int kind, Object target) {
        this.value = value;
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        if (kind == 7) {
            ThemesActivity activity = (ThemesActivity) target;
            // Does nothing when there is no caret or the index is past the last tab, for example
            // value 3 when there are three tabs.
            if (activity.coachCaret == null || value >= activity.tabContainer.getChildCount()) return;
            View tab = activity.tabContainer.getChildAt(value);
            // The caret sits under the middle of the tab.
            int[] tabPos = new int[2];
            int[] parentPos = new int[2];
            tab.getLocationInWindow(tabPos);
            ((View) activity.coachCaret.getParent()).getLocationInWindow(parentPos);
            // Both positions are window coordinates. With the tab at 300, the parent at 20, a tab
            // width of 100, a caret width of 24 and a caret left of 10, this gives 280 + 50 - 12 -
            // 10 = 308.
            activity.coachCaret.setTranslationX(tabPos[0] - parentPos[0] + tab.getWidth() / 2f
                    - activity.coachCaret.getWidth() / 2f - activity.coachCaret.getLeft());
            return;
        }
        StaticWallpaperPreviewActivity activity = (StaticWallpaperPreviewActivity) target;
        Bitmap bitmap = loadSource(activity, value);
        activity.mainHandler.post(new UiTaskRunner(activity, 24, bitmap));
    }

    /**
     * The preview's picture, scaled down so its long side is at most {@code maxSize} (0: as large
     * as 2560); null when there is none.
     */
    public static Bitmap loadSource(StaticWallpaperPreviewActivity activity, int maxSize) {
        // A maxSize of zero or below means the 2560 cap.
        int limit = maxSize > 0 ? maxSize : 2560;
        String uri = activity.getIntent() == null ? null : activity.getIntent().getStringExtra("image_uri");
        Bitmap bitmap = null;
        try {
            if (uri != null) {
                BitmapFactory.Options bounds = new BitmapFactory.Options();
                // This first pass reads only the picture's dimensions and allocates no pixels.
                bounds.inJustDecodeBounds = true;
                try (InputStream in = open(activity, uri)) {
                    BitmapFactory.decodeStream(in, null, bounds);
                }
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inSampleSize = 1;
                // Doubles the sample size while one more halving would still leave the long side
                // at or above the limit. With a long side of 6000 and a limit of 2560, 6000/2 =
                // 3000 passes and 6000/4 = 1500 stops, so the sample size is 2.
                while (Math.max(bounds.outWidth, bounds.outHeight) / (opts.inSampleSize * 2) >= limit) {
                    opts.inSampleSize *= 2;
                }
                // The stream is opened again because the bounds pass has already used up the first
                // one.
                try (InputStream in = open(activity, uri)) {
                    bitmap = BitmapFactory.decodeStream(in, null, opts);
                }
            } else {
                Drawable current = WallpaperManager.getInstance(activity).getDrawable();
                bitmap = toBitmap(current);
            }
        } catch (Exception | LinkageError | OutOfMemoryError e) {
            return null;
        }
        if (bitmap == null) return null;
        int longSide = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longSide <= limit) return bitmap;
        float scale = limit / (float) longSide;
        // The remaining scale is exact: 3000x2000 with a limit of 2560 becomes 2560x1707. Math.max
        // keeps a very thin side at 1 pixel or more.
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }

    private static InputStream open(Context context, String uri) throws java.io.IOException {
        // A leading slash is read as a file path; anything else is parsed as a URI for the content
        // resolver.
        if (uri.startsWith("/")) return new java.io.FileInputStream(uri);
        return context.getContentResolver().openInputStream(Uri.parse(uri));
    }

    private static Bitmap toBitmap(Drawable drawable) {
        if (drawable == null) return null;
        if (drawable instanceof BitmapDrawable) return ((BitmapDrawable) drawable).getBitmap();
        // Drawables without an intrinsic size report -1, so clamping to 1 keeps createBitmap from
        // being given a non-positive size.
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }
}
