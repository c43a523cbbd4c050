package zennotec.launcher.jarvis.category;

import androidx.recyclerview.widget.RecyclerView;

import unnamed.PanelHost;

/** View holder of a category grid tile. */
public final class TileHolder extends RecyclerView.ViewHolder {
    public final PanelHost tile;

    public TileHolder(PanelHost tile) {
        super(tile);
        this.tile = tile;
    }
}
