// Stand-in for Material's CollapsingTextHelper typeface part (reader name FontController): keeps the
// typeface and lays its text out again when it changed.
package unnamed;

import android.graphics.Typeface;
import android.view.View;

public class FontController {
    public final View view;
    public Typeface typeface;

    public FontController(View view) {
        this.view = view;
    }

    /** True when the typeface changed. */
    public boolean updateTypeface(Typeface newTypeface) {
        if (newTypeface == typeface) {
            return false;
        }
        typeface = newTypeface;
        return true;
    }

    public void refreshLayout(boolean forceRecalculate) {
        if (view != null) {
            view.requestLayout();
            view.invalidate();
        }
    }
}
