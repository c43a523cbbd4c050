/*
 * Exercises MainActivity's user-facing jobs under Robolectric: the pager built from the stored
 * page list, the swipe effect, the Home button's layer-by-layer closing, the edge quick panel,
 * dragging an item across pages, and the long-press touch pulse. Each test starts the activity
 * through the HOME intent and keeps its controller so tearDown can destroy it. Several pieces of
 * state are static: the pager, onboardingActive, the touch-pulse registry and the SettingsStore
 * singleton. setUp and tearDown reset them, so no test depends on values left by another. Timed
 * behaviour is driven by idling the main looper for set spans rather than by real waiting.
 */
package zennotec.launcher.jarvis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ToxicBakery.viewpager.transforms.CubeOutTransformer;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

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
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import github.chenupt.dragtoplayout.DragTopLayout;
import unnamed.AppPickerController;
import unnamed.DragSource;
import unnamed.DropTarget;
import unnamed.HomeFragment;
import unnamed.PagerPosition;
import unnamed.PurchaseAndLauncherHandler;
import unnamed.SettingsStore;
import unnamed.SwipeHandler;
import unnamed.TouchPulseRegistry;
import zennotec.launcher.jarvis.drag.DragLayer;
import zennotec.launcher.jarvis.homepage.HomeGridItem;
import zennotec.launcher.jarvis.homepage.JarvisHomeFragment;
import zennotec.launcher.jarvis.settings.HiddenAppsActivity;
import zennotec.launcher.jarvis.settings.PageManagerActivity;
import zennotec.launcher.jarvis.settings.SettingsPage2;
import zennotec.launcher.jarvis.ui.effects.TouchPulseView;

