package unnamed;

import android.view.View;

import zennotec.launcher.jarvis.homepage.HomeAppTileView;
import zennotec.launcher.jarvis.homepage.HomeGridItem;
import zennotec.launcher.jarvis.homepage.JarvisHomeFragment;

/**
 * Runs when a tile dragged inside an open folder has landed (kind 7): the folder panel is rebuilt
 * from the saved order, the folder's home tile preview is refreshed and the drag state cleared.
 */
public final class FolderDropSettleTask implements Runnable {
    public final JarvisHomeFragment fragment;
    public final View dragView;
    public final HomeAppTileView tile;
    public final HomeGridItem folder;
    public final int kind;

    public FolderDropSettleTask(JarvisHomeFragment fragment, View dragView, HomeAppTileView tile, HomeGridItem folder, int kind) {
        this.fragment = fragment;
        this.dragView = dragView;
        this.tile = tile;
        this.folder = folder;
        this.kind = kind;
    }

    @Override
    public final void run() {
        dragView.setTranslationX(0f);
        dragView.setTranslationY(0f);
        dragView.setScaleX(1f);
        dragView.setScaleY(1f);
        dragView.setAlpha(1f);
        dragView.setElevation(0f);
        if (tile != null) {
            tile.animate().cancel();
            tile.setTranslationX(0f);
            tile.setTranslationY(0f);
        }
        fragment.resetFolderHover();
        if (folder != null) {
            fragment.rebuildFolderPanel(folder);
            fragment.refreshFolderTile(folder);
        }
    }
}
