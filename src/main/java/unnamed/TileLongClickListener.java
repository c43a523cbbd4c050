package unnamed;

import android.view.View;

/**
 * kind 0: a long press on a category grid tile switches the grid into edit mode (remove buttons,
 * reordering) and reports the tile to the reorder dispatcher.
 */
public final class TileLongClickListener implements View.OnLongClickListener {
    public final PanelHost tile;
    public final int kind;
    public final SelectedApp item;

    public TileLongClickListener(PanelHost tile, int kind, SelectedApp item) {
        this.tile = tile;
        this.kind = kind;
        this.item = item;
    }

    @Override
    public final boolean onLongClick(View view) {
        view.performHapticFeedback(0);
        if (!tile.adapter.editMode) {
            tile.adapter.editMode = true;
            tile.adapter.notifyDataSetChanged();
        }
        if (tile.adapter.onTileReorder != null) tile.adapter.onTileReorder.dispatch(item);
        return true;
    }
}
