package unnamed;

import android.graphics.Rect;
import android.view.View;

/** Screen rectangles of views. */
public final class ViewBounds {
    private ViewBounds() {}

    /** Sets rect to the view's bounds on screen; a null view gives an empty rect. */
    public static void getScreenRect(View view, Rect rect) {
        if (view == null) {
            rect.setEmpty();
            return;
        }
        int[] loc = new int[2];
        view.getLocationOnScreen(loc);
        rect.set(loc[0], loc[1], loc[0] + view.getWidth(), loc[1] + view.getHeight());
    }
}
