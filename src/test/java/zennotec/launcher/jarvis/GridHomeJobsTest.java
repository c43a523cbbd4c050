/*
 * End-to-end Robolectric tests of the grid home pages, each starting MainActivity as HOME through
 * GridHomeTestBase and then acting on the JarvisHomeFragment for one page. A test usually seeds a
 * page's items into the file store, opens the page, drives taps, drags, long presses or menu rows,
 * and then checks both the views in page.homeGrid and the items read back from the store, so
 * screen and saved state are checked together. Some tests first change the installed apps, the
 * hidden-apps preference, the HOME handlers or the page list to reach a particular branch.
 */
package zennotec.launcher.jarvis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import unnamed.AppCategories;
import unnamed.ItemType;
import unnamed.SettingsStore;
import zennotec.launcher.jarvis.homepage.AppPickerSheet;
import zennotec.launcher.jarvis.homepage.HomeAppTileView;
import zennotec.launcher.jarvis.homepage.HomeFolderTileView;
import zennotec.launcher.jarvis.homepage.HomeGridItem;
import zennotec.launcher.jarvis.homepage.JarvisHomeFragment;
import zennotec.launcher.jarvis.settings.PageManagerActivity;
import zennotec.launcher.jarvis.settings.SettingsPage2;

/** The grid home pages' jobs: items, drags, the long-press menu, the header; reached through MainActivity's pager. */
@RunWith(RobolectricTestRunner.class)
public class GridHomeJobsTest extends GridHomeTestBase {
    @Test
    public void gridPageShowsItsSavedAppsAndFolderAndATapOpensTheApp() {
        // The folder sits at cell 0,0 and the mail app at column 1, row 2, so the page holds one
        // tile of each kind.
        HomeGridItem folder = HomeGridItem.newFolder("Work", 0, 0);
        seed("page_1", appAt(MAIL, 1, 2), folder);
        JarvisHomeFragment page = openGrid("page_1");
        // Clears activity starts queued during startup so the next started activity read below is
        // the one the tap causes.
        drainStarts();

        HomeAppTileView tile = (HomeAppTileView) tileOf(page, MAIL);
        assertNotNull(tile);
        assertEquals(MAIL, tile.labelView.getText().toString());
        assertEquals(View.GONE, page.emptyStateHint.getVisibility());
        // The check accepts the folder as either of the first two grid children rather than
        // relying on one order.
        assertTrue(page.homeGrid.getChildAt(0) instanceof HomeFolderTileView
                || page.homeGrid.getChildAt(1) instanceof HomeFolderTileView);
        assertEquals("Home", page.pageNamePill.getText().toString());

        assertTrue(tile.performClick());
        Intent started = shadowOf(app).getNextStartedActivity();
        // A tap on an app tile starts the component saved in its item, here the mail app's Inbox
        // activity.
        assertEquals(new ComponentName(MAIL, MAIL + ".Inbox"), started.getComponent());
    }

    @Test
    public void editModeDragSwapsTwoAppsAndHomeLeavesEditMode() {
        seed("page_1", appAt(MAIL, 0, 0), appAt(MAPS, 1, 0));
        JarvisHomeFragment page = openGrid("page_1");

        // The edit button arms a drag session and starts tile animations; 100 ms of idling lets
        // the click's effects settle.
        assertTrue(page.editButton.performClick());
        idle(100);
        assertTrue(page.dragSessionArmed);
        assertFalse(page.animatingViews.isEmpty());

        // Moving the mail app from column 0 onto the maps app at column 1 swaps their columns in
        // the saved page.
        dragInGrid(page, 0, 0, 1, 0);

        ArrayList<HomeGridItem> items = saved("page_1");
        assertEquals(1, find(items, ItemType.APP, MAIL).getCol());
        assertEquals(0, find(items, ItemType.APP, MAPS).getCol());

        // Home pressed on the home screen leaves edit mode.
        activity.onNewIntent(homeIntent);
        idle(100);
        assertFalse(page.dragSessionArmed);
        assertTrue(page.animatingViews.isEmpty());
    }