/**
 * MainActivity's jobs as a user meets them (part A): the home pager and its page effect,
 * the Home button, the edge quick panel, dragging items across pages, the long-press pulse.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityJobsATest {
    /**
     * The Robolectric application, whose prefs the activity reads.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Set by startHome and torn down in tearDown. pressHome sends new intents through it, so
     * startHome must run first.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        // A returning user: no showcase, no onboarding steps over the home screen.
        MyApplication.getPrefs(context).edit().putBoolean("intro_showcase_shown_v1", true)
                .putBoolean("onboarding_completed", true).commit();
        // These statics outlive an activity, so each test starts with onboarding off, no pending
        // press and the pulse enabled.
        MainActivity.onboardingActive = false;
        TouchPulseRegistry.pendingPress = null;
        TouchPulseRegistry.enabled = true;
        resetSettingsStore();
    }

    @After
    public void tearDown() throws Exception {
        MainActivity.onboardingActive = false;
        TouchPulseRegistry.enabled = true;
        // Null when the test started no activity; otherwise the activity is taken down through
        // pause, stop and destroy in lifecycle order.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        // Later test classes get a page store of their own application, not this test's pages.
        resetSettingsStore();
    }

    /** The page store is a process-wide singleton; each test reads its own application's prefs. */
    private static void resetSettingsStore() throws Exception {
        // The field is private, so it is made accessible and set to null; the next getInstance
        // then has to create a new store.
        Field field = SettingsStore.class.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
    }

    private Intent homeIntent() {
        // Limited to this package so the intent reaches this launcher's activity.
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
                .setPackage(context.getPackageName());
    }

    private MainActivity startHome() {
        // setup() runs create through resume; the controller is kept for pressHome and tearDown.
        controller = Robolectric.buildActivity(MainActivity.class, homeIntent()).setup();
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    private void pressHome() {
        // A Home press on a running launcher arrives as a new intent. A second of idle time lets
        // posted work and short animations finish before the checks.
        controller.newIntent(homeIntent());
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
    }

    private static void idle(long millis) {
        // Advances the main looper's clock by the given span, running whatever falls due.
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    private static Object pageTransformer() throws Exception {
        // ViewPager2 keeps its transformer inside a private adapter, so it is read by reflection:
        // first the field, then that adapter's getPageTransformer. Null means no transformer is
        // set.
        Field field = androidx.viewpager2.widget.ViewPager2.class.getDeclaredField("mPageTransformerAdapter");
        field.setAccessible(true);
        Object adapter = field.get(MainActivity.viewPager);
        Method getter = adapter.getClass().getDeclaredMethod("getPageTransformer");
        getter.setAccessible(true);
        return getter.invoke(adapter);
    }

    private static MotionEvent event(int action, float x, float y) {
        // Down time and event time are both now, so each event stands alone, with no meta state.
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    // ---------------------------------------------------------------- 1. the home pager

    @Test
    public void homePagerShowsTheStoredPagesInOrderFromTheStoredStartPage() {
        // Four stored pages, with start id page_7 as the second entry, so the pager must keep the
        // stored order and open at index 1.
        MyApplication.getPrefs(context).edit()
                .putString("settings_store_pages", "[{\"id\":\"apps\",\"name\":\"Apps\",\"state\":2},"
                        + "{\"id\":\"page_7\",\"name\":\"Work\",\"state\":4},"
                        + "{\"id\":\"home\",\"name\":\"Home\",\"state\":3},"
                        + "{\"id\":\"widgets\",\"name\":\"Widgets\",\"state\":1}]")
                .putString("settings_store_start", "page_7").commit();
        MainActivity activity = startHome();

        assertEquals(4, activity.pagerAdapter.getItemCount());
        assertEquals(1, MainActivity.viewPager.getCurrentItem());
        Fragment start = activity.pagerAdapter.fragmentAt(1);
        assertTrue(start instanceof JarvisHomeFragment);
        assertEquals("page_7", start.getArguments().getString("page_id"));
        // Each stored id maps to its page type: apps to the app picker, home to the HUD, and
        // page_7 to a grid page that receives its id as an argument.
        assertTrue(activity.pagerAdapter.fragmentAt(0) instanceof AppPickerController);
        assertTrue(activity.pagerAdapter.fragmentAt(2) instanceof HomeFragment);
    }

    @Test
    public void reorderedPagesRebuildThePagerAndKeepTheShownPageInRange() {
        MainActivity activity = startHome();
        SettingsStore store = SettingsStore.getInstance(activity);
        // Default set: widgets, HUD home, a grid page, apps. Move apps to the front.
        store.entries.add(0, store.entries.remove(3));
        store.notifyChanged();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.pagerAdapter.fragmentAt(0) instanceof AppPickerController);

        // Showing the last page and then removing it leaves three pages, so the shown index must
        // drop from 3 to 2, the new last index.
        MainActivity.viewPager.setCurrentItem(3, false);
        store.entries.remove(3);
        store.notifyChanged();
        ShadowLooper.idleMainLooper();
        assertEquals(3, activity.pagerAdapter.getItemCount());
        assertEquals(2, MainActivity.viewPager.getCurrentItem());
    }

    @Test
    public void storedPageEffectAnimatesThePageSwipe() {
        // The effect name lives in the Mypref preferences under homesliding, separate from the
        // app's main prefs.
        context.getSharedPreferences("Mypref", Context.MODE_PRIVATE).edit()
                .putString("homesliding", "CubeOutTransformer").commit();
        MainActivity activity = startHome();
        int start = MainActivity.viewPager.getCurrentItem();
        // ViewPager2's first child is its RecyclerView, whose layout manager gives the view of the
        // shown page.
        RecyclerView list = (RecyclerView) MainActivity.viewPager.getChildAt(0);
        View page = list.getLayoutManager().findViewByPosition(start);
        assertNotNull(page);

        // A fake drag of a third of the width to the left moves toward the next page without a
        // real touch stream.
        assertTrue(MainActivity.viewPager.beginFakeDrag());
        MainActivity.viewPager.fakeDragBy(-MainActivity.viewPager.getWidth() / 3f);
        // The cube turns the leaving page about its edge.
        assertNotEquals(0f, page.getRotationY(), 0.01f);
        MainActivity.viewPager.endFakeDrag();
        assertNotNull(activity);
    }

    @Test
    public void everyStoredEffectNameMapsToItsTransformerAndDefaultToNone() throws Exception {
        MainActivity activity = startHome();
        // 17 names map to 17 distinct classes, so no two names share a transformer.
        assertEquals(17, MainActivity.transformers.size());
        assertEquals(17, new HashSet<>(MainActivity.transformers.values()).size());
        android.content.SharedPreferences mypref = context.getSharedPreferences("Mypref", Context.MODE_PRIVATE);
        for (String name : MainActivity.transformers.keySet()) {
            mypref.edit().putString("homesliding", name).commit();
            MainActivity.applyHomeTransformer(activity);
            Object transformer = pageTransformer();
            // DefaultTransformer clears the transformer. Every other name installs a
            // PurchaseAndLauncherHandler whose target is exactly of the mapped class.
            if (name.equals("DefaultTransformer")) {
                assertNull(transformer);
            } else {
                assertTrue(name, transformer instanceof PurchaseAndLauncherHandler);
                assertSame(name, MainActivity.transformers.get(name),
                        ((PurchaseAndLauncherHandler) transformer).target.getClass());
            }
        }
        // CubeOut is set again first, so the unknown name is tested against a non-null
        // transformer: it must be cleared, as for the default, and not left in place.
        mypref.edit().putString("homesliding", "CubeOutTransformer").commit();
        MainActivity.applyHomeTransformer(activity);
        assertTrue(((PurchaseAndLauncherHandler) pageTransformer()).target instanceof CubeOutTransformer);
        mypref.edit().putString("homesliding", "NoSuchEffect").commit();
        MainActivity.applyHomeTransformer(activity);
        assertNull(pageTransformer());
    }

    // ---------------------------------------------------------------- 2. the Home button

    @Test
    public void homeButtonClosesTheOpenLayerFirstThenReturnsThenOpensTheHud() {
        MainActivity activity = startHome();
        // The window is given focus, as it would have on screen, before any Home press.
        activity.onWindowFocusChanged(true);
        int start = SettingsStore.getInstance(activity).getStartPage();
        // The test starts one page past the start page with the quick panel open, so each press
        // has something left to close.
        MainActivity.viewPager.setCurrentItem(start + 1, false);
        activity.quickPanel.show();
        assertTrue(activity.quickPanel.open);

        // First press: only the quick panel closes, and the page stays.
        pressHome();
        assertFalse(activity.quickPanel.open);
        assertEquals(start + 1, MainActivity.viewPager.getCurrentItem());

        // Second press: back to the start page, with the HUD still collapsed.
        pressHome();
        assertEquals(start, MainActivity.viewPager.getCurrentItem());
        assertEquals(DragTopLayout.PanelState.COLLAPSED, HomeFragment.dragTopLayout.getState());

        // Third press, on the start page with nothing open: the HUD expands.
        pressHome();
        assertEquals(DragTopLayout.PanelState.EXPANDED, HomeFragment.dragTopLayout.getState());

        // The open HUD is the next layer to close; the page stays.
        pressHome();
        assertEquals(DragTopLayout.PanelState.COLLAPSED, HomeFragment.dragTopLayout.getState());
        assertEquals(start, MainActivity.viewPager.getCurrentItem());
    }

    @Test
    public void homeButtonClosesAnOpenPageManagerAndStaysPut() {
        MainActivity activity = startHome();
        activity.onWindowFocusChanged(true);
        // A page manager screen is started on top as a separate activity.
        ActivityController<PageManagerActivity> manager =
                Robolectric.buildActivity(PageManagerActivity.class).setup();
        pressHome();
        assertTrue(manager.get().isFinishing());
        // Closing a layer consumes the press: the HUD does not open on top of it.
        assertEquals(DragTopLayout.PanelState.COLLAPSED, HomeFragment.dragTopLayout.getState());
        manager.destroy();
    }

    @Test
    public void homeButtonWithNoLayerOpenAndNoPageManagerOpensTheHud() {
        MainActivity activity = startHome();
        activity.onWindowFocusChanged(true);
        pressHome();
        assertEquals(DragTopLayout.PanelState.EXPANDED, HomeFragment.dragTopLayout.getState());
    }

    @Test
    public void homeButtonClosesEveryOpenLayerInOnePressWithoutOpeningTheHud() {
        MainActivity activity = startHome();
        activity.onWindowFocusChanged(true);
        // The drawer is expanded and given a second to settle, after which the app registry
        // reports it open.
        activity.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        idle(1000);
        assertTrue(unnamed.AppRegistry.instance.open);
        ActivityController<PageManagerActivity> manager =
                Robolectric.buildActivity(PageManagerActivity.class).setup();

        // One press finishes the page manager, collapses the drawer, closes the registry and
        // leaves the HUD collapsed.
        pressHome();
        assertTrue(manager.get().isFinishing());
        manager.destroy();
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, activity.bottomSheetBehavior.getState());
        assertFalse(unnamed.AppRegistry.instance.open);
        assertEquals(DragTopLayout.PanelState.COLLAPSED, HomeFragment.dragTopLayout.getState());
    }

    @Test
    public void onboardingBlocksTheHomeButton() {
        MainActivity activity = startHome();
        activity.onWindowFocusChanged(true);
        int start = SettingsStore.getInstance(activity).getStartPage();
        MainActivity.viewPager.setCurrentItem(start + 1, false);
        activity.quickPanel.show();
        // Set after the panel opens, so the press below meets both an open layer and a page other
        // than the start page, and must change neither.
        MainActivity.onboardingActive = true;

        pressHome();
        assertTrue(activity.quickPanel.open);
        assertEquals(start + 1, MainActivity.viewPager.getCurrentItem());
    }

    // ---------------------------------------------------------------- 3. the edge quick panel

    @Test
    public void quickPanelButtonsCloseThePanelAndOpenTheirScreens() {
        MainActivity activity = startHome();
        // The buttons and the screens they must open are paired by index.
        int[] buttons = {R.id.qpPageManager, R.id.qpHiddenVault, R.id.qpSettings};
        Class<?>[] screens = {PageManagerActivity.class, HiddenAppsActivity.class, SettingsPage2.class};
        for (int i = 0; i < buttons.length; i++) {
            activity.quickPanel.show();
            // The idle lets the panel finish opening before the click.
            idle(300);
            assertTrue(activity.quickPanel.open);
            // performClick returns true only when a click listener ran, which proves the button is
            // wired.
            assertTrue(activity.findViewById(buttons[i]).performClick());
            assertFalse(activity.quickPanel.open);
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertNotNull(screens[i].getName(), started);
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            // The screen comes up from that intent.
            @SuppressWarnings("unchecked")
            ActivityController<? extends android.app.Activity> screen = Robolectric.buildActivity(
                    (Class<? extends android.app.Activity>) screens[i], started).setup();
            assertFalse(screen.get().isFinishing());
            screen.pause().stop().destroy();
            idle(300);
            // After the screen closes and the panel has had time to hide, its content is
            // INVISIBLE, so the next loop pass opens the panel from a closed state.
            assertEquals(View.INVISIBLE, activity.quickPanel.content.getVisibility());
        }
        // Add page: the panel closes and no other screen opens.
        activity.quickPanel.show();
        // Add page closes the panel without starting any activity.
        activity.findViewById(R.id.qpAddPage).performClick();
        assertFalse(activity.quickPanel.open);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void quickPanelStaysShutWhileTheDrawerIsOpenOrOnboardingRuns() {
        MainActivity activity = startHome();
        activity.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        ShadowLooper.idleMainLooper();
        // While the drawer is expanded, show() is refused.
        activity.quickPanel.show();
        assertFalse(activity.quickPanel.open);

        activity.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        // The drawer is collapsed and given time to settle, so the next refusal comes from
        // onboarding alone. Clearing onboarding then lets the panel open.
        idle(1000);
        MainActivity.onboardingActive = true;
        activity.quickPanel.show();
        assertFalse(activity.quickPanel.open);

        MainActivity.onboardingActive = false;
        activity.quickPanel.show();
        assertTrue(activity.quickPanel.open);
    }

    // ---------------------------------------------------------------- 4. drag across pages

    /** A page that items leave from, remembering how its drag ended. */
    static final class RecordingSource implements DragSource {
        /**
         * Null until onDropCompleted runs, so a drop that was never reported can be told apart
         * from a failed one.
         */
        Boolean success;
        DropTarget target;

        @Override
        public void onDropCompleted(DropTarget target, PagerPosition position, boolean success) {
            this.target = target;
            this.success = success;
        }
    }

    private void installApp(String pkg, String cls) {
        // Registers a launchable activity with the shadow package manager: the component, then a
        // MAIN/LAUNCHER filter for it. It then checks that a launcher intent for the package
        // resolves.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
        ComponentName component = new ComponentName(pkg, cls);
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        try {
            // The checked exception this call can throw is turned into a test failure.
            shadowOf(context.getPackageManager()).addIntentFilterForActivity(component, filter);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        assertNotNull(context.getPackageManager().resolveActivity(launcher, 0));
    }

    @Test
    public void draggedIconHeldAtTheEdgeSwitchesPageAndDropsOnTheNextPage() {
        installApp("com.example.notes", "com.example.notes.MainActivity");
        MainActivity activity = startHome();
        SwipeHandler drag = activity.dragLayerController;
        DragLayer layer = activity.findViewById(R.id.drag_layer);
        // The activity's SwipeHandler must be the controller the drag layer uses, and the page
        // after the start page must be registered as a drop target.
        assertSame(drag, layer.getDragController());
        int start = MainActivity.viewPager.getCurrentItem();
        JarvisHomeFragment next = (JarvisHomeFragment) activity.pagerAdapter.fragmentAt(start + 1);
        assertTrue(drag.dropTargets.contains(next));

        RecordingSource source = new RecordingSource();
        HomeGridItem item = HomeGridItem.createApp(0, 0, "com.example.notes",
                "com.example.notes.MainActivity", null);
        int width = context.getResources().getDisplayMetrics().widthPixels;
        int height = context.getResources().getDisplayMetrics().heightPixels;
        Bitmap snapshot = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        // An app item for the installed package is dragged from the screen centre, with a 40 by 40
        // bitmap as its snapshot; startDrag returns true when the drag begins.
        assertTrue(drag.startDrag(source, item, snapshot, width / 2, height / 2, 20, 20));
        // While the item is held, the pager does not swipe and the drawer does not drag.
        assertFalse(MainActivity.viewPager.isUserInputEnabled());
        assertFalse(activity.bottomSheetBehavior.isDraggable());

        // Moving to two pixels from the right edge arms a page switch.
        layer.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, width - 2, height / 2f));
        assertTrue(drag.pageSwitchPending);
        // After 650 ms the page has not switched yet; after a further second it has moved to the
        // next page. The hold delay therefore lies between the two times.
        idle(650);
        assertEquals(start, MainActivity.viewPager.getCurrentItem());
        idle(1000);
        assertEquals(start + 1, MainActivity.viewPager.getCurrentItem());

        Rect bounds = new Rect();
        next.getDropBounds(bounds);
        assertFalse(bounds.isEmpty());
        // The drop lands at the centre of the next page's drop bounds, which must be non-empty for
        // that point to lie inside them.
        layer.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, bounds.centerX(), bounds.centerY()));
        layer.dispatchTouchEvent(event(MotionEvent.ACTION_UP, bounds.centerX(), bounds.centerY()));
        ShadowLooper.idleMainLooper();

        // The source is told of success with the next page as target, that page holds the item,
        // and swiping and drawer dragging are enabled again.
        assertEquals(Boolean.TRUE, source.success);
        assertSame(next, source.target);
        assertTrue(next.homeItems.contains(item));
        assertFalse(drag.dragging);
        assertTrue(MainActivity.viewPager.isUserInputEnabled());
        assertTrue(activity.bottomSheetBehavior.isDraggable());
    }

    @Test
    public void leavingTheEdgeBeforeTheHoldEndsKeepsThePage() {
        MainActivity activity = startHome();
        SwipeHandler drag = activity.dragLayerController;
        DragLayer layer = activity.findViewById(R.id.drag_layer);
        int start = MainActivity.viewPager.getCurrentItem();
        int width = context.getResources().getDisplayMetrics().widthPixels;
        int height = context.getResources().getDisplayMetrics().heightPixels;
        RecordingSource source = new RecordingSource();
        drag.startDrag(source, HomeGridItem.createApp(0, 0, "a.b", "a.b.C", null),
                null, width / 2, height / 2, 0, 0);

        // Touching the left edge arms a switch, and returning to the centre after 300 ms cancels
        // it, so a further 1500 ms leaves the page unchanged.
        layer.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 1, height / 2f));
        idle(300);
        layer.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, width / 2f, height / 2f));
        assertFalse(drag.pageSwitchPending);
        idle(1500);
        assertEquals(start, MainActivity.viewPager.getCurrentItem());

        // Cancelling the gesture ends the drag as a failure with no target.
        layer.dispatchTouchEvent(event(MotionEvent.ACTION_CANCEL, width / 2f, height / 2f));
        assertEquals(Boolean.FALSE, source.success);
        assertNull(source.target);
        assertFalse(drag.dragging);
    }

    // ---------------------------------------------------------------- 5. long-press touch pulse

    private TouchPulseView pulseOf(MainActivity activity) {
        // The registry maps each activity to a stored reference to its pulse view; get() unwraps
        // it, and the assertion fails if the view is gone.
        TouchPulseView pulse = TouchPulseRegistry.views.get(activity).get();
        assertNotNull(pulse);
        return pulse;
    }

    @Test
    public void holdingAFingerShowsThePulseWhereItIs() {
        MainActivity activity = startHome();
        TouchPulseView pulse = pulseOf(activity);
        // The pulse's screen offset converts screen coordinates into its own. For example, with
        // the view at (0, 50), a press at (120, 300) gives pulseX 120 and pulseY 250.
        int[] at = new int[2];
        pulse.getLocationOnScreen(at);
        activity.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 120, 300));
        // Half the long-press timeout is too early for the pulse; the other half plus 100 ms
        // passes the timeout.
        idle(ViewConfiguration.getLongPressTimeout() / 2);
        assertNull(pulse.animator);
        idle(ViewConfiguration.getLongPressTimeout() / 2 + 100);
        // The pulse started (its animator's timing depends on the test clock, so only its
        // existence and place are checked).
        assertNotNull(pulse.animator);
        // Once the pulse starts, the pending press is cleared.
        assertNull(TouchPulseRegistry.pendingPress);
        assertEquals(120f - at[0], pulse.pulseX, 0.5f);
        assertEquals(300f - at[1], pulse.pulseY, 0.5f);
        activity.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 120, 300));
        idle(1000);
        // A second after the finger lifts, progress is back at -1.
        assertEquals(-1f, pulse.progress, 0f);
    }

    @Test
    public void theTouchPulseSwitchTurnsThePulseOffAndOn() {
        MainActivity activity = startHome();
        TouchPulseView pulse = pulseOf(activity);
        // The switch is a flag in the main prefs. The local broadcast main_activity_changes makes
        // the activity reread it into TouchPulseRegistry.enabled.
        MyApplication.getPrefs(context).edit().putBoolean("touch_pulse_on", false).commit();
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(activity)
                .sendBroadcast(new Intent("main_activity_changes"));
        ShadowLooper.idleMainLooper();
        assertFalse(TouchPulseRegistry.enabled);
        activity.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 120, 300));
        // With the pulse off, a DOWN does not even record a pending press, and twice the timeout
        // passes with no animator.
        assertNull(TouchPulseRegistry.pendingPress);
        idle(ViewConfiguration.getLongPressTimeout() * 2L);
        assertNull(pulse.animator);
        activity.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 120, 300));

        MyApplication.getPrefs(context).edit().putBoolean("touch_pulse_on", true).commit();
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(activity)
                .sendBroadcast(new Intent("main_activity_changes"));
        ShadowLooper.idleMainLooper();
        activity.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 120, 300));
        idle(ViewConfiguration.getLongPressTimeout() + 100L);
        assertNotNull(pulse.animator);
        activity.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 120, 300));
    }

    @Test
    public void movingPastTheSlopOrLiftingCancelsThePulse() {
        MainActivity activity = startHome();
        TouchPulseView pulse = pulseOf(activity);
        // Touch slop in pixels for this activity's display.
        int slop = ViewConfiguration.get(activity).getScaledTouchSlop();

        activity.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 120, 300));
        // A move of half the slop on each axis stays inside the slop however distance is measured;
        // with a slop of 8 that is (4, 4). A move of slop plus 4 on x alone, 12 px in that case,
        // goes past it and clears the pending press.
        activity.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 120 + slop / 2f, 300 + slop / 2f));
        assertNotNull(TouchPulseRegistry.pendingPress);
        activity.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 120 + slop + 4, 300));
        assertNull(TouchPulseRegistry.pendingPress);
        idle(ViewConfiguration.getLongPressTimeout() * 2L);
        assertNull(pulse.animator);
        activity.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 120 + slop + 4, 300));

        // Lifting after 100 ms, before the long-press timeout, stops the pulse from ever starting.
        activity.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 120, 300));
        idle(100);
        activity.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 120, 300));
        idle(ViewConfiguration.getLongPressTimeout() * 2L);
        assertNull(pulse.animator);
    }
}
