package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.LruCache;

/** Caches of app icons as drawn on the home screen, and of their tinted forms, by package. */
public final class IconCache {
    public static final LruCache<String, Drawable> iconCache = new LruCache<>(200);
    public static final LruCache<String, Bitmap> tintCache = new LruCache<>(200);

    private IconCache() {
    }
}
