/*
 * Shows the icon for a pinned-shortcut slot. It first tries the stored icon value as a readable
 * file path, then as Base64 image bytes. Failing that, it uses the icon of the app or activity
 * named by the shortcut's intent URI, and as a last resort the platform's default activity icon.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.Base64;

import com.google.android.material.imageview.ShapeableImageView;

import java.io.File;

/**
 * Icon of a pinned-shortcut slot (kind 3). The stored payload fields are: the shortcut's intent
 * URI, its label and its icon (a file path or Base64 PNG). Without a readable icon the icon of
 * the app that the intent opens is shown.
 */
public final class ShortcutIconTask implements Runnable {

    public final HomeFragment fragment;
    public final String[] parts;
    public final ShapeableImageView view;
    public final String shortcutId;
    public final int kind;

    public ShortcutIconTask(HomeFragment fragment, String[] parts, ShapeableImageView view, String shortcutId, int kind) {
        this.fragment = fragment;
        this.parts = parts;
        this.view = view;
        this.shortcutId = shortcutId;
        this.kind = kind;
    }

    /**
     * Returns null for a null or empty value, and when neither decode works, so run() falls back
     * to an app icon.
     */
    public static Bitmap decodeIcon(String value) {
        if (value == null || value.isEmpty()) return null;
        try {
            // A readable path wins, so a value is treated as Base64 only when no such file exists.
            if (new File(value).canRead()) return BitmapFactory.decodeFile(value);
            byte[] bytes = Base64.decode(value, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public final void run() {
        Context context = fragment.context != null ? fragment.context : view.getContext();
        // The icon is the third payload field; payloads with fewer fields go straight to the
        // fallback.
        Bitmap bitmap = parts.length > 2 ? decodeIcon(parts[2]) : null;
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
            return;
        }
        Drawable icon = null;
        try {
            Intent intent = Intent.parseUri(shortcutId, 0);
            String pkg = intent.getComponent() != null ? intent.getComponent().getPackageName() : intent.getPackage();
            // The icon comes from the package of an explicit component or an intent package, and
            // otherwise from whichever activity resolves the intent.
            if (pkg != null) icon = context.getPackageManager().getApplicationIcon(pkg);
            else icon = context.getPackageManager().getActivityIcon(intent);
        } catch (Exception e) {
            // A malformed URI or an unknown package ends here, so the view always receives some
            // icon.
            icon = context.getPackageManager().getDefaultActivityIcon();
        }
        view.setImageDrawable(icon);
    }
}
