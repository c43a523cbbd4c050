package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.List;

import zennotec.launcher.jarvis.homepage.HomeGridItem;
import zennotec.launcher.jarvis.homepage.JarvisHomeFragment;

/**
 * Where an app picker's result goes: the grid page and the point (grid coordinates) that was
 * long-pressed. Chosen apps fill the free cells nearest to that point, in the order chosen.
 */
public final class PickerState {
    public final JarvisHomeFragment fragment;
    public final int x;
    public final int y;

    public PickerState(JarvisHomeFragment fragment, int x, int y) {
        this.fragment = fragment;
        this.x = x;
        this.y = y;
    }

    /** Places the packages; returns how many found a cell. */
    public final int deliver(List<String> packages) {
        if (fragment.homeGrid == null || !fragment.isAdded()) return 0;
        Context ctx = fragment.requireContext();
        int col = fragment.homeGrid.colAt(x);
        int row = fragment.homeGrid.rowAt(y);
        int placed = 0;
        for (String pkg : packages) {
            int[] cell = fragment.homeGrid.findNearestFreeArea(col, row, 1, 1);
            if (cell == null) break;
            String activity = null;
            Intent launch = ctx.getPackageManager().getLaunchIntentForPackage(pkg);
            if (launch != null && launch.getComponent() != null) activity = launch.getComponent().getClassName();
            HomeGridItem item = HomeGridItem.createApp(cell[0], cell[1], pkg, activity, null);
            if (fragment.placeItem(item, cell[0], cell[1])) placed++;
        }
        if (placed > 0) {
            fragment.pageStore.savePage(fragment.pageId, fragment.homeItems);
            fragment.updateEmptyState();
        }
        if (placed < packages.size()) {
            android.widget.Toast.makeText(ctx, zennotec.launcher.jarvis.R.string.no_space_on_page,
                    android.widget.Toast.LENGTH_SHORT).show();
        }
        return placed;
    }
}
