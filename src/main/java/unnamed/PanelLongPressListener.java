package unnamed;

import android.view.View;

import zennotec.launcher.jarvis.homepage.HomeGridItem;
import zennotec.launcher.jarvis.homepage.JarvisHomeFragment;

/**
 * Long press on an app inside an open folder: the tile becomes the pressed one and the panel takes
 * the touch stream; moving the finger beyond 12 dp then lifts it (GridTouchHandler).
 */
public final class PanelLongPressListener implements View.OnLongClickListener {
    public final JarvisHomeFragment fragment;
    public final HomeGridItem folder;
    public final HomeGridItem item;

    public PanelLongPressListener(JarvisHomeFragment fragment, HomeGridItem folder, HomeGridItem item) {
        this.fragment = fragment;
        this.folder = folder;
        this.item = item;
    }

    @Override
    public final boolean onLongClick(View view) {
        if (fragment.folderPanel == null || fragment.openFolder != folder) return false;
        view.performHapticFeedback(0);
        fragment.pressedFolderItem = item;
        fragment.pressedFolderView = view;
        fragment.panelTouchStartX = fragment.lastTouchRawX;
        fragment.panelTouchStartY = fragment.lastTouchRawY;
        fragment.folderOpenPending = true;
        fragment.folderPanel.previewActive = true;
        return true;
    }
}
