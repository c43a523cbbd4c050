/*
 * Paints a square bitmap of the given dp size: first a dark disc, then an accent ring, then either
 * the app icon or a single letter on top. The result is returned as a BitmapDrawable.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Draws a JARVIS-style icon: the app's icon inside an accent ring on a dark disc. Without an
 * icon, the first letter of the label is drawn instead.
 */
public final class IconRenderer {
    private IconRenderer() {
    }

    public static BitmapDrawable render(Context context, Drawable icon, int sizeDp, int accent, String label) {
        int size = ViewFactory.dpToPx(context, sizeDp);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        float c = size / 2f;
        Paint disc = new Paint(Paint.ANTI_ALIAS_FLAG);
        disc.setColor(0xFF0A0D12);
        canvas.drawCircle(c, c, c, disc);
        Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
        ring.setStyle(Paint.Style.STROKE);
        // The stroke is 1/24 of the size, and the radius is pulled in by that width so the stroke,
        // centred on its path, stays inside the bitmap. At 96 px the stroke is 4 px at radius 44.
        ring.setStrokeWidth(size / 24f);
        ring.setColor(accent);
        canvas.drawCircle(c, c, c - ring.getStrokeWidth(), ring);
        if (icon != null) {
            // The icon is inset by a fifth on every side: a 96 px bitmap gives bounds 19 to 77.
            int inset = size / 5;
            icon.setBounds(inset, inset, size - inset, size - inset);
            icon.draw(canvas);
        } else if (label != null && !label.isEmpty()) {
            Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
            text.setColor(accent);
            text.setTextSize(size / 2.5f);
            text.setTypeface(Typeface.DEFAULT_BOLD);
            text.setTextAlign(Paint.Align.CENTER);
            // Ascent is negative, so subtracting half of descent plus ascent moves the baseline
            // down until the glyph is centred vertically on c.
            canvas.drawText(label.substring(0, 1).toUpperCase(), c, c - (text.descent() + text.ascent()) / 2, text);
        }
        return new BitmapDrawable(context.getResources(), bitmap);
    }
}
