/*
 * Robolectric tests of the HUD home page's slot drags, slot menu actions, clean-up of broken
 * entries and text mode. Each test runs the shared returning-user setup, installs apps and folder
 * lists through HudHomeJobsTest and ListStore, builds the home screen with given slot strings, and
 * then checks the "home_array_new" list and folder lists that ListStore saves. Drags are driven in
 * three ways: a held touch followed by a release on the drag layer, platform DragEvents carrying a
 * slot view, and direct calls to the fragment's drop-target and drag-source methods. Slot menus
 * are opened by dragging a slot onto the ring's centre, after which a button is clicked and the
 * next started Intent is read.
 */
package zennotec.launcher.jarvis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;
import android.media.session.PlaybackState;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.DragEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import unnamed.DragSource;
import unnamed.HomeFragment;
import unnamed.ListStore;
import unnamed.PagerPosition;
import zennotec.launcher.jarvis.assistant.AssistantActivity;
import zennotec.launcher.jarvis.homepage.HomeGridItem;
import zennotec.launcher.jarvis.media.MediaWidgetActivity;
import zennotec.launcher.jarvis.news.NewsActivity;
import zennotec.launcher.jarvis.news.NewsRegionPrefs;
import zennotec.launcher.jarvis.recievers.JarvisNotificationListenerService;
import zennotec.launcher.jarvis.settings.AppPickerActivity;
import zennotec.launcher.jarvis.settings.EditIconActivity;
import zennotec.launcher.jarvis.settings.SettingsPage2;

/** The HUD home page's jobs, part 3: drags, slot menu actions, clean-up, icon modes. */
@RunWith(RobolectricTestRunner.class)
public class HudHomeJobs3Test {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shared fixture whose helpers install apps, build the home screen with given slot strings and
     * drop a dragged slot on the centre.
     */
    private final HudHomeJobsTest base = new HudHomeJobsTest();
    /**
     * Reads and writes the string lists the home screen saves: "home_array_new" for the slots and
     * one list per folder name.
     */
    private final ListStore store = new ListStore(app);

    @Before
    public void returningUser() {
        // Runs before every test so each one starts from HudHomeJobsTest's returning-user state.
        base.returningUser();
    }

    private Intent next() {
        // Pops the oldest Intent started on the application, or null when nothing was started
        // since the last call.
        return shadowOf(app).getNextStartedActivity();
    }

