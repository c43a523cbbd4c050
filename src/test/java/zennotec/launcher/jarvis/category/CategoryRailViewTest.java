/*
 * Exercises the category rail inside the app picker page under Robolectric. The helper registers
 * fake packages with a chosen ApplicationInfo category in the shadow package manager and returns
 * matching AppEntry objects. Those entries go into the shared static AppRegistry.installedApps
 * list before the page fragment is attached. The test then clicks the rail's row views and checks
 * selection, animation and remove-mode state. It resets the static list at the end.
 */
package zennotec.launcher.jarvis.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import unnamed.AppEntry;
import unnamed.AppLabels;
import unnamed.AppPickerController;
import unnamed.AppRegistry;
import unnamed.EventDispatcher;

@RunWith(RobolectricTestRunner.class)
public class CategoryRailViewTest {

    /**
     * Installing the package lets the page look up its category through the package manager. The
     * entry's label is simply the package name.
     */
    private static AppEntry app(FragmentActivity activity, String pkg, int category) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.category = category;
        shadowOf(activity.getPackageManager()).installPackage(info);
        AppEntry entry = new AppEntry();
        entry.packageName = pkg;
        entry.label = pkg;
        return entry;
    }

    @Test
    public void selectingAndRemovingACategoryOnTheRail() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ArrayList<AppEntry> apps = new ArrayList<>();
        apps.add(app(activity, "test.game", ApplicationInfo.CATEGORY_GAME));
        apps.add(app(activity, "test.plain", ApplicationInfo.CATEGORY_UNDEFINED));
        // Set before the fragment is committed, because the page builds the rail from this list.
        // One game app and one undefined-category app give the two rail items checked below.
        AppRegistry.installedApps = apps;

        AppPickerController page = new AppPickerController();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // Drains posted work so the rail's items and view holders exist before they are inspected.
        shadowOf(Looper.getMainLooper()).idle();
        CategoryRailView rail = page.rail;
        assertTrue(rail.selectListener instanceof EventDispatcher);
        assertEquals(page, ((EventDispatcher) rail.removeListener).target);
        assertEquals(2, rail.railItems.size());
        assertEquals(0, rail.selectedPosition);
        // The rail items carry their category key in packageName. The undefined-category app falls
        // under the item keyed "Other".
        String gameKey = rail.railItems.get(0).packageName;
        String otherKey = rail.railItems.get(1).packageName;
        assertEquals("Other", otherKey);

        // Selecting the second category moves the highlight there.
        CategoryRailView.RailHolder second = (CategoryRailView.RailHolder) rail.findViewHolderAt(1);
        second.row.performClick();
        assertEquals(1, rail.selectedPosition);
        assertTrue(rail.animating);
        // 500 ms of looper time lets the highlight animation finish, so the animating flag clears.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        assertFalse(rail.animating);

        // In remove mode the first category's remove button removes it; its apps join "Other".
        rail.setShowRemove(true);
        shadowOf(Looper.getMainLooper()).idle();
        CategoryRailView.RailHolder first = (CategoryRailView.RailHolder) rail.findViewHolderAt(0);
        // The remove button sits on the row only after remove mode is on and the looper has run.
        assertEquals(first.row, first.row.removeButton.getParent());
        first.row.removeButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppLabels.isRemoved(activity, gameKey));
        assertEquals("Category removed", ShadowToast.getTextOfLatestToast());
        assertEquals(1, rail.railItems.size());
        assertEquals(otherKey, rail.railItems.get(0).packageName);
        assertEquals(3, page.adapter.getItemCount());
        // Clears the static list so later tests do not see these two apps.
        AppRegistry.installedApps = new ArrayList<>();
    }
}
