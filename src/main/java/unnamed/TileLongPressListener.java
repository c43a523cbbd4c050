/*
 * Builds the long-press menu of a home-grid tile and starts dragging that tile. The menu actions
 * run later through the fragment, which owns the grid, the item list and the page store.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.homepage.HomeFolderTileView;
import zennotec.launcher.jarvis.homepage.HomeGridItem;
import zennotec.launcher.jarvis.homepage.JarvisHomeFragment;

/**
 * Long press on a grid tile (kind 0 app, 1 folder): the tile is lifted for dragging and a small
 * menu opens beside it (Remove; App info for apps, Rename for folders). Dragging closes the menu.
 */
public final class TileLongPressListener implements View.OnLongClickListener {
    public final JarvisHomeFragment fragment;
    public final HomeGridItem item;
    public final int kind;

    public TileLongPressListener(JarvisHomeFragment fragment, HomeGridItem item, int kind) {
        this.fragment = fragment;
        this.item = item;
        this.kind = kind;
    }

    @Override
    public final boolean onLongClick(View view) {
        // When the fragment is not attached, has no grid yet or is already dragging, this returns
        // false, so the long press is not consumed and nothing starts.
        if (!fragment.isAdded() || fragment.homeGrid == null || fragment.dragActive) return false;
        view.performHapticFeedback(0);
        Context ctx = fragment.requireContext();
        ActionMenu menu = new ActionMenu(ctx);
        menu.anchorView = view;
        menu.popupStyle = 1;
        if (kind == 1) {
            // Rename opens the fragment's name dialog, prefilled with the folder's current name.
            menu.addAction(View.NO_ID, ctx.getString(R.string.rename_str), null, v -> fragment.showFolderNameDialog(
                    ctx.getString(R.string.rename_str), item.getFolderName(), ctx.getString(R.string.save_str),
                    name -> {
                        // An empty name keeps the old one. Otherwise the whole page list is saved,
                        // and the folder tile's label is updated in place if the tile is still in
                        // the grid.
                        if (name.isEmpty()) return;
                        item.folderName = name;
                        fragment.pageStore.savePage(fragment.pageId, fragment.homeItems);
                        if (fragment.homeGrid != null) {
                            View tile = fragment.homeGrid.viewFor(item);
                            if (tile instanceof HomeFolderTileView) ((HomeFolderTileView) tile).nameView.setText(item.getDisplayFolderName());
                        }
                    }));
        } else {
            menu.addAction(View.NO_ID, ctx.getString(R.string.app_info_str), null, v -> {
                // Opens the system details screen for the tile's package; a RuntimeException, such
                // as having no matching activity, is swallowed.
                Intent info = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", item.getPayloadId(), null)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    ctx.startActivity(info);
                } catch (RuntimeException ignored) {
                }
            });
        }
        menu.addAction(View.NO_ID, ctx.getString(R.string.remove_str), ctx.getDrawable(R.drawable.ic_baseline_close_24),
                v -> fragment.removeItem(item));
        // The drag starts before the menu is shown, and the handle that show() returns is kept on
        // the fragment as pendingHandle.
        fragment.startDrag(item, view);
        fragment.pendingHandle = menu.show();
        return true;
    }
}