    @Test
    public void draggingAnAppOntoAFolderPutsItInTheFolder() {
        seed("page_1", appAt(MAIL, 0, 0), HomeGridItem.newFolder("Work", 2, 1));
        JarvisHomeFragment page = openGrid("page_1");
        assertTrue(page.editButton.performClick());
        idle(100);

        // Dropping onto the folder's cell, 2,1, moves the app from the page into the folder, so
        // neither a tile nor a page item remains for it.
        dragInGrid(page, 0, 0, 2, 1);

        ArrayList<HomeGridItem> items = saved("page_1");
        assertNull(find(items, ItemType.APP, MAIL));
        HomeGridItem folder = find(items, ItemType.FOLDER, null);
        assertEquals(1, folder.getFolderItems().size());
        assertEquals(MAIL, folder.getFolderItems().get(0).getPayloadId());
        assertNull(tileOf(page, MAIL));
    }

    @Test
    public void aLongPressedAppIsDraggedToTheNextPage() {
        seed("page_1", appAt(MAIL, 0, 0));
        // The second page is added before the activity is built, so the pager already holds it;
        // its id is that of the last entry in the store.
        SettingsStore.getInstance(app).addPage(SettingsStore.PAGE_CUSTOM, "Second");
        String second = SettingsStore.getInstance(app).getPageId(SettingsStore.getInstance(app).getPageCount() - 1);
        activity = Robolectric.buildActivity(MainActivity.class, homeIntent).setup().get();
        idle(300);
        JarvisHomeFragment first = showPage("page_1");

        View tile = tileOf(first, MAIL);
        // A long click lifts the tile into the activity's drag layer, which receives the rest of
        // the gesture.
        assertTrue(tile.performLongClick());
        assertTrue(activity.dragLayerController.dragging);

        JarvisHomeFragment target = showPage(second);
        View layer = activity.dragLayerController.view;
        int[] grid = new int[2];
        target.homeGrid.getLocationOnScreen(grid);
        int[] at = new int[2];
        layer.getLocationOnScreen(at);
        // Converts the centre of cell 2,3 on the target grid into drag-layer coordinates: grid
        // screen origin plus the cell centre minus the layer's screen origin; where both origins
        // coincide this is just cx and cy.
        float x = grid[0] + cx(target, 2) - at[0];
        float y = grid[1] + cy(target, 3) - at[1];
        touch(layer, MotionEvent.ACTION_MOVE, x, y);
        touch(layer, MotionEvent.ACTION_UP, x, y);
        idle(500);

        assertFalse(activity.dragLayerController.dragging);
        assertNull(find(saved("page_1"), ItemType.APP, MAIL));
        HomeGridItem moved = find(saved(second), ItemType.APP, MAIL);
        assertNotNull(moved);
        // The app lands at the pointed cell on the second page and is gone from the first.
        assertEquals(2, moved.getCol());
        assertEquals(3, moved.getRow());
    }

    @Test
    public void oneGestureCarriesALongPressedAppOverTheEdgeOntoTheNextPage() {
        seed("page_1", appAt(MAIL, 0, 0));
        // Removing the apps page and appending Second leaves Second as the page the edge drag is
        // expected to reach from page_1.
        SettingsStore.getInstance(app).removePage("apps");
        String second = SettingsStore.getInstance(app).addPage(SettingsStore.PAGE_CUSTOM, "Second").id;
        JarvisHomeFragment first = openGrid("page_1");
        int[] at = new int[2];
        tileOf(first, MAIL).getLocationOnScreen(at);
        // A point two pixels inside the right edge of the window, at the tile's top plus 10.
        float edge = activity.getWindow().getDecorView().getWidth() - 2, y = at[1] + 10;
        // Events go to the whole activity in screen coordinates as one unbroken finger: down on
        // the tile, an 800 ms hold to pass the long-press delay, a 20 px move to start the drag,
        // then a move to the edge.
        finger(MotionEvent.ACTION_DOWN, at[0] + 10, y);
        idle(800);
        finger(MotionEvent.ACTION_MOVE, at[0] + 30, y);
        finger(MotionEvent.ACTION_MOVE, edge, y);
        // A second small move at the edge keeps the finger moving there, and 1500 ms of idling
        // gives the pager time to turn before the lift.
        finger(MotionEvent.ACTION_MOVE, edge, y + 2);
        idle(1500);
        finger(MotionEvent.ACTION_UP, edge, y + 2);
        idle(500);

        // After the drop the current page must be Second, swiping must be back on and the app must
        // sit in column 3 of Second.
        assertEquals(second, ((JarvisHomeFragment) activity.pagerAdapter.fragmentAt(MainActivity.viewPager.getCurrentItem())).pageId);
        assertTrue(MainActivity.viewPager.isUserInputEnabled());
        assertNull(find(saved("page_1"), ItemType.APP, MAIL));
        assertEquals(3, find(saved(second), ItemType.APP, MAIL).getCol());
    }

