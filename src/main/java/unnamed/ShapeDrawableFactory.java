package unnamed;

import android.graphics.drawable.GradientDrawable;

/** New shape drawables of one GradientDrawable shape (RECTANGLE, OVAL, ...). */
public final class ShapeDrawableFactory {
    private ShapeDrawableFactory() {
    }

    public static GradientDrawable createShapeDrawable(int shape) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(shape);
        return drawable;
    }
}
