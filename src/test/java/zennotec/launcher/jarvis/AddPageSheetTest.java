/*
 * Drives MainActivity, started with the HOME intent, from the quick panel's add-page entry into
 * the AddPageSheet and checks that choosing the grid kind appends one grid page. The test counts
 * pages before and after through the SettingsStore singleton, turns the static pager to the new
 * index so its fragment is built, and looks for the new page id in the saved JSON preference.
 * Setup and teardown clear the store's static instance by reflection and reset static flags,
 * because static fields are not part of the preferences that are reset.
 */
package zennotec.launcher.jarvis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import unnamed.AddPageSheet;
import unnamed.MainPagerAdapter;
import unnamed.SettingsStore;
import unnamed.TouchPulseRegistry;
import zennotec.launcher.jarvis.homepage.JarvisHomeFragment;

/** The quick panel's "add page" opens the add-page sheet; picking a kind adds a page of it to the home pager. */
@RunWith(RobolectricTestRunner.class)
public class AddPageSheetTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Kept in a field so tearDown can take the activity through pause, stop and destroy even after
     * an assertion failed midway.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        // Marks the intro showcase and onboarding as done before any activity starts; commit()
        // writes at once so the activity reads these values when it is created.
        MyApplication.getPrefs(context).edit().putBoolean("intro_showcase_shown_v1", true)
                .putBoolean("onboarding_completed", true).commit();
        MainActivity.onboardingActive = false;
        // Touch-pulse state lives in static fields, so it is reset by hand before each test.
        TouchPulseRegistry.pendingPress = null;
        TouchPulseRegistry.enabled = true;
        resetSettingsStore();
    }

    @After
    public void tearDown() throws Exception {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        resetSettingsStore();
    }

    private static void resetSettingsStore() throws Exception {
        // Nulls the private static singleton so the next getInstance builds a store from the
        // current preferences instead of one cached by an earlier test; it is called on both sides
        // of each test.
        Field field = SettingsStore.class.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
    }

    private static void idle(long millis) {
        // Runs main-looper tasks due within the next millis of virtual time, so posted and delayed
        // work such as panel animations can finish.
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    private static View rowWithText(ViewGroup root, String text) {
        // Looks only at direct children of root and returns the first TextView whose text equals
        // text, or null; contentEquals compares character contents, so styled text matches too.
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (child instanceof TextView && text.contentEquals(((TextView) child).getText())) {
                return child;
            }
        }
        return null;
    }

    private AddPageSheet openSheetFromQuickPanel(MainActivity activity) {
        // The waits give the panel time to open and, after the click, to close before the sheet is
        // looked up by its tag.
        activity.quickPanel.show();
        idle(300);
        assertTrue(activity.quickPanel.open);
        assertTrue(activity.findViewById(R.id.qpAddPage).performClick());
        idle(500);
        assertFalse(activity.quickPanel.open);
        AddPageSheet sheet = (AddPageSheet) activity.getSupportFragmentManager().findFragmentByTag(AddPageSheet.TAG);
        assertNotNull(sheet);
        assertTrue(sheet.getDialog().isShowing());
        return sheet;
    }

    @Test
    public void pickingAKindInTheAddPageSheetAddsThatPageToTheHomePager() {
        // The HOME intent, limited to this package, starts the activity the way the system starts
        // a launcher.
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).setPackage(context.getPackageName());
        controller = Robolectric.buildActivity(MainActivity.class, home).setup();
        ShadowLooper.idleMainLooper();
        MainActivity activity = controller.get();
        // before is also the index the new page should take, since appending to before pages puts
        // it at position before; for example 4 pages give index 4 and a count of 5.
        int before = activity.pagerAdapter.getItemCount();
        int gridsBefore = countOfType(activity, MainPagerAdapter.TYPE_GRID);

        AddPageSheet sheet = openSheetFromQuickPanel(activity);
        View grid = rowWithText((ViewGroup) sheet.rootView, activity.getString(R.string.add_page_grid));
        assertNotNull(grid);
        assertTrue(grid.performClick());
        idle(500);

        // The sheet is gone and the pager has one grid page more, at the end, shown as a grid page.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(AddPageSheet.TAG));
        assertEquals(before + 1, activity.pagerAdapter.getItemCount());
        assertEquals(gridsBefore + 1, countOfType(activity, MainPagerAdapter.TYPE_GRID));
        SettingsStore store = SettingsStore.getInstance(activity);
        assertEquals(MainPagerAdapter.TYPE_GRID, store.getPageType(before));
        // Switching to the new page without smooth scrolling and then idling lets the adapter
        // create its fragment, which must be a grid home fragment.
        MainActivity.viewPager.setCurrentItem(before, false);
        idle(500);
        assertTrue(activity.pagerAdapter.fragmentAt(before) instanceof JarvisHomeFragment);

        // The page set is saved: a new store reads the added page back.
        String json = MyApplication.getPrefs(context).getString("settings_store_pages", "");
        // The JSON string doubles as the failure message, so a failing run shows what was saved.
        assertTrue(json, json.contains(store.getPageId(before)));
    }

    private static int countOfType(MainActivity activity, int type) {
        // Walks every page in the store and counts those whose type equals type.
        SettingsStore store = SettingsStore.getInstance(activity);
        int n = 0;
        for (int i = 0; i < store.getPageCount(); i++) {
            if (store.getPageType(i) == type) n++;
        }
        return n;
    }
}
