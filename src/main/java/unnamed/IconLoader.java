package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;

/**
 * The still picture of a live reactor core (1..7): rings in the reactor arc colour, one more
 * ring for each higher core.
 */
public final class IconLoader {
    private IconLoader() {
    }

    /**
     * The centre icon for a stored path: a live core ("TAG_JARVIS_LIVE///CORE_n") as its still
     * picture, anything else as the hero bitmap (base reactor or picked image).
     */
    public static Drawable loadDrawable(Context context, String path) {
        if (path != null && path.startsWith("TAG_JARVIS_LIVE///")) {
            return loadReactorDrawable(context, AppUtils.getCenterIconIndex(context));
        }
        android.graphics.Bitmap bitmap = AppUtils.getHeroBitmap(context);
        return bitmap == null ? null : new android.graphics.drawable.BitmapDrawable(context.getResources(), bitmap);
    }

    public static Drawable loadReactorDrawable(Context context, int coreIndex) {
        int color = AppUtils.getArcColor(context);
        int rings = Math.max(1, Math.min(7, coreIndex));
        Drawable[] layers = new Drawable[rings + 1];
        GradientDrawable core = new GradientDrawable();
        core.setShape(GradientDrawable.OVAL);
        core.setColor(AppUtils.withAlpha(color, 0x99));
        layers[0] = core;
        for (int i = 1; i <= rings; i++) {
            GradientDrawable ring = new GradientDrawable();
            ring.setShape(GradientDrawable.OVAL);
            ring.setColor(0);
            ring.setStroke(ViewFactory.dpToPx(context, 2), AppUtils.withAlpha(color, 0xFF - i * 20));
            layers[i] = ring;
        }
        LayerDrawable drawable = new LayerDrawable(layers);
        int step = ViewFactory.dpToPx(context, 4);
        drawable.setLayerInset(0, step * (rings + 1), step * (rings + 1), step * (rings + 1), step * (rings + 1));
        for (int i = 1; i <= rings; i++) {
            int inset = step * (rings - i);
            drawable.setLayerInset(i, inset, inset, inset, inset);
        }
        return drawable;
    }
}
