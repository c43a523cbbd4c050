/*
 * Builds a silhouette icon in two passes. The app icon is drawn into a scratch bitmap, then drawn
 * again onto a second bitmap through a colour filter. The scratch bitmap is recycled before the
 * result is wrapped in a drawable.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Icons in "icon sync" mode: the app's icon drawn as a one-colour silhouette in the given
 * colour, so every ring icon matches the theme.
 */
public final class SyncedIconLoader {

    private SyncedIconLoader() {
    }

    public static BitmapDrawable load(Context context, int color, String packageName) {
        Drawable icon;
        try {
            icon = context.getPackageManager().getApplicationIcon(packageName);
        } catch (Exception e) {
            // An unknown package falls back to the system default activity icon instead of
            // failing.
            icon = context.getPackageManager().getDefaultActivityIcon();
        }
        // A drawable with no intrinsic size reports -1 and is drawn at 192 pixels instead.
        int w = Math.max(1, icon.getIntrinsicWidth() > 0 ? icon.getIntrinsicWidth() : 192);
        int h = Math.max(1, icon.getIntrinsicHeight() > 0 ? icon.getIntrinsicHeight() : 192);
        Bitmap source = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(source);
        icon.setBounds(0, 0, w, h);
        icon.draw(c);
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        // SRC_IN keeps each source pixel's alpha and replaces its colour, so transparent areas
        // stay clear and every visible pixel takes the given colour.
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        new Canvas(out).drawBitmap(source, 0, 0, paint);
        source.recycle();
        return new BitmapDrawable(context.getResources(), out);
    }
}
