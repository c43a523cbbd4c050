package zennotec.launcher.jarvis.category;

import android.view.MotionEvent;
import android.view.View;

import unnamed.PanelHost;
import unnamed.SelectedApp;

/**
 * Touches on a category grid tile: the touch-down point is kept on the adapter; in edit mode a
 * touch-down hands the tile's holder to the drag callback so it can be reordered.
 */
public final class TileTouchListener implements View.OnTouchListener {
    public final PanelHost tile;
    public final SelectedApp item;
    public final TileHolder holder;

    public TileTouchListener(PanelHost tile, SelectedApp item, TileHolder holder) {
        this.tile = tile;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            tile.adapter.touchDownX = event.getRawX();
            tile.adapter.touchDownY = event.getRawY();
            if (tile.adapter.editMode && tile.adapter.dragCallback != null) {
                tile.adapter.dragCallback.onPageTouched(holder);
            }
        }
        return false;
    }
}
