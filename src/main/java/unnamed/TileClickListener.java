package unnamed;

import android.content.Context;
import android.view.View;

import zennotec.launcher.jarvis.homepage.HomeGridItem;
import zennotec.launcher.jarvis.homepage.JarvisHomeFragment;

/**
 * Taps on tiles, by kind: 0 the remove button of a category-grid tile, 1 a category-grid tile
 * (both reported to the adapter's dispatchers), 5 an app inside an open folder of a grid page
 * (launches it and closes the folder).
 */
public final class TileClickListener implements View.OnClickListener {
    public final Object owner;
    public final Object context;
    public final Object item;
    public final int kind;

    public TileClickListener(Object owner, Object item, int kind) {
        this(owner, null, item, kind);
    }

    public TileClickListener(Object owner, Object context, Object item, int kind) {
        this.owner = owner;
        this.context = context;
        this.item = item;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                PanelHost tile = (PanelHost) owner;
                EventDispatcher remove = tile.adapter.onTileRemove;
                if (remove != null) remove.dispatch(item);
                break;
            }
            case 1: {
                PanelHost tile = (PanelHost) owner;
                if (tile.adapter.editMode) return;
                EventDispatcher click = tile.adapter.onTileClick;
                if (click != null) click.dispatch(item);
                break;
            }
            case 5:
            default: {
                JarvisHomeFragment fragment = (JarvisHomeFragment) owner;
                HomeGridItem app = (HomeGridItem) item;
                TileActions.showOptions((Context) context, app, view);
                if (fragment.folderDialog != null) {
                    fragment.folderDialog.dismiss();
                    fragment.folderDialog = null;
                }
                break;
            }
        }
    }
}
