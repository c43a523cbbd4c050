package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * The 4x3 grid of an open folder: rows of four cells, each holding at most one app tile. While a
 * tile is being lifted or dragged (previewActive) the panel takes the touch stream from its
 * tiles, so its touch listener can move the tile.
 */
public class FolderGridPanel extends LinearLayout {
    public boolean previewActive;

    public FolderGridPanel(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return previewActive || super.onInterceptTouchEvent(ev);
    }
}