    @Test
    public void aLongPressedAppLiftedWithoutMovingStaysAndTheDragEnds() {
        seed("page_1", appAt(MAIL, 0, 0));
        JarvisHomeFragment page = openGrid("page_1");
        int[] at = new int[2];
        tileOf(page, MAIL).getLocationOnScreen(at);
        // The same hold as a long press, then a lift at the very same point with no move in
        // between.
        finger(MotionEvent.ACTION_DOWN, at[0] + 10, at[1] + 10);
        idle(800);
        finger(MotionEvent.ACTION_UP, at[0] + 10, at[1] + 10);
        idle(500);
        assertFalse(activity.dragLayerController.dragging);
        assertTrue(MainActivity.viewPager.isUserInputEnabled());
        // The app keeps column 0, and both the drag state and pager swiping are restored.
        assertEquals(0, find(saved("page_1"), ItemType.APP, MAIL).getCol());
    }

    @Test
    public void longPressOnEmptyGridOpensTheMenuWhosePageManagerAndSettingsOpenTheirScreens() {
        JarvisHomeFragment page = openGrid("page_1");
        // Drains startup starts so the menu's own starts are the next ones read.
        drainStarts();
        // Cell 2,4 holds nothing on this unseeded page, so a long press there opens the page menu
        // rather than acting on a tile.
        longPressEmptyCell(page, 2, 4);
        View menu = latestPopup().getContentView();
        for (String entry : new String[]{"Add apps", "Add widget", "Add folder", "Page manager", "Settings"}) {
            assertNotNull(entry, rowWithText(menu, entry));
        }
        clickMenu("Page manager");
        assertEquals(PageManagerActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // A fresh long press opens the menu again for the second entry.
        longPressEmptyCell(page, 2, 4);
        clickMenu("Settings");
        assertEquals(SettingsPage2.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void whileAnotherAppIsHomeTheMenuOffersSetAsDefaultWhichOpensTheHomeSettings() {
        // Another activity with priority 100 is registered for the HOME intent so this launcher is
        // not the only handler; with it, the menu is expected to offer Set as default, which
        // starts the system home settings.
        ResolveInfo other = new ResolveInfo();
        other.activityInfo = new ActivityInfo();
        other.activityInfo.packageName = "com.example.otherhome";
        other.activityInfo.name = "com.example.otherhome.Home";
        other.priority = 100;
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), other);
        JarvisHomeFragment page = openGrid("page_1");
        drainStarts();
        longPressEmptyCell(page, 2, 4);
        clickMenu("Set as default");
        assertEquals(Settings.ACTION_HOME_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void addAppsPicksAppsInTheSheetAndPlacesThemAtThePressedCell() {
        JarvisHomeFragment page = openGrid("page_1");
        // The page starts with no items, so the empty-state hint is shown.
        assertEquals(View.VISIBLE, page.emptyStateHint.getVisibility());
        longPressEmptyCell(page, 2, 4);
        clickMenu("Add apps");
        // The picker is a child fragment of the page and is found by its tag.
        AppPickerSheet sheet = (AppPickerSheet) page.getChildFragmentManager().findFragmentByTag("app_picker");
        assertNotNull(sheet);
        idle(500);
        // Falls back to the sheet's rootView when getView returns null; the upper-case query typed
        // next must leave exactly the maps app in the list.
        View root = sheet.getView() != null ? sheet.getView() : sheet.rootView;
        ((EditText) root.findViewById(R.id.searchEdit)).setText("MAPS");
        idle(300);
        // Gives the list a fixed 320 by 400 size so it lays out and binds its rows before one is
        // clicked.
        lay(sheet.appRecycler);
        assertEquals(1, sheet.appRecycler.getAdapter().getItemCount());
        assertTrue(sheet.appRecycler.findViewHolderForAdapterPosition(0).itemView.performClick());
        idle(300);
        TextView add = root.findViewById(R.id.btnAdd);
        // After one pick the Add button's label carries the count 1.
        assertTrue(add.getText().toString().contains("1"));
        assertTrue(add.performClick());
        idle(500);

        HomeGridItem placed = find(saved("page_1"), ItemType.APP, MAPS);
        assertNotNull(placed);
        // The chosen app lands at the cell that was long pressed, column 2, row 4.
        assertEquals(2, placed.getCol());
        assertEquals(4, placed.getRow());
        assertNotNull(tileOf(page, MAPS));
    }

    @Test
    public void addAppsSheetFiltersByCategoryScrubsToALetterAndAddsSeveralChips() {
        // Eleven game packages whose first letters in order are b, d, f, h, j, k, l, n, o, p and
        // y.
        String[] games = {"bee.game", "dot.game", "fox.game", "hat.game", "jar.game", "kit.game", "lux.game",
                "nut.game", "owl.game", "pig.game", "yak.game"};
        for (String pkg : games) {
            install(pkg, pkg + ".Main");
            shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(pkg).applicationInfo.category =
                    ApplicationInfo.CATEGORY_GAME;
        }
        // Clears the cached categories so the newly set game category is read instead of an older
        // entry.
        AppCategories.byPackage.clear();
        JarvisHomeFragment page = openGrid("page_1");
        longPressEmptyCell(page, 0, 0);
        clickMenu("Add apps");
        AppPickerSheet sheet = (AppPickerSheet) page.getChildFragmentManager().findFragmentByTag("app_picker");
        idle(500);
        View root = sheet.rootView;
        // 13 is the 11 games plus the mail and maps apps installed in setUp.
        assertEquals(13, sheet.visibleItems.size());
        assertTrue(rowWithText(root.findViewById(R.id.pickerFilterRow), "Games").performClick());
        idle(300);
        assertEquals(games.length, sheet.appRecycler.getAdapter().getItemCount());
        lay(sheet.appRecycler);
        lay(sheet.scrubber);
        // "H" is the 9th of the strip's 27 letters ('#', A-Z)
        touch(sheet.scrubber, MotionEvent.ACTION_DOWN, 10, 400f / 27 * 8.5f);
        assertEquals("H", sheet.giantLetterView.getText().toString());
        touch(sheet.scrubber, MotionEvent.ACTION_UP, 10, 400f / 27 * 8.5f);
        lay(sheet.appRecycler);
        LinearLayoutManager lm = (LinearLayoutManager) sheet.appRecycler.getLayoutManager();
        // In sorted order bee, dot, fox, hat, the first H entry, hat.game, is at position 3, which
        // the scrub brings to the top.
        assertEquals(3, lm.findFirstVisibleItemPosition());
        assertTrue(sheet.appRecycler.findViewHolderForAdapterPosition(3).itemView.performClick());
        lay(sheet.appRecycler);
        // Position 5, after bee, dot, fox, hat and jar, is kit.game, so hat and kit are picked and
        // two chips appear.
        assertTrue(sheet.appRecycler.findViewHolderForAdapterPosition(5).itemView.performClick());
        idle(300);
        assertEquals(2, sheet.chipContainer.getChildCount());
        assertNotNull(rowWithText(sheet.chipContainer, "kit.game"));
        TextView add = root.findViewById(R.id.btnAdd);
        assertEquals("Add 2", add.getText().toString());
        assertTrue(add.performClick());
        idle(500);
        assertNotNull(find(saved("page_1"), ItemType.APP, "hat.game"));
        assertNotNull(find(saved("page_1"), ItemType.APP, "kit.game"));
    }

    @Test
    public void thePillRenamesThePageAndShowsTheNewName() {
        JarvisHomeFragment page = openGrid("page_1");
        assertTrue(page.pageNamePill.performClick());
        idle(300);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The rename dialog's first EditText gets the new name, then its Save row is clicked.
        first(dialog.getWindow().getDecorView(), EditText.class).setText("Games");
        assertTrue(rowWithText(dialog.getWindow().getDecorView(), app.getString(R.string.save_str)).performClick());
        idle(300);
        // The new name reaches both the store and the pill without reopening the page.
        assertEquals("Games", SettingsStore.getInstance(app).getPage("page_1").name);
        assertEquals("Games", page.pageNamePill.getText().toString());
    }

    @Test
    public void thePlusButtonOpensTheAddMenu() {
        JarvisHomeFragment page = openGrid("page_1");
        // The plus button opens the same add menu as the long press on an empty cell.
        assertTrue(page.plusButton.performClick());
        idle(100);
        assertNotNull(rowWithText(latestPopup().getContentView(), "Add apps"));
    }

    @Test
    public void anAppHiddenWhileThePageIsShownLeavesItOnTheNextChangeBroadcast() {
        seed("page_1", appAt(MAIL, 0, 0), appAt(MAPS, 1, 0));
        JarvisHomeFragment page = openGrid("page_1");
        // Marks mail hidden while the page is on screen, then sends the local change broadcast
        // that the page is expected to react to.
        MyApplication.getPrefs(app).edit().putString("hidden_apps", "[\"" + MAIL + "\"]").commit();
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("main_activity_changes"));
        idle(300);
        assertNull(tileOf(page, MAIL));
        assertNotNull(tileOf(page, MAPS));
        // The hidden app is removed from the saved page as well, not only from the views.
        assertNull(find(saved("page_1"), ItemType.APP, MAIL));
    }

    @Test
    public void hiddenAppsArePrunedFromThePageAndItsFoldersWhenItLoads() {
        // The hidden list is set before the page loads, with mail both on the page and inside the
        // folder.
        MyApplication.getPrefs(app).edit().putString("hidden_apps", "[\"" + MAIL + "\"]").commit();
        HomeGridItem folder = HomeGridItem.newFolder("Work", 1, 0);
        folder.getFolderItems().add(appAt(MAIL, 0, 0));
        seed("page_1", appAt(MAIL, 0, 0), folder);
        JarvisHomeFragment page = openGrid("page_1");
        assertNull(tileOf(page, MAIL));
        ArrayList<HomeGridItem> items = saved("page_1");
        assertNull(find(items, ItemType.APP, MAIL));
        // The folder stays on the page even when pruning leaves it empty.
        assertTrue(find(items, ItemType.FOLDER, null).getFolderItems().isEmpty());
    }

    @Test
    public void anAppDroppedOnAFullFolderStaysOnThePage() {
        HomeGridItem folder = HomeGridItem.newFolder("Full", 2, 1);
        // Twelve copies of maps at i%4, i/4 fill four columns by three rows, for example i = 5 at
        // column 1, row 1; with twelve items the folder counts as full.
        for (int i = 0; i < 12; i++) folder.getFolderItems().add(appAt(MAPS, i % 4, i / 4));
        seed("page_1", appAt(MAIL, 0, 0), folder);
        JarvisHomeFragment page = openGrid("page_1");
        assertTrue(page.editButton.performClick());
        idle(100);
        dragInGrid(page, 0, 0, 2, 1);
        // The drop is refused with the folder_full toast, and both the app and the folder's 12
        // items stay as they were.
        assertEquals(app.getString(R.string.folder_full), ShadowToast.getTextOfLatestToast());
        assertNotNull(find(saved("page_1"), ItemType.APP, MAIL));
        assertEquals(12, find(saved("page_1"), ItemType.FOLDER, null).getFolderItems().size());
    }
}