    private static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        HudHomeJobsTest.waitFor(done);
    }

    private void longPress(View slot) {
        // Only ACTION_DOWN is sent, at (5, 5) inside the slot; with the finger still down, two
        // seconds of looper time let the long-press fire and start the in-app drag.
        long t = SystemClock.uptimeMillis();
        slot.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    /** Lifts the finger of an in-app drag over the middle of target. */
    private static void releaseOver(MainActivity activity, View target) {
        int[] at = new int[2];
        // Screen coordinates are used because the drag layer receives the touch, not the target
        // itself.
        target.getLocationOnScreen(at);
        long t = SystemClock.uptimeMillis();
        // The lift is sent to the drag layer's view, which ends the drag begun by longPress.
        activity.dragLayerController.view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP,
                at[0] + target.getWidth() / 2f, at[1] + target.getHeight() / 2f, 0));
        // Lets the drop's posted work run before the saved lists are checked.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void draggingAnAppSwapsItWithAnotherAndFilesItIntoAFolder() throws Exception {
        base.install("com.example.one", "com.example.one.Main");
        base.install("com.example.two", "com.example.two.Main");
        store.putList("Work", new ArrayList<>());
        MainActivity activity = base.homeWith("TAG_APP//com.example.one//com.example.one.Main",
                "TAG_APP//com.example.two//com.example.two.Main", "TAG_FOLDER//Work");
        HomeFragment home = HudHomeJobsTest.hud(activity);
        // A held press on slot 0 must start the drag layer's drag before the release over slot 1
        // swaps the two apps.
        longPress(home.homeSlots.get(0));
        assertTrue(activity.dragLayerController.dragging);
        releaseOver(activity, home.homeSlots.get(1));
        List<String> slots = store.getList("home_array_new");
        assertEquals("TAG_APP//com.example.two//com.example.two.Main", slots.get(0));
        assertEquals("TAG_APP//com.example.one//com.example.one.Main", slots.get(1));

        // After the swap, app one sits in slot 1; dropping it on the folder in slot 2 moves it
        // into the "Work" list, empties slot 1 and leaves the folder in place.
        longPress(home.homeSlots.get(1));
        releaseOver(activity, home.homeSlots.get(2));
        assertEquals(Arrays.asList("TAG_APP//com.example.one//com.example.one.Main"), store.getList("Work"));
        assertEquals("TAG_EMPTY//TAG_EMPTY", store.getList("home_array_new").get(1));
        assertEquals("TAG_FOLDER//Work", store.getList("home_array_new").get(2));
    }

    @Test
    public void aPlatformDragOfAnEmptySlotSwapsItWithTheSlotItIsDroppedOn() throws Exception {
        base.install("com.example.one", "com.example.one.Main");
        store.putList("Work", new ArrayList<>());
        MainActivity activity = base.homeWith("TAG_EMPTY//TAG_EMPTY", "TAG_FOLDER//Work",
                "TAG_APP//com.example.one//com.example.one.Main");
        HomeFragment home = HudHomeJobsTest.hud(activity);
        View empty = home.homeSlots.get(0);
        // The empty slot starts a platform drag; slot 2 then gets DRAG_STARTED and DROP events
        // whose local state is that slot view, which is how the source slot is identified.
        empty.performLongClick();
        home.homeSlots.get(2).dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DRAG_STARTED)
                .setLocalState(empty).build());
        home.homeSlots.get(2).dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DROP)
                .setLocalState(empty).build());
        assertEquals("TAG_APP//com.example.one//com.example.one.Main", store.getList("home_array_new").get(0));
        assertEquals("TAG_EMPTY//TAG_EMPTY", store.getList("home_array_new").get(2));
    }

    @Test
    public void itemsFromAnotherPageFillAFreeSlotAndItemsDraggedAwayLeaveTheRing() throws Exception {
        base.install("com.example.one", "com.example.one.Main");
        base.install("com.example.two", "com.example.two.Main");
        store.putList("Work", new ArrayList<>(Arrays.asList("TAG_APP//com.example.two//com.example.two.Main")));
        MainActivity activity = base.homeWith("TAG_APP//com.example.two//com.example.two.Main", "TAG_FOLDER//Work");
        HomeFragment home = HudHomeJobsTest.hud(activity);
        // A source on another page whose completion callback does nothing, so only the fragment's
        // own handling is tested.
        DragSource otherPage = (target, position, success) -> { };
        int[] at = new int[2];
        home.homeSlots.get(0).getLocationOnScreen(at);
        // dropped over a taken slot: the first free slot takes the app
        HomeGridItem app1 = HomeGridItem.createApp(0, 0, "com.example.one", "com.example.one.Main", null);
        // The point lies 2 pixels inside slot 0, which holds an app; with slots 0 and 1 taken the
        // app goes to slot 2, the first free one.
        assertTrue(home.acceptsDrop(new PagerPosition(otherPage, app1, at[0] + 2, at[1] + 2, 0, 0)));
        assertTrue(home.onDrop(new PagerPosition(otherPage, app1, at[0] + 2, at[1] + 2, 0, 0)));
        assertEquals("TAG_APP//com.example.one//com.example.one.Main", store.getList("home_array_new").get(2));
        // a folder keeps only its apps and takes a free name
        HomeGridItem folder = HomeGridItem.newFolder("Work", 0, 0);
        folder.getFolderItems().add(HomeGridItem.createApp(0, 0, "com.example.one", "com.example.one.Main", null));
        // The nested folder must be dropped, so the new folder keeps only the app; "Work" already
        // exists, so it is saved as "Work 2" in slot 3.
        folder.getFolderItems().add(HomeGridItem.newFolder("inner", 1, 0));
        assertTrue(home.onDrop(new PagerPosition(otherPage, folder, 0, 0, 0, 0)));
        assertEquals("TAG_FOLDER//Work 2", store.getList("home_array_new").get(3));
        assertEquals(Arrays.asList("TAG_APP//com.example.one//com.example.one.Main"), store.getList("Work 2"));
        // the folder in slot 1 dragged onto another page: its slot empties and its list goes
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // Drags the folder slot out, ends the session as a success and reports completion to a
        // target outside the ring, which must empty slot 1 and delete the "Work" list from
        // preferences.
        assertTrue(home.startSlotDrag(home.homeSlots.get(1), 1, at[0], at[1]));
        activity.dragLayerController.endDrag(activity.dragLayerController.dragSession, true);
        home.onDropCompleted(otherTarget(), new PagerPosition(), true);
        assertEquals("TAG_EMPTY//TAG_EMPTY", store.getList("home_array_new").get(1));
        assertFalse(store.prefs.contains("Work"));
    }

    private static unnamed.DropTarget otherTarget() {
        // A drop target that accepts and takes every drop, so onDropCompleted sees a target other
        // than the ring.
        return new unnamed.DropTarget() {
            public void getDropBounds(android.graphics.Rect rect) { }
            public boolean acceptsDrop(PagerPosition p) { return true; }
            public boolean onDrop(PagerPosition p) { return true; }
            public void onDragEnter(PagerPosition p) { }
            public void onDragOver(PagerPosition p) { }
            public void onDragExit(PagerPosition p) { }
        };
    }

    // the slot menu's actions

    private Dialog menuFor(HomeFragment home, int slot) throws Exception {
        // Clears earlier dialogs so the dialog returned is the menu opened here.
        ShadowDialog.reset();
        View view = home.homeSlots.get(slot);
        // App slots start their drag from a held touch, while folder and empty slots are
        // long-clicked directly; either way dropOnCentre then opens the menu.
        if (home.homeItems.get(slot).startsWith("TAG_APP")) longPress(view); else view.performLongClick();
        return base.dropOnCentre(home, view);
    }

    private Intent pick(HomeFragment home, int slot, int button) throws Exception {
        // Clicks one menu button, lets its work finish and returns the Intent it started, or null
        // for actions such as lock and hide that only change lists.
        menuFor(home, slot).findViewById(button).performClick();
        ShadowLooper.idleMainLooper();
        return next();
    }

    @Test
    public void theSlotMenuItemsDoWhatTheySay() throws Exception {
        base.install("com.example.one", "com.example.one.Main");
        store.putList("Work", new ArrayList<>(Arrays.asList("TAG_APP//com.example.one//com.example.one.Main")));
        base.install("com.example.two", "com.example.two.Main");
        MainActivity activity = base.homeWith("TAG_APP//com.example.one//com.example.one.Main", "TAG_FOLDER//Work",
                "TAG_APP//com.example.two//com.example.two.Main");
        HomeFragment home = HudHomeJobsTest.hud(activity);
        // Each pick reopens slot 0's menu, so every button is checked on a freshly opened menu.
        Intent info = pick(home, 0, R.id.btn_app_info);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, info.getAction());
        assertEquals("package:com.example.one", info.getDataString());
        assertEquals("market://details?id=com.example.one", pick(home, 0, R.id.btn_play_store).getDataString());
        assertEquals(EditIconActivity.class.getName(), pick(home, 0, R.id.btn_edit_icon).getComponent().getClassName());
        Intent change = pick(home, 0, R.id.btn_change_app);
        assertEquals(AppPickerActivity.class.getName(), change.getComponent().getClassName());
        assertEquals(0, change.getIntExtra("extra_home_position", -1));
        assertEquals(Intent.ACTION_DELETE, pick(home, 0, R.id.btn_uninstall).getAction());
        pick(home, 0, R.id.btn_lock);
        // Lock and hide store the package name, not the slot string.
        assertEquals(Arrays.asList("com.example.one"), store.getList("locked_apps"));
        pick(home, 0, R.id.btn_hide);
        assertEquals(Arrays.asList("com.example.one"), store.getList("hidden_apps"));
        // the hidden app leaves the folder
        assertTrue(store.getList("Work").isEmpty());
        // Removing clears slot 0, which then offers add app with its slot index passed as
        // "extra_home_position".
        pick(home, 0, R.id.btn_remove);
        assertEquals("TAG_EMPTY//TAG_EMPTY", store.getList("home_array_new").get(0));
        // folder: remove takes its contents too; empty slot: add app, create folder
        pick(home, 1, R.id.btn_remove);
        assertEquals("TAG_EMPTY//TAG_EMPTY", store.getList("home_array_new").get(1));
        assertFalse(store.prefs.contains("Work"));
        assertEquals(0, pick(home, 0, R.id.btn_add_app).getIntExtra("extra_home_position", -1));
        pick(home, 1, R.id.btn_folder);
        assertEquals("TAG_FOLDER//folder", store.getList("home_array_new").get(1));
        assertEquals(0, store.getList("folder").size());
        // an app moved into a folder from its menu
        pick(home, 2, R.id.btn_folder);
        shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("TAG_APP//com.example.two//com.example.two.Main"), store.getList("folder"));
        assertEquals("TAG_EMPTY//TAG_EMPTY", store.getList("home_array_new").get(2));
    }

    @Test
    public void aSlotLongPressedMovedToTheCentreAndLiftedOpensItsMenu() throws Exception {
        base.install("com.example.one", "com.example.one.Main");
        store.putList("Work", new ArrayList<>());
        MainActivity activity = base.homeWith("TAG_APP//com.example.one//com.example.one.Main", "TAG_FOLDER//Work");
        HomeFragment home = HudHomeJobsTest.hud(activity);
        Dialog menu = dragToCentre(activity, home, home.homeSlots.get(0));
        // An app slot's menu shows app info and uninstall, while a folder's menu shows remove but
        // not app info.
        assertTrue(HudHomeJobsTest.shown(menu, R.id.btn_app_info) && HudHomeJobsTest.shown(menu, R.id.btn_uninstall));
        menu.dismiss();
        menu = dragToCentre(activity, home, home.homeSlots.get(1));
        assertTrue(HudHomeJobsTest.shown(menu, R.id.btn_remove) && !HudHomeJobsTest.shown(menu, R.id.btn_app_info));
    }

    /** One finger on the window: down on the slot, held, moved to the ring's centre, lifted there. */
    private static Dialog dragToCentre(MainActivity activity, HomeFragment home, View slot) throws Exception {
        ShadowDialog.reset();
        // Both points are the centres of their views in screen coordinates.
        int[] from = new int[2], to = new int[2];
        slot.getLocationOnScreen(from);
        from[0] += slot.getWidth() / 2;
        from[1] += slot.getHeight() / 2;
        HomeFragment.jarvisIcon.getLocationOnScreen(to);
        to[0] += HomeFragment.jarvisIcon.getWidth() / 2;
        to[1] += HomeFragment.jarvisIcon.getHeight() / 2;
        long t = SystemClock.uptimeMillis();
        // Events go to the activity window, as a real finger would; every event reuses the same
        // down time so they read as one gesture.
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from[0], from[1], 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The split settings icon shows once the held press has started the drag, so the moves
        // only start after that.
        waitFor(() -> home.splitSettingsIcon.isShown());
        // Three moves at thirds of the way; from (100, 500) to (400, 400) they reach (200, 467),
        // (300, 433) and (400, 400).
        for (int i = 1; i <= 3; i++) {
            activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE,
                    from[0] + (to[0] - from[0]) * i / 3f, from[1] + (to[1] - from[1]) * i / 3f, 0));
        }
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, to[0], to[1], 0));
        // The menu opens after the lift, so the test polls until the latest dialog is showing.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    // upkeep and looks

    @Test
    public void removedAppsAndBrokenEntriesLeaveTheRingAndFolders() throws Exception {
        base.install("com.example.one", "com.example.one.Main");
        store.putList("Work", new ArrayList<>(Arrays.asList("TAG_APP//com.example.one//com.example.one.Main",
                "TAG_APP//com.gone//com.gone.Main", "TAG_APP")));
        // Slot 0 names an uninstalled package and slot 2 has no package; both become empty on
        // load, while the folder drops its missing and bare "TAG_APP" entries.
        MainActivity activity = base.homeWith("TAG_APP//com.gone//com.gone.Main", "TAG_FOLDER//Work", "TAG_APP//",
                "TAG_APP//com.example.one//com.example.one.Main");
        List<String> slots = store.getList("home_array_new");
        assertEquals("TAG_EMPTY//TAG_EMPTY", slots.get(0));
        assertEquals("TAG_EMPTY//TAG_EMPTY", slots.get(2));
        assertEquals("TAG_APP//com.example.one//com.example.one.Main", slots.get(3));
        assertEquals(Arrays.asList("TAG_APP//com.example.one//com.example.one.Main"), store.getList("Work"));
        // an app uninstalled later leaves at once (the package receiver rebuilds the ring)
        shadowOf(app.getPackageManager()).removePackage("com.example.one");
        // Removing the package and sending ACTION_PACKAGE_REMOVED must empty slot 3 and strip the
        // app from "Work" without restarting the activity.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, android.net.Uri.parse("package:com.example.one")));
        ShadowLooper.idleMainLooper();
        assertEquals("TAG_EMPTY//TAG_EMPTY", store.getList("home_array_new").get(3));
        assertTrue(store.getList("Work").isEmpty());
        // The slot list must still exist after the ring is rebuilt.
        assertNotNull(HudHomeJobsTest.hud(activity).homeSlots);
    }

    @Test
    public void textModeShowsAppNamesAndTheHudTakesThePrimaryColour() throws Exception {
        base.install("com.example.one", "com.example.one.Main");
        // With "text_mode" set before the home screen is built, each app slot's first child is a
        // TextView label instead of an icon.
        MyApplication.getPrefs(app).edit().putBoolean("text_mode", true).commit();
        MainActivity activity = base.homeWith("TAG_APP//com.example.one//com.example.one.Main");
        View label = HudHomeJobsTest.hud(activity).homeSlots.get(0).getChildAt(0);
        assertEquals("com.example.one", ((TextView) label).getText().toString());
        // The orbit ring's accent colour must match the primary colour from AppUtils.
        assertEquals(unnamed.AppUtils.getPrimaryColor(app), HomeFragment.appsCircle.getAccentColor());
    }
}
