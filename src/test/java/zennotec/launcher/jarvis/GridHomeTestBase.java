/*
 * Shared setup and helpers for the grid home page tests. Before each test it marks onboarding as
 * done, clears the SettingsStore singleton and installs two test apps, mail and maps; tests then
 * seed a page's items into TokenFileStore, start MainActivity with the HOME intent through
 * openGrid or another opener, and compare the items read back with saved. Touches are built as
 * MotionEvents either on a single view in its own coordinates or on the whole activity in screen
 * coordinates, and idle advances the main looper so delayed work runs between steps.
 */
package zennotec.launcher.jarvis;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import unnamed.AppPickerController;
import unnamed.MainPagerAdapter;
import unnamed.ScrollableFragment;
import unnamed.FolderGridPanel;
import unnamed.ItemType;
import unnamed.SettingsStore;
import unnamed.TokenFileStore;
import unnamed.WidgetFrameView;
import zennotec.launcher.jarvis.homepage.HomeAppTileView;
import zennotec.launcher.jarvis.homepage.HomeFolderTileView;
import zennotec.launcher.jarvis.homepage.HomeGridItem;
import zennotec.launcher.jarvis.homepage.JarvisHomeFragment;

/** What the grid home pages' tests share: installed apps, saved pages, the HOME start of MainActivity, touches. */
public abstract class GridHomeTestBase {
    protected static final String MAIL = "com.example.mail";
    protected static final String MAPS = "com.example.maps";
    protected final Application app = RuntimeEnvironment.getApplication();
    /**
     * HOME intent limited to this package, so the test starts this launcher's activity the way the
     * system starts a home screen.
     */
    protected final Intent homeIntent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
            .setPackage(RuntimeEnvironment.getApplication().getPackageName());
    /**
     * Set by openGrid and the other openers, then used by finger and the helpers that act on the
     * activity.
     */
    protected MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // commit() writes at once so an activity started later reads these values; the static
        // onboarding flag is set by hand because preferences do not hold it.
        MyApplication.getPrefs(app).edit().putBoolean("intro_showcase_shown_v1", true)
                .putBoolean("onboarding_completed", true).commit();
        MainActivity.onboardingActive = false;
        // The store is cleared before any install or seed, so no pages cached by an earlier test
        // remain.
        resetSettingsStore();
        install(MAIL, MAIL + ".Inbox");
        install(MAPS, MAPS + ".Main");
    }

    @After
    public void tearDown() throws Exception {
        resetSettingsStore();
    }

    protected static void resetSettingsStore() throws Exception {
        // Nulls the private static singleton by reflection; the next getInstance builds a store
        // from the current preferences.
        Field field = SettingsStore.class.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
    }

    protected void install(String pkg, String activityName) {
        TestApps.install(app, pkg, activityName, pkg, ApplicationInfo.CATEGORY_UNDEFINED, 0L);
    }

    protected static void lay(View view) {
        // Measures exactly 320 by 400 and lays out at the origin, so RecyclerViews and the
        // scrubber get a size to bind rows and map touches.
        view.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 320, 400);
    }

    protected static void idle(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    protected static HomeGridItem appAt(String pkg, int col, int row) {
        // Mail's activity is .Inbox and any other package's is .Main, matching the components
        // installed in setUp.
        return HomeGridItem.createApp(col, row, pkg, pkg + (pkg.equals(MAIL) ? ".Inbox" : ".Main"), null);
    }

    protected void seed(String pageId, HomeGridItem... items) {
        // Writes the items straight to the file store before the activity starts; the varargs are
        // copied into a new list.
        new TokenFileStore(app).savePage(pageId, new ArrayList<>(Arrays.asList(items)));
    }

    protected ArrayList<HomeGridItem> saved(String pageId) {
        // A new TokenFileStore on each call, so the check reads what the store holds at that
        // moment.
        return new TokenFileStore(app).loadPage(pageId);
    }

    /** Starts the launcher as HOME and turns the pager to the grid page with that id. */
    protected JarvisHomeFragment openGrid(String pageId) {
        // Builds and sets up a new MainActivity on each call and keeps it in activity.
        activity = Robolectric.buildActivity(MainActivity.class, homeIntent).setup().get();
        idle(300);
        return showPage(pageId);
    }

    protected JarvisHomeFragment showPage(String pageId) {
        SettingsStore store = SettingsStore.getInstance(activity);
        // Takes the page's position from its entry in the store's list, so the helper works for
        // any page order.
        int position = store.entries.indexOf(store.getPage(pageId));
        // false turns the pager without smooth scrolling; the 500 ms of idling lets the fragment
        // be created and laid out.
        MainActivity.viewPager.setCurrentItem(position, false);
        idle(500);
        JarvisHomeFragment page = (JarvisHomeFragment) activity.pagerAdapter.fragmentAt(position);
        assertNotNull(page);
        // A laid-out grid is required because cx, cy and screen locations depend on its size.
        assertTrue(page.homeGrid.getWidth() > 0);
        return page;
    }

    protected void drainStarts() {
        // Pops queued starts until none is left, so the next getNextStartedActivity call sees only
        // later starts.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what the start itself opened
        }
    }

    protected static View tileOf(JarvisHomeFragment page, String pkg) {
        for (int i = 0; i < page.homeGrid.getChildCount(); i++) {
            View child = page.homeGrid.getChildAt(i);
            // Checks only the grid's direct children, matching the app tile whose bound item's
            // payload is pkg, so apps inside folders are not found.
            if (child instanceof HomeAppTileView && pkg.equals(((HomeAppTileView) child).getBoundItem().getPayloadId())) {
                return child;
            }
        }
        return null;
    }

    protected static HomeGridItem find(ArrayList<HomeGridItem> items, ItemType type, String pkg) {
        for (HomeGridItem item : items) {
            // A null pkg matches the first item of the type, which is how the one folder on a page
            // is found.
            if (item.getType() == type && (pkg == null || pkg.equals(item.getPayloadId()))) return item;
        }
        return null;
    }

    /** Touches on a view at its local point; the raw point is the view's screen location plus it. */

    protected static void touch(View view, int action, float x, float y) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        long t = SystemClock.uptimeMillis();
        // obtain sets both the raw and the local position to the screen point; offsetLocation then
        // moves only the local one back to x, y.
        MotionEvent event = MotionEvent.obtain(t, t, action, x + at[0], y + at[1], 0);
        event.offsetLocation(-at[0], -at[1]);
        view.dispatchTouchEvent(event);
    }

    /** One finger on the activity's window at a screen point, as a device delivers it. */
    protected void finger(int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // The point is handed straight to the activity, so x and y are read as window coordinates.
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    protected static float cx(JarvisHomeFragment page, int col) {
        // Cell origin plus half the cell size gives the cell's centre in grid coordinates, the
        // point touch expects for homeGrid.
        return page.homeGrid.cellX(col) + page.homeGrid.getCellWidth() / 2;
    }

    protected static float cy(JarvisHomeFragment page, int row) {
        return page.homeGrid.cellY(row) + page.homeGrid.getCellHeight() / 2;
    }

    protected PopupWindow latestPopup() {
        // Fails the test unless the latest popup exists and is showing.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertNotNull(popup);
        assertTrue(popup.isShowing());
        return popup;
    }

    protected static View rowWithText(View root, String text) {
        // Depth-first: root itself is checked first, then each child subtree in order, returning
        // the first TextView whose text equals text.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = rowWithText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Clicks the popup row whose label is text (the label's parent row holds the listener). */

    protected void clickMenu(String text) {
        View label = rowWithText(latestPopup().getContentView(), text);
        assertNotNull("no menu entry " + text, label);
        assertTrue(((View) label.getParent()).performClick());
        idle(300);
    }

    /** In edit mode: presses the item at one cell, moves to another and lets go. */
    protected static void dragInGrid(JarvisHomeFragment page, int col, int row, int toCol, int toRow) {
        // A single MOVE goes straight to the target centre, with no steps between, before the UP
        // at the same point.
        touch(page.homeGrid, MotionEvent.ACTION_DOWN, cx(page, col), cy(page, row));
        touch(page.homeGrid, MotionEvent.ACTION_MOVE, cx(page, toCol), cy(page, toRow));
        touch(page.homeGrid, MotionEvent.ACTION_UP, cx(page, toCol), cy(page, toRow));
        idle(500);
    }

    protected void longPressEmptyCell(JarvisHomeFragment page, int col, int row) {
        touch(page.homeGrid, MotionEvent.ACTION_DOWN, cx(page, col), cy(page, row));
        // 800 ms of holding lets a long press fire before the finger lifts at the same point.
        idle(800);
        touch(page.homeGrid, MotionEvent.ACTION_UP, cx(page, col), cy(page, row));
    }

    protected static AppWidgetProviderInfo provider(String cls, int minW, int minH) {
        // Builds a provider under the maps package with the given class, minimum size and the
        // label Clock, along with activity and application info for it.
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName(MAPS, cls);
        info.minWidth = minW;
        info.minHeight = minH;
        ActivityInfo ai = new ActivityInfo();
        ai.packageName = MAPS;
        ai.name = cls;
        ai.nonLocalizedLabel = "Clock";
        ai.applicationInfo = new ApplicationInfo();
        ai.applicationInfo.packageName = MAPS;
        info.providerInfo = ai;
        return info;
    }

    protected static <T extends View> T first(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = first(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    protected static WidgetFrameView frameOf(JarvisHomeFragment page) {
        return first(page.homeGrid, WidgetFrameView.class);
    }

    protected void longPressWidget(JarvisHomeFragment page) {
        WidgetFrameView frame = frameOf(page);
        // Presses at the local point 10,10 inside the widget frame, holds past the long-press
        // delay and lifts at the same point.
        touch(frame, MotionEvent.ACTION_DOWN, 10, 10);
        idle(800);
        touch(frame, MotionEvent.ACTION_UP, 10, 10);
        idle(100);
    }

    protected JarvisHomeFragment pageWithWidget(HomeGridItem... others) {
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        AppWidgetProviderInfo info = provider(MAPS + ".ClockWidget", 100, 100);
        shadowOf(manager).addInstalledProvider(info);
        // Binds widget id 7 to the provider; the widget item added below uses the same id, at cell
        // 0,0 with a 2 by 2 span, after any other items.
        shadowOf(manager).bindAppWidgetId(7, info.provider);
        ArrayList<HomeGridItem> items = new ArrayList<>(Arrays.asList(others));
        items.add(HomeGridItem.newWidget(7, MAPS, MAPS + ".ClockWidget", 0, 0, 2, 2));
        seed("page_1", items.toArray(new HomeGridItem[0]));
        JarvisHomeFragment page = openGrid("page_1");
        // Fails early unless a WidgetFrameView was created for the widget item.
        assertNotNull(frameOf(page));
        return page;
    }

    protected AlertDialog enterInTextDialog(String text) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Types text into the dialog's first EditText and clicks its positive button, returning
        // the dialog for further checks.
        assertTrue(dialog.isShowing());
        first(shadowOf(dialog).getView(), EditText.class).setText(text);
        assertTrue(dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick());
        idle(300);
        return dialog;
    }

    protected JarvisHomeFragment pageWithOpenFolder() {
        // A folder at 0,0 holding mail and maps is the only item; clicking its tile must open the
        // folder dialog with a laid-out panel before the drag helpers use it.
        HomeGridItem folder = HomeGridItem.newFolder("Work", 0, 0);
        folder.getFolderItems().add(appAt(MAIL, 0, 0));
        folder.getFolderItems().add(appAt(MAPS, 1, 0));
        seed("page_1", folder);
        JarvisHomeFragment page = openGrid("page_1");
        drainStarts();
        assertTrue(first(page.homeGrid, HomeFolderTileView.class).performClick());
        idle(300);
        assertTrue(page.folderDialog.isShowing());
        assertTrue(page.folderPanel.getWidth() > 0);
        return page;
    }

    protected static HomeGridItem folderApp(JarvisHomeFragment page, String pkg) {
        // Looks among the items of the folder that is open on the page.
        return find(page.openFolder.getFolderItems(), ItemType.APP, pkg);
    }

    protected void dragInFolder(JarvisHomeFragment page, String pkg, float x, float y) {
        FolderGridPanel panel = page.folderPanel;
        // A long click on the tile inside the folder panel starts the drag, then MOVE and UP go to
        // x, y in the panel's own coordinates.
        HomeAppTileView tile = JarvisHomeFragment.findTileForItem(folderApp(page, pkg), panel);
        assertTrue(tile.performLongClick());
        touch(panel, MotionEvent.ACTION_MOVE, x, y);
        touch(panel, MotionEvent.ACTION_UP, x, y);
        idle(500);
    }

    protected ScrollableFragment openWidgetsPage() {
        activity = Robolectric.buildActivity(MainActivity.class, homeIntent).setup().get();
        idle(300);
        // Position 0 is expected to hold a ScrollableFragment; the cast fails the test otherwise.
        MainActivity.viewPager.setCurrentItem(0, false);
        idle(500);
        ScrollableFragment page = (ScrollableFragment) activity.pagerAdapter.fragmentAt(0);
        assertNotNull(page);
        return page;
    }

    protected AppPickerController openCategoriesPage() {
        activity = Robolectric.buildActivity(MainActivity.class, homeIntent).setup().get();
        idle(300);
        // Finds the categories page's position by its type, so the helper does not depend on where
        // that page sits.
        int position = SettingsStore.getInstance(app).indexOfPage(MainPagerAdapter.TYPE_CATEGORIES);
        MainActivity.viewPager.setCurrentItem(position, false);
        idle(500);
        AppPickerController page = (AppPickerController) activity.pagerAdapter.fragmentAt(position);
        assertNotNull(page);
        return page;
    }
}
