/*
 * Robolectric tests that drive the launcher's grid home page, the widgets page, the categories
 * page and the page manager through taps, menus, dialogs and activity results, then read back the
 * saved item lists and the views. The grid tests share the activity, its app widget host and the
 * saved page data. A widget provider, bind permission and id to allocate are set on the framework
 * shadows before the menu is used. Each started-for-result intent is then fetched and answered
 * with receiveResult, in the order the page asks for them. The picker tests build the picker
 * activity from the intent the page started, take its result intent and hand that back to the main
 * activity, so the page sees the same round trip a real picker would give it.
 */
package zennotec.launcher.jarvis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import unnamed.AppEntry;
import unnamed.AppPickerController;
import unnamed.AppRegistry;
import unnamed.FolderGridPanel;
import unnamed.ItemType;
import unnamed.ListStore;
import unnamed.PanelHost;
import unnamed.ScrollableFragment;
import unnamed.SelectedApp;
import unnamed.SettingsStore;
import zennotec.launcher.jarvis.category.CategoryGridAdapter;
import zennotec.launcher.jarvis.homepage.HomeAppTileView;
import zennotec.launcher.jarvis.homepage.HomeFolderTileView;
import zennotec.launcher.jarvis.homepage.HomeGridItem;
import zennotec.launcher.jarvis.homepage.JarvisHomeFragment;
import zennotec.launcher.jarvis.settings.PageManagerActivity;
import zennotec.launcher.jarvis.settings.ShortcutPickerActivity;
import zennotec.launcher.jarvis.widgetpage.WidgetPickerActivity;

/**
 * The grid home pages' widgets (host 1979) and folders, the widgets page's widget and shortcut pickers,
 * the category page's own categories and the page manager's rename.
 */
