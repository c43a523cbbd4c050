package unnamed;

import android.graphics.drawable.GradientDrawable;

/** Creates plain gradient drawables. */
public final class DrawableFactory {
    private DrawableFactory() {}

    /** A GradientDrawable of the given shape (GradientDrawable.RECTANGLE, OVAL, ...). */
    public static GradientDrawable createGradient(int shape) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(shape);
        return drawable;
    }
}
