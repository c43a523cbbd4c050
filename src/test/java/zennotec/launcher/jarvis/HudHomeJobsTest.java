/*
 * Checks the HUD home page by starting MainActivity through its HOME intent under Robolectric and
 * acting on the HomeFragment that the pager holds. Slot contents are strings in the ListStore list
 * "home_array_new". Either homeWith writes that list before the start, or the first-run fill
 * writes it, and each test reads the result back from the store, from the started-activity queues
 * or from the latest dialog. The touch helpers send events and then idle the main looper, because
 * clicks and menus are posted rather than run at once. drain clears what the start itself
 * launched, so later checks see only the test's own action.
 */
package zennotec.launcher.jarvis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import unnamed.AppUtils;
import unnamed.HomeFragment;
import unnamed.ListStore;
import zennotec.launcher.jarvis.settings.AppPickerActivity;

/** The HUD home page's jobs, through the HOME start of MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class HudHomeJobsTest {
    /**
     * The Robolectric application, used for the prefs, each ListStore and the application-level
     * queue of started activities.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The HOME intent is limited to this app's package, so it resolves to this launcher's activity
     * and not to another home app.
     */
    private final Intent homeIntent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
            .setPackage(RuntimeEnvironment.getApplication().getPackageName());

    /**
     * Runs before each test and writes with commit, which is synchronous. The activity started
     * later therefore already sees a returning user, with the intro showcase and onboarding done
     * and web search suggestions off.
     */
    @Before
    public void returningUser() {
        prefs().edit().putBoolean("intro_showcase_shown_v1", true).putBoolean("onboarding_completed", true)
                .putBoolean("web_search_suggestions_enabled", false).commit();
    }

    private SharedPreferences prefs() {
        // These are the same preferences ListStore writes to; the round-trip check in the
        // first-run test relies on that.
        return MyApplication.getPrefs(app);
    }

    void install(String pkg, String activityName) {
        // Registers an app with TestApps, using the package name as its label too.
        TestApps.install(app, pkg, activityName, pkg, ApplicationInfo.CATEGORY_UNDEFINED, 0L);
    }

    static void waitFor(Callable<Boolean> done) throws Exception {
        // Polls the condition up to 250 times, sleeping 20 ms and idling the main looper between
        // checks, so work finished on another thread can post its result. That gives about five
        // seconds of real time before the final assertion fails with its message.
        for (int i = 0; i < 250 && !done.call(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("condition not reached", done.call());
    }

    MainActivity startHome() {
        // setup() takes the activity through create, start and resume to a visible window; idling
        // afterwards runs what those steps posted to the main looper.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, homeIntent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    static HomeFragment hud(MainActivity activity) {
        // Scans the pager's pages in order and returns the first HomeFragment. The HUD's index
        // depends on the stored page order, so it is looked up rather than fixed.
        for (int i = 0; i < activity.pagerAdapter.getItemCount(); i++) {
            if (activity.pagerAdapter.fragmentAt(i) instanceof HomeFragment) {
                return (HomeFragment) activity.pagerAdapter.fragmentAt(i);
            }
        }
        throw new AssertionError("no HUD page");
    }

    void drain() {
        // Empties Robolectric's queue of activities started on the application, so the next
        // getNextStartedActivity returns only what the test's own tap or result starts.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what the start itself opened
        }
    }

    static void tap(View slot) {
        // Sends a press at (5, 5) inside the slot and lifts it 50 ms after the down, which counts
        // as a tap and not a long press. A view posts the click it performs on ACTION_UP, so the
        // looper is idled to run it.
        long t = SystemClock.uptimeMillis();
        slot.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        slot.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        ShadowLooper.idleMainLooper();
    }

    // (a) first run

    @Test
    public void firstRunFillsEmptySlotsWithInstalledAppsAndPutsAFolderInSlot13() throws Exception {
        // Three packages are installed: the first two are expected in slots 0 and 1, the third
        // only inside the first-run folder.
        install("com.whatsapp", "com.whatsapp.Main");
        install("com.spotify.music", "com.spotify.music.MainActivity");
        install("com.google.android.apps.photos", "com.google.android.apps.photos.home.HomeActivity");
        MainActivity activity = startHome();
        ListStore store = new ListStore(app);
        // The first-run fill happens after the start, so the test waits until the first app
        // appears in the stored slot list.
        waitFor(() -> store.getList("home_array_new").contains("TAG_APP//com.whatsapp//com.whatsapp.Main"));
        ArrayList<String> slots = store.getList("home_array_new");
        // The stored grid has 14 slots: the two apps in front, slot 2 left empty, and the folder
        // in slot 13, the last index.
        assertEquals(14, slots.size());
        assertEquals("TAG_APP//com.whatsapp//com.whatsapp.Main", slots.get(0));
        assertEquals("TAG_APP//com.spotify.music//com.spotify.music.MainActivity", slots.get(1));
        assertEquals("TAG_EMPTY//TAG_EMPTY", slots.get(2));
        assertEquals("TAG_FOLDER//firstfolder", slots.get(13));
        // the folder keeps the installed app and drops the others (clean-up of missing apps)
        assertEquals(Arrays.asList("TAG_APP//com.google.android.apps.photos//com.google.android.apps.photos.home.HomeActivity"),
                store.getList("firstfolder"));
        // the round trip: what ListStore writes is the JSON array the drop code writes, and back
        ArrayList<String> back = new ArrayList<>(Arrays.asList("TAG_APP//a.b//a.b.C//0", "TAG_FOLDER//Work",
                "SHORTCUT//p//intent:#Intent;end|~|x"));
        // putList stores the whole list as one JSON array string under its key. The raw pref must
        // therefore equal JSONArray's own encoding of the same list, and getList must give back
        // equal entries, including ones with a fourth field and embedded separator characters.
        store.putList("roundtrip", back);
        assertEquals(new org.json.JSONArray(back).toString(), prefs().getString("roundtrip", null));
        assertEquals(back, store.getList("roundtrip"));
        assertNotNull(hud(activity).homeSlots);
    }

    // (b) taps

    MainActivity homeWith(String... slots) {
        ArrayList<String> list = new ArrayList<>(Arrays.asList(slots));
        while (list.size() < 14) list.add("TAG_EMPTY//TAG_EMPTY");
        new ListStore(app).putList("home_array_new", list);
        MainActivity activity = startHome();
        drain();
        return activity;
    }

    @Test
    public void aTapOnAnAppSlotLaunchesTheApp() throws Exception {
        install("com.example.one", "com.example.one.Main");
        MainActivity activity = homeWith("TAG_APP//com.example.one//com.example.one.Main");
        HomeFragment home = hud(activity);
        assertNotNull(home.homeSlots);
        // The tap must start exactly the stored package and activity as an explicit component.
        tap(home.homeSlots.get(0));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(new ComponentName("com.example.one", "com.example.one.Main"), started.getComponent());
    }

    private void secureLockScreen() {
        // Marks both the keyguard and the device as secure, so a device-credential confirmation
        // can be asked for before a locked app opens.
        shadowOf(app.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
        shadowOf(app.getSystemService(KeyguardManager.class)).setIsDeviceSecure(true);
    }

    /** Saves the app locker's list (its ticks are tested with the locker). */
    private void lock(String... packages) {
        // Called with no packages, it stores an empty list, which leaves every app unlocked.
        new ListStore(app).putList("locked_apps", new ArrayList<>(Arrays.asList(packages)));
    }

    private static ShadowActivity.IntentForResult unlockRequest(MainActivity activity) {
        // Reads the activity's for-result queue until it finds the unlock request code. Requests
        // with other codes are consumed on the way, and null means no unlock was asked for.
        for (ShadowActivity.IntentForResult r; (r = shadowOf(activity).getNextStartedActivityForResult()) != null; ) {
            if (r.requestCode == AppUtils.UNLOCK_APP_REQUEST) return r;
        }
        return null;
    }

    @Test
    public void aLockedAppOpensOnlyAfterTheScreenLockIsConfirmedAndAnUnlockedOneAtOnce() throws Exception {
        install("com.example.one", "com.example.one.Main");
        secureLockScreen();
        lock("com.example.one");
        MainActivity activity = homeWith("TAG_APP//com.example.one//com.example.one.Main");
        View slot = hud(activity).homeSlots.get(0);
        tap(slot);
        // A locked app first produces an unlock request on the activity and the
        // credential-confirmation screen on the application queue, and nothing else: the app
        // itself must not start yet.
        ShadowActivity.IntentForResult confirm = unlockRequest(activity);
        assertEquals(KeyguardManager.ACTION_CONFIRM_DEVICE_CREDENTIAL, shadowOf(app).getNextStartedActivity().getAction());
        assertNull(shadowOf(app).getNextStartedActivity());
        // Returning RESULT_OK for that request is what finally launches the app.
        shadowOf(activity).receiveResult(confirm.intent, Activity.RESULT_OK, null);
        ComponentName one = new ComponentName("com.example.one", "com.example.one.Main");
        assertEquals(one, shadowOf(app).getNextStartedActivity().getComponent());

        lock(); // unlocked in the locker
        tap(slot);
        // With the list empty, the same tap launches the app at once and no unlock is requested.
        assertEquals(one, shadowOf(app).getNextStartedActivity().getComponent());
        assertNull(unlockRequest(activity));
    }

    @Test
    public void aLockedAppStaysClosedWhenTheScreenLockIsCancelled() throws Exception {
        install("com.example.one", "com.example.one.Main");
        secureLockScreen();
        lock("com.example.one");
        MainActivity activity = homeWith("TAG_APP//com.example.one//com.example.one.Main");
        tap(hud(activity).homeSlots.get(0));
        ShadowActivity.IntentForResult confirm = unlockRequest(activity);
        // drain removes the confirmation screen from the application queue, so the null check
        // below sees only what the cancelled result starts.
        drain();
        shadowOf(activity).receiveResult(confirm.intent, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aTapOnAFolderSlotOpensTheFolderAndItsAppLaunches() throws Exception {
        install("com.example.two", "com.example.two.Main");
        new ListStore(app).putList("Work", new ArrayList<>(Arrays.asList("TAG_APP//com.example.two//com.example.two.Main")));
        MainActivity activity = homeWith("TAG_FOLDER//Work");
        HomeFragment home = hud(activity);
        // performClick runs the click directly. The folder opens as a dialog, found as the latest
        // one Robolectric recorded.
        home.homeSlots.get(0).performClick();
        ShadowLooper.idleMainLooper();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        // The folder's app tile is searched for in the dialog's view tree and clicked like a user
        // tap.
        View tile = findTile((android.view.ViewGroup) dialog.getWindow().getDecorView());
        assertNotNull(tile);
        tile.performClick();
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals("com.example.two", started.getComponent().getPackageName());
    }

    private static View findTile(android.view.ViewGroup group) {
        // Depth-first search that returns the first LinearLayout with a click listener. A
        // LinearLayout without one is still searched inside, and null means none was found.
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child.hasOnClickListeners() && child instanceof android.widget.LinearLayout) return child;
            if (child instanceof android.view.ViewGroup) {
                View found = findTile((android.view.ViewGroup) child);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void aTapOnAnEmptySlotOpensThePickerForThatSlot() throws Exception {
        MainActivity activity = homeWith("TAG_EMPTY//TAG_EMPTY", "TAG_EMPTY//TAG_EMPTY", "TAG_EMPTY//TAG_EMPTY");
        HomeFragment home = hud(activity);
        // Slot 2 is clicked so that the index passed to the picker can be told apart from 0.
        home.homeSlots.get(2).performClick();
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(AppPickerActivity.class.getName(), started.getComponent().getClassName());
        // The picker gets the slot index as an extra; the -1 default only appears if the extra is
        // missing.
        assertEquals(2, started.getIntExtra("extra_home_position", -1));
    }

    // (c) the slot menu (a slot dragged onto the centre target) offers items per slot kind

    android.app.Dialog dropOnCentre(HomeFragment home, View slot) throws Exception {
        // The centre target is the view with id split_settings_icon. A DROP event carrying the
        // dragged slot as local state is dispatched to it directly, with no drag started through
        // the framework.
        View centre = home.getView().findViewById(R.id.split_settings_icon);
        android.view.DragEvent drop = org.robolectric.shadows.DragEventBuilder.newBuilder()
                .setAction(android.view.DragEvent.ACTION_DROP).setLocalState(slot).build();
        centre.dispatchDragEvent(drop);
        // The menu may appear only after posted work runs, so this waits until the latest dialog
        // is showing and returns it.
        waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        return org.robolectric.shadows.ShadowDialog.getLatestDialog();
    }

    static boolean shown(android.app.Dialog dialog, int id) {
        // A view counts as shown only when it exists and both it and every View ancestor are
        // VISIBLE. The walk stops at a null parent or one that is not a View, so a hidden
        // container hides all its buttons.
        View v = dialog.findViewById(id);
        if (v == null) return false;
        for (Object at = v; at instanceof View; at = ((View) at).getParent()) {
            if (((View) at).getVisibility() != View.VISIBLE) return false;
        }
        return true;
    }

    @Test
    public void theSlotMenuOffersAddForEmptyRemoveOnlyForFoldersAndAppActionsForApps() throws Exception {
        install("com.example.one", "com.example.one.Main");
        new ListStore(app).putList("Work", new ArrayList<>());
        MainActivity activity = homeWith("TAG_EMPTY//TAG_EMPTY", "TAG_FOLDER//Work",
                "TAG_APP//com.example.one//com.example.one.Main");
        HomeFragment home = hud(activity);

        View empty = home.homeSlots.get(0);
        empty.performLongClick();
        android.app.Dialog menu = dropOnCentre(home, empty);
        // An empty slot's menu offers adding an app or a folder, and none of the app or remove
        // actions.
        assertTrue(shown(menu, R.id.btn_add_app));
        assertTrue(shown(menu, R.id.btn_folder));
        assertTrue(!shown(menu, R.id.btn_app_info) && !shown(menu, R.id.btn_remove) && !shown(menu, R.id.btn_uninstall));
        // Dismissing and resetting clear the latest-dialog record, so the next dropOnCentre waits
        // for the new menu instead of finding this one.
        menu.dismiss();
        org.robolectric.shadows.ShadowDialog.reset();

        View folder = home.homeSlots.get(1);
        folder.performLongClick();
        menu = dropOnCentre(home, folder);
        // A folder offers only Remove among these buttons; app info, add and uninstall stay
        // hidden.
        assertTrue(shown(menu, R.id.btn_remove));
        assertTrue(!shown(menu, R.id.btn_app_info) && !shown(menu, R.id.btn_add_app) && !shown(menu, R.id.btn_uninstall));
        menu.dismiss();
        org.robolectric.shadows.ShadowDialog.reset();

        View appSlot = home.homeSlots.get(2);
        // The app slot gets a DOWN that is never lifted, and the looper runs for two seconds, past
        // the long-press timeout, so the long press comes from the slot's own touch handling.
        long t = SystemClock.uptimeMillis();
        appSlot.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        menu = dropOnCentre(home, appSlot);
        // An app slot offers app info, uninstall and remove, but not add.
        assertTrue(shown(menu, R.id.btn_app_info));
        assertTrue(shown(menu, R.id.btn_uninstall));
        assertTrue(shown(menu, R.id.btn_remove));
        assertTrue(!shown(menu, R.id.btn_add_app));
    }
}