@RunWith(RobolectricTestRunner.class)
public class GridHomeWidgetsFoldersTest extends GridHomeTestBase {
    /**
     * Walks the add-widget path when binding is not pre-approved. The page has to start
     * ACTION_APPWIDGET_BIND for the provider installed here. The test then binds the id itself in
     * the shadow manager and returns RESULT_OK, and finally checks that a WIDGET item with that
     * same id is saved and shown.
     */
    @Test
    public void addWidgetAsksForTheBindPermissionThenPlacesTheWidgetThroughHost1979() {
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        AppWidgetProviderInfo info = provider(MAPS + ".ClockWidget", 100, 100);
        shadowOf(manager).addInstalledProvider(info);
        // With bind rights refused, the page cannot bind on its own and has to start the bind
        // activity, which is the request getNextStartedActivityForResult picks up below.
        shadowOf(manager).setAllowedToBindAppWidgets(false);
        JarvisHomeFragment page = openGrid("page_1");
        assertEquals(1979, shadowOf(activity.appWidgetHost).getHostId());
        // The shadow host gives out 12 on its next allocation, but the test reads the id back from
        // the bind intent's extra rather than assuming it, so the saved item is tied to what the
        // page actually sent.
        shadowOf(activity.appWidgetHost).setAppWidgetIdToAllocate(12);

        longPressEmptyCell(page, 1, 5);
        clickMenu("Add widget");
        // Picks the first entry of the provider list dialog; the EXTRA_APPWIDGET_PROVIDER check
        // below confirms it is the provider installed above.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        idle(300);
        ShadowActivity.IntentForResult bind = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_BIND, bind.intent.getAction());
        assertEquals(info.provider, bind.intent.getParcelableExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER));
        int id = bind.intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);

        // The user allows the binding.
        shadowOf(manager).bindAppWidgetId(id, info.provider);
        // The result data is an empty Intent, so the widget id the page saves can only come from
        // what it kept when it sent the bind request.
        shadowOf(activity).receiveResult(bind.intent, Activity.RESULT_OK, new Intent());
        idle(500);

        HomeGridItem widget = find(saved("page_1"), ItemType.WIDGET, null);
        assertNotNull(widget);
        assertEquals(id, widget.getWidgetId());
        // A frame for the widget must now be on the page, and the empty-state hint must be hidden
        // because the page is no longer empty.
        assertNotNull(frameOf(page));
        assertEquals(View.GONE, page.emptyStateHint.getVisibility());
    }

    /**
     * When the provider has a configure component, a successful bind is followed by
     * ACTION_APPWIDGET_CONFIGURE aimed at that component and carrying id 21. No WIDGET item is
     * saved until the setup result comes back OK.
     */
    @Test
    public void aBoundWidgetWithASetupScreenIsPlacedAfterItsSetup() {
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        AppWidgetProviderInfo info = provider(MAPS + ".NoteWidget", 60, 60);
        info.configure = new ComponentName(MAPS, MAPS + ".NoteSetup");
        shadowOf(manager).addInstalledProvider(info);
        JarvisHomeFragment page = openGrid("page_1");
        shadowOf(activity.appWidgetHost).setAppWidgetIdToAllocate(21);
        longPressEmptyCell(page, 1, 5);
        clickMenu("Add widget");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        idle(300);
        ShadowActivity.IntentForResult bind = shadowOf(activity).getNextStartedActivityForResult();
        // Here id 21 is bound directly because the test fixed it as the next allocation; the
        // earlier test read its id from the bind intent instead.
        shadowOf(manager).bindAppWidgetId(21, info.provider);
        shadowOf(activity).receiveResult(bind.intent, Activity.RESULT_OK, new Intent());
        idle(300);
        ShadowActivity.IntentForResult setup = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE, setup.intent.getAction());
        assertEquals(info.configure, setup.intent.getComponent());
        assertEquals(21, setup.intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        // Checked between the bind and the setup result, so the test shows that placement waits
        // for the setup screen to finish.
        assertNull(find(saved("page_1"), ItemType.WIDGET, null));
        shadowOf(activity).receiveResult(setup.intent, Activity.RESULT_OK, new Intent());
        idle(300);
        assertEquals(21, find(saved("page_1"), ItemType.WIDGET, null).getWidgetId());
    }

    /**
     * On a cancelled bind, the page must have held 12 as pendingWidgetId while it waited.
     * Afterwards it must reset that field to INVALID_APPWIDGET_ID, save no widget and show the
     * widget_cancelled toast.
     */
    @Test
    public void aRefusedBindReleasesTheWidgetIdAndSaysSo() {
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        shadowOf(manager).addInstalledProvider(provider(MAPS + ".ClockWidget", 100, 100));
        shadowOf(manager).setAllowedToBindAppWidgets(false);
        JarvisHomeFragment page = openGrid("page_1");
        shadowOf(activity.appWidgetHost).setAppWidgetIdToAllocate(12);
        longPressEmptyCell(page, 1, 5);
        clickMenu("Add widget");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        idle(300);
        assertEquals(12, page.pendingWidgetId);
        ShadowActivity.IntentForResult bind = shadowOf(activity).getNextStartedActivityForResult();
        // Null data is passed, so the cancel handling has to work without any result intent at
        // all.
        shadowOf(activity).receiveResult(bind.intent, Activity.RESULT_CANCELED, null);
        idle(300);
        assertNull(find(saved("page_1"), ItemType.WIDGET, null));
        assertEquals(AppWidgetManager.INVALID_APPWIDGET_ID, page.pendingWidgetId);
        assertEquals(app.getString(R.string.widget_cancelled), ShadowToast.getTextOfLatestToast());
    }

    /**
     * The edit sheet's size entries are written as columns by rows, so "4 x 2" becomes colSpan 4
     * and rowSpan 2. Remove must drop both the saved item and its frame from the page.
     */
    @Test
    public void theWidgetEditSheetResizesAndRemovesTheWidget() {
        JarvisHomeFragment page = pageWithWidget();
        longPressWidget(page);
        clickMenu("4 x 2");
        idle(500);
        HomeGridItem widget = find(saved("page_1"), ItemType.WIDGET, null);
        assertEquals(4, widget.getColSpan());
        assertEquals(2, widget.getRowSpan());

        longPressWidget(page);
        clickMenu(app.getString(R.string.remove_widget));
        assertNull(find(saved("page_1"), ItemType.WIDGET, null));
        assertNull(frameOf(page));
    }

    @Test
    public void aWidgetWhoseIdIsNoLongerBoundIsRemovedFromThePage() {
        // Widget id 55 is seeded but never bound in the shadow manager. Opening the page has to
        // prune it from both the view and the saved list, while the seeded MAIL app stays.
        seed("page_1", HomeGridItem.newWidget(55, MAPS, MAPS + ".Gone", 0, 0, 2, 2), appAt(MAIL, 3, 6));
        JarvisHomeFragment page = openGrid("page_1");
        assertNull(frameOf(page));
        assertNull(find(saved("page_1"), ItemType.WIDGET, null));
        assertNotNull(find(saved("page_1"), ItemType.APP, MAIL));
    }

    /**
     * Runs the displacement steps directly instead of a real drag. computeDisplacement for a 2 x 2
     * footprint at column 2, row 0 must plan exactly one move, for the MAIL app that sits in it.
     * The drag fields are filled in by hand, with the origin at column 0, row 0, before
     * applyDisplacement runs. The saved result puts the widget at column 2 and moves MAIL to
     * column 0, row 0.
     */
    @Test
    public void aWidgetDroppedOnAnAppPushesTheAppToTheFirstFreeCell() {
        HomeGridItem app1 = appAt(MAIL, 2, 0);
        JarvisHomeFragment page = pageWithWidget(app1);
        HomeGridItem widget = find(page.homeItems, ItemType.WIDGET, null);
        ArrayList<JarvisHomeFragment.DisplacedItem> plan = page.computeDisplacement(widget, 2, 0, 2, 2);
        assertEquals(1, plan.size());
        page.draggedItem = widget;
        page.draggedView = frameOf(page);
        page.dragOriginCol = 0;
        page.dragOriginRow = 0;
        page.applyDisplacement(plan, 2, 0);
        idle(500);
        ArrayList<HomeGridItem> items = saved("page_1");
        assertEquals(2, find(items, ItemType.WIDGET, null).getCol());
        assertEquals(0, find(items, ItemType.APP, MAIL).getCol());
        assertEquals(0, find(items, ItemType.APP, MAIL).getRow());
    }

    /**
     * The two apps seeded in column 3 are what leave no room for a 4 x 4 widget here. The resize
     * must be refused with the toast, and the saved spans must stay 2 x 2.
     */
    @Test
    public void aSizeThatFitsNowhereIsRefusedAndTheWidgetKeepsItsSize() {
        JarvisHomeFragment page = pageWithWidget(appAt(MAIL, 3, 2), appAt(MAPS, 3, 5));
        longPressWidget(page);
        clickMenu("4 x 4");
        assertEquals("Not enough space for that size", ShadowToast.getTextOfLatestToast());
        HomeGridItem widget = find(saved("page_1"), ItemType.WIDGET, null);
        assertEquals(2, widget.getColSpan());
        assertEquals(2, widget.getRowSpan());
    }

    /**
     * Adding a folder from an empty cell's menu and naming it in the text dialog saves a FOLDER
     * item with that name and a tile showing it. A rename from the tile's long-press menu then
     * updates both.
     */
    @Test
    public void addFolderCreatesANamedFolderAndItsLongPressMenuRenamesIt() {
        seed("page_1", appAt(MAIL, 0, 0));
        JarvisHomeFragment page = openGrid("page_1");
        longPressEmptyCell(page, 2, 4);
        clickMenu("Add folder");
        enterInTextDialog("Games");
        HomeGridItem folder = find(saved("page_1"), ItemType.FOLDER, null);
        assertEquals("Games", folder.getFolderName());
        assertEquals(1, folder.getCol());
        HomeFolderTileView tile = first(page.homeGrid, HomeFolderTileView.class);
        assertEquals("Games", tile.nameView.getText().toString());

        assertTrue(tile.performLongClick());
        // A cancel event sent to the drag layer after the long press, followed by idling, lets the
        // long-press menu be used without moving the tile.
        touch(activity.dragLayerController.view, MotionEvent.ACTION_CANCEL, 0, 0);
        idle(300);
        clickMenu(app.getString(R.string.rename_str));
        enterInTextDialog("Tools");
        assertEquals("Tools", find(saved("page_1"), ItemType.FOLDER, null).getFolderName());
        // The tile captured before the rename is checked again, so the new name must appear on
        // that same view, not only on a newly built one.
        assertEquals("Tools", tile.nameView.getText().toString());
    }

    /**
     * The open folder holds two apps, which gives the count text "2 items". Tapping MAIL's tile
     * inside the panel starts its Inbox activity and also sets folderDialog to null, so launching
     * from a folder closes it.
     */
    @Test
    public void aFolderOpensAsAPanelWhoseAppsLaunch() {
        JarvisHomeFragment page = pageWithOpenFolder();
        assertEquals("2 items", page.folderCountView.getText().toString());
        HomeAppTileView mail = JarvisHomeFragment.findTileForItem(folderApp(page, MAIL), page.folderPanel);
        assertTrue(mail.performClick());
        idle(300);
        assertEquals(new ComponentName(MAIL, MAIL + ".Inbox"), shadowOf(app).getNextStartedActivity().getComponent());
        assertNull(page.folderDialog);
    }

    @Test
    public void anAppDraggedInsideAnOpenFolderMovesToTheDroppedCell() {
        JarvisHomeFragment page = pageWithOpenFolder();
        FolderGridPanel panel = page.folderPanel;
        // Drops MAPS at seven eighths of the panel's width and half its height; the saved folder
        // contents must then show it at column 3, row 1.
        dragInFolder(page, MAPS, panel.getWidth() * 7 / 8f, panel.getHeight() / 2f);
        HomeGridItem maps = find(find(saved("page_1"), ItemType.FOLDER, null).getFolderItems(), ItemType.APP, MAPS);
        assertEquals(3, maps.getCol());
        assertEquals(1, maps.getRow());
    }

    @Test
    public void anAppDraggedOutOfAFolderLeavesItForThePageAndTheFolderIsRepacked() {
        JarvisHomeFragment page = pageWithOpenFolder();
        // A drop point 40 px below the panel's bottom edge is outside the folder. MAIL leaves it
        // for the page, landing at column 1, row 0 with its own tile. The one app left in the
        // folder is repacked to column 0, and the count text becomes the singular "1 item".
        dragInFolder(page, MAIL, 10, page.folderPanel.getHeight() + 40);
        ArrayList<HomeGridItem> items = saved("page_1");
        HomeGridItem folder = find(items, ItemType.FOLDER, null);
        assertEquals(1, folder.getFolderItems().size());
        assertEquals(0, folder.getFolderItems().get(0).getCol());
        HomeGridItem mail = find(items, ItemType.APP, MAIL);
        assertEquals(1, mail.getCol());
        assertEquals(0, mail.getRow());
        assertEquals("1 item", page.folderCountView.getText().toString());
        assertNotNull(tileOf(page, MAIL));
    }

    @Test
    public void thePageManagerRenamesAPageByItsName() {
        // The page manager's row for page_1 is found by its index in the store's entries, which
        // assumes the list shows pages in that same order. Clicking the row's second child opens
        // the rename dialog, and OK confirms it.
        PageManagerActivity manager = Robolectric.buildActivity(PageManagerActivity.class).setup().get();
        idle(300);
        int position = SettingsStore.getInstance(app).entries.indexOf(SettingsStore.getInstance(app).getPage("page_1"));
        View row = manager.recyclerView.findViewHolderForAdapterPosition(position).itemView;
        assertTrue(((ViewGroup) row).getChildAt(1).performClick());
        idle(300);
        Dialog dialog = ShadowDialog.getLatestDialog();
        first(dialog.getWindow().getDecorView(), EditText.class).setText("Games");
        assertTrue(rowWithText(dialog.getWindow().getDecorView(), app.getString(android.R.string.ok)).performClick());
        idle(300);
        assertEquals("Games", SettingsStore.getInstance(app).getPage("page_1").name);
        // The view holder is fetched again after the change, so the row must have been rebound
        // with the new name, not only the store updated.
        TextView name = (TextView) ((ViewGroup) manager.recyclerView.findViewHolderForAdapterPosition(position).itemView).getChildAt(1);
        assertEquals("Games", name.getText().toString());
    }

    @Test
    public void theWidgetsPageAddsAPickedWidgetAsACard() {
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        AppWidgetProviderInfo info = provider(MAPS + ".ClockWidget", 100, 100);
        shadowOf(manager).addInstalledProvider(info);
        shadowOf(manager).setAllowedToBindAppWidgets(true);
        ScrollableFragment page = openWidgetsPage();
        shadowOf(activity.appWidgetHost).setAppWidgetIdToAllocate(12);
        assertTrue(rowWithText(page.getView(), app.getString(R.string.add_widget_title)).performClick());
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(WidgetPickerActivity.class.getName(), pick.intent.getComponent().getClassName());

        // The picker lists the app that offers widgets, then its widgets; a tap returns the provider.
        WidgetPickerActivity picker = Robolectric.buildActivity(WidgetPickerActivity.class, pick.intent).setup().get();
        idle(300);
        // Holders exist only after layout, so the list is laid out before each lookup; the second
        // layout is needed because the first tap changes what the list shows.
        lay(picker.recyclerView);
        assertTrue(picker.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick());
        lay(picker.recyclerView);
        assertTrue(picker.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick());
        assertTrue(picker.isFinishing());
        Intent chosen = shadowOf(picker).getResultIntent();
        assertEquals(info.provider, chosen.getParcelableExtra("extra_component_name"));

        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, chosen);
        idle(300);
        assertEquals(1, page.cards.getChildCount());
        assertTrue(MyApplication.getPrefs(app).getString(ScrollableFragment.KEY_CARDS, "").contains("widget"));
    }

    @Test
    public void theWidgetsPageAddsAShortcutFromThePickerThatStartsIt() {
        ActivityInfo maker = new ActivityInfo();
        maker.packageName = MAIL;
        maker.name = MAIL + ".NewShortcut";
        maker.nonLocalizedLabel = "Compose";
        maker.applicationInfo = new ApplicationInfo();
        maker.applicationInfo.packageName = MAIL;
        ResolveInfo resolve = new ResolveInfo();
        resolve.activityInfo = maker;
        resolve.nonLocalizedLabel = "Compose";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_CREATE_SHORTCUT), resolve);
        ScrollableFragment page = openWidgetsPage();
        assertTrue(rowWithText(page.getView(), app.getString(R.string.add_shortcut_str)).performClick());
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ShortcutPickerActivity.class.getName(), pick.intent.getComponent().getClassName());

        // The picker asks the chosen app for its shortcut (request 1001) and hands it back.
        ShortcutPickerActivity picker = Robolectric.buildActivity(ShortcutPickerActivity.class, pick.intent).setup().get();
        lay(picker.recyclerView);
        assertTrue(picker.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick());
        ShadowActivity.IntentForResult ask = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(1001, ask.requestCode);
        assertEquals(Intent.ACTION_CREATE_SHORTCUT, ask.intent.getAction());
        Intent made = new Intent().putExtra(Intent.EXTRA_SHORTCUT_NAME, "Compose")
                .putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(Intent.ACTION_MAIN).setClassName(MAIL, MAIL + ".Inbox"));
        shadowOf(picker).receiveResult(ask.intent, Activity.RESULT_OK, made);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());

        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        idle(300);
        // The next started activity read after the card tap must be the card's own launch, so
        // earlier starts are drained first.
        drainStarts();
        View card = rowWithText(page.cards, "Compose");
        assertNotNull(card);
        assertTrue(card.performClick());
        assertEquals(new ComponentName(MAIL, MAIL + ".Inbox"), shadowOf(app).getNextStartedActivity().getComponent());
    }

    @Test
    public void aNewCollectionIsNamedAndFilledFromTheCategoryList() throws Exception {
        AppPickerController page = openCategoriesPage();
        assertTrue(rowWithText(page.collectionsView, app.getString(R.string.create_new_category_title)).performClick());
        idle(300);
        Dialog dialog = ShadowDialog.getLatestDialog();
        first(dialog.getWindow().getDecorView(), EditText.class).setText("Work");
        assertTrue(rowWithText(dialog.getWindow().getDecorView(), app.getString(R.string.add_collection)).performClick());
        idle(300);
        assertNotNull(rowWithText(page.collectionsView, "Work"));

        // Sleeps the test thread as well as idling the looper, for up to 100 rounds of 20 ms,
        // until the installed-app list holds MAIL. If it never does, the loop ends quietly and the
        // assertNotNull on the cell below reports the failure.
        for (int i = 0; i < 100 && AppRegistry.installedApps.stream().noneMatch(e -> MAIL.equals(e.packageName)); i++) {
            Thread.sleep(20);
            idle(10);
        }
        page.refreshList(false);
        lay(page.recyclerView);
        View cell = null;
        for (int i = 0; i < page.adapter.getItemCount() && cell == null; i++) {
            // The adapter rows mix AppEntry objects with other kinds of row, so only an AppEntry
            // whose package is MAIL is taken as the cell.
            Object row = page.adapter.rows.get(i);
            if (row instanceof AppEntry && MAIL.equals(((AppEntry) row).packageName)) {
                cell = page.recyclerView.findViewHolderForAdapterPosition(i).itemView;
            }
        }
        assertNotNull(cell);
        assertTrue(cell.performLongClick());
        clickMenu(app.getString(R.string.add_to_collection, "Work"));
        assertEquals(MAIL, AppPickerController.collectionApps(app, "Work").get(0).packageName);
    }

    /**
     * Writes a "Work" collection straight into storage before the categories page opens, so the
     * page loads it at start. The name goes into the "custom_collections" set in "Mypref", and
     * "collection_Work" holds two entries in the "TAG_APP//package//activity" form, MAIL first and
     * then MAPS. commit keeps both writes synchronous.
     */
    private AppPickerController openWorkCollection() {
        app.getSharedPreferences("Mypref", 0).edit().putStringSet("custom_collections", new java.util.HashSet<>(Arrays.asList("Work"))).commit();
        new ListStore(app).putList("collection_Work", new ArrayList<>(Arrays.asList(
                "TAG_APP//" + MAIL + "//" + MAIL + ".Inbox", "TAG_APP//" + MAPS + "//" + MAPS + ".Main")));
        return openCategoriesPage();
    }

    @Test
    public void aCollectionsTilesLaunchAndInEditModeARemoveButtonTakesATileOut() {
        // Tile 0 is MAIL because of the stored order, and a tap starts its Inbox activity. A long
        // press switches the adapter into editMode. After relayout, the rebound first tile shows
        // its remove button, and tapping it leaves only MAPS in the saved collection.
        AppPickerController page = openWorkCollection();
        drainStarts();
        RecyclerView grid = first(page.collectionsView, RecyclerView.class);
        CategoryGridAdapter tiles = (CategoryGridAdapter) grid.getAdapter();
        assertEquals(2, tiles.getItemCount());
        PanelHost mail = (PanelHost) grid.findViewHolderForAdapterPosition(0).itemView;
        assertTrue(mail.performClick());
        assertEquals(new ComponentName(MAIL, MAIL + ".Inbox"), shadowOf(app).getNextStartedActivity().getComponent());

        assertTrue(mail.performLongClick());
        idle(100);
        assertTrue(tiles.editMode);
        lay(grid);
        PanelHost first = (PanelHost) grid.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(View.VISIBLE, first.removeButton.getVisibility());
        assertTrue(first.removeButton.performClick());
        idle(100);
        ArrayList<SelectedApp> left = AppPickerController.collectionApps(app, "Work");
        assertEquals(1, left.size());
        assertEquals(MAPS, left.get(0).packageName);
    }

    @Test
    public void aCollectionsNewTileOrderIsSaved() {
        AppPickerController page = openWorkCollection();
        CategoryGridAdapter tiles = (CategoryGridAdapter) first(page.collectionsView, RecyclerView.class).getAdapter();
        // Only the adapter is reordered by moveItem. The test then dispatches onTileReorder with
        // the adapter's items itself, after which collectionApps reads MAPS before MAIL from
        // storage.
        tiles.moveItem(0, 1);
        tiles.onTileReorder.dispatch(tiles.items);
        ArrayList<SelectedApp> order = AppPickerController.collectionApps(app, "Work");
        assertEquals(MAPS, order.get(0).packageName);
        assertEquals(MAIL, order.get(1).packageName);
    }
}
