/*
 * Drives MainActivity through Robolectric the way a HOME intent starts it, then checks what it
 * leaves behind in shared preferences, helper-class statics, showing dialogs, started intents,
 * logs and toasts. setUp resets those process-wide statics and writes preferences that skip the
 * first-run screens, so each test starts from the same state. Helpers build the home intent, make
 * the system chooser the HOME resolver, find showing dialogs by a view id, and poll the app list
 * until a reload lists a package. Most tests start the activity, act through a click, a broadcast
 * or a lifecycle step, and read the result back from those shared places.
 */
package zennotec.launcher.jarvis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.role.RoleManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Process;
import android.provider.Settings;
import android.view.WindowInsets;
import android.widget.TextView;

import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.google.android.play.core.install.model.AppUpdateType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppConstants;
import unnamed.AppEntry;
import unnamed.AppRegistry;
import unnamed.AppUtils;
import unnamed.BatteryReceiver;
import unnamed.ContextWrapperHolder;
import unnamed.TaggedWrapper;
import unnamed.TimeWeatherWidget;
import unnamed.UF;
import unnamed.UpdateInfoListener;
import unnamed.b7;

/**
 * MainActivity's prompts (default launcher, rate me), its battery and package receivers, the UI
 * sounds and the update, review, billing and push calls, each through MainActivity as the HOME
 * intent starts it, then the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityJobsCTest {

    /**
     * The current test's Robolectric application, reassigned in setUp because each test gets a
     * fresh one.
     */
    private Application app;
    /**
     * The same preferences store MainActivity reads, fetched through MyApplication so the tests
     * write the keys the activity sees.
     */
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = MyApplication.getPrefs(app);
        // Process-wide statics outlive a test's application: start each test from a cold process.
        ContextWrapperHolder.instance = null;
        // Cleared while holding the list's own monitor, the same lock the purchase tests take when
        // they add to it.
        synchronized (b7.purchases) {
            b7.purchases.clear();
        }
        // -1 is the level the receiver leaves after an unusable broadcast, so it stands for "no
        // reading" here.
        BatteryReceiver.level = -1;
        // Without this, widget views from an earlier activity could be checked instead of the new
        // ones.
        TimeWeatherWidget.batteryMeter = null;
        TimeWeatherWidget.batteryPercentText = null;
        AppUtils.rateDialog = null;
        // Nulled so each test loads sounds afresh; the reuse check then holds only within a single
        // test.
        AppUtils.soundPool = null;
        AppUtils.soundIds = null;
        AppUtils.isSilent = false;
        // An empty list rather than null, because listed and findNow iterate it directly.
        AppRegistry.installedApps = new ArrayList<>();
        // A user past the first-run showcase and onboarding.
        prefs.edit().putBoolean("intro_showcase_shown_v1", true)
                .putBoolean("onboarding_completed", true).commit();
    }

    private Intent homeIntent() {
        // Limiting the intent to this package makes buildActivity start MainActivity as the home
        // screen.
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).setPackage(app.getPackageName());
    }

    private ActivityController<MainActivity> start() {
        // setup runs create, start, postCreate, resume and visible; idling the looper afterwards
        // runs work posted during them, so dialog shows have happened before any assertion.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, homeIntent()).setup();
        ShadowLooper.idleMainLooper();
        return controller;
    }

    /** No home app chosen yet: the system resolves HOME to its chooser, not to this launcher. */
    private void noDefaultHome() {
        ResolveInfo chooser = new ResolveInfo();
        chooser.activityInfo = new ActivityInfo();
        chooser.activityInfo.packageName = "android";
        chooser.activityInfo.name = "com.android.internal.app.ResolverActivity";
        chooser.activityInfo.applicationInfo = new ApplicationInfo();
        chooser.activityInfo.applicationInfo.packageName = "android";
        // Registered for the HOME intent without a package, so it answers only the generic home
        // query and not homeIntent.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), chooser);
    }

    /**
     * ShadowDialog.getShownDialogs keeps every dialog ever shown, dismissed ones too, so isShowing
     * filters those out and the view id tells the prompts apart.
     */
    private static List<Dialog> shownWith(int viewId) {
        List<Dialog> found = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(viewId) != null) found.add(dialog);
        }
        return found;
    }

    // ---------------------------------------------------------------------------------------------
    // (1) Default-launcher prompt and rate-me prompt
    // ---------------------------------------------------------------------------------------------

    @Test
    public void defaultLauncherPromptShowsOnceAndSetNowOpensTheHomeChoice() {
        noDefaultHome();
        ActivityController<MainActivity> controller = start();
        MainActivity activity = controller.get();

        List<Dialog> prompts = shownWith(R.id.btn_set_now);
        assertEquals(1, prompts.size());
        // The default true makes this fail if the key was never written; false is what showing the
        // prompt stores.
        assertFalse(prefs.getBoolean("asked_default_launcher", true));

        // Asked once: the next resume asks no more.
        controller.pause().resume();
        ShadowLooper.idleMainLooper();
        // Still exactly one: the first prompt stays up and the resume adds no second one.
        assertEquals(1, shownWith(R.id.btn_set_now).size());

        prompts.get(0).findViewById(R.id.btn_set_now).performClick();
        assertFalse(prompts.get(0).isShowing());
        // With ROLE_HOME not made available, the click falls back to the home settings screen.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_HOME_SETTINGS, next.getAction());
    }

    @Test
    public void setNowAsksForTheHomeRoleWhereTheSystemOffersIt() {
        noDefaultHome();
        MainActivity activity = start().get();
        // The role is added after start and just before the click, which shows the check runs at
        // click time.
        shadowOf(app.getSystemService(RoleManager.class)).addAvailableRole(RoleManager.ROLE_HOME);
        shownWith(R.id.btn_set_now).get(0).findViewById(R.id.btn_set_now).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1011, request.requestCode);
        assertEquals(RoleManager.ROLE_HOME, request.intent.getStringExtra(Intent.EXTRA_ROLE_NAME));
    }

    @Test
    public void defaultLauncherPromptStaysAwayWhenDefaultOrAlreadyAskedAndLaterOnlyCloses() {
        // This launcher is the default home: no prompt, and the question stays open for later.
        start();
        assertTrue(shownWith(R.id.btn_set_now).isEmpty());
        // contains, not getBoolean: the key must stay absent so a later switch to another home app
        // still gets its one prompt.
        assertFalse(prefs.contains("asked_default_launcher"));

        // Already asked: no prompt even when another home app is the default.
        noDefaultHome();
        // false is the value that means already asked, the same value the prompt writes in the
        // first test.
        prefs.edit().putBoolean("asked_default_launcher", false).commit();
        // Each start builds a new activity against the same preferences and PackageManager shadow,
        // so the chooser registered above still applies.
        MainActivity second = start().get();
        assertTrue(shownWith(R.id.btn_set_now).isEmpty());

        // "Later" only closes the prompt.
        prefs.edit().remove("asked_default_launcher").commit();
        MainActivity third = start().get();
        List<Dialog> prompts = shownWith(R.id.btn_set_now);
        assertEquals(1, prompts.size());
        prompts.get(0).findViewById(R.id.btn_later).performClick();
        assertFalse(prompts.get(0).isShowing());
        assertNull(shadowOf(third).getNextStartedActivity());
    }

    @Test
    public void rateMePromptAfterTheFiftiethResumeOpensTheStore() {
        // 49 plus the increment on this first resume gives 50, the count at which the prompt
        // shows.
        prefs.edit().putInt("rate_me_count", 49).commit();
        MainActivity activity = start().get();

        List<Dialog> rate = shownWith(R.id.btn_rate);
        assertEquals(1, rate.size());
        // The dialog is also kept in a static, which setUp clears between tests.
        assertSame(AppUtils.rateDialog, rate.get(0));
        // Showing resets the count to -20 straight away, so it takes 70 more resumes to reach 50
        // again.
        assertEquals(-20, prefs.getInt("rate_me_count", 0));
        assertTrue(prefs.getLong("install_date", 0) > 0);

        rate.get(0).findViewById(R.id.btn_rate).performClick();
        assertFalse(rate.get(0).isShowing());
        // Rating sets the flag that freezes the counter, as the next test checks.
        assertTrue(prefs.getBoolean("is_rate_me_shown", false));
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("market://details?id=" + app.getPackageName()), store.getData());
    }

    @Test
    public void rateMeCounterCountsResumesRestartsAfterLaterAndStopsOnceRated() {
        ActivityController<MainActivity> controller = start();
        // The absent key reads as 0, so the first resume stores 1.
        assertEquals(1, prefs.getInt("rate_me_count", 0));
        assertTrue(shownWith(R.id.btn_rate).isEmpty());
        controller.pause().resume();
        assertEquals(2, prefs.getInt("rate_me_count", 0));

        // "Later" closes it and the count starts again from -20; the prompt comes back at 50.
        prefs.edit().putInt("rate_me_count", 49).commit();
        controller.pause().resume();
        List<Dialog> rate = shownWith(R.id.btn_rate);
        assertEquals(1, rate.size());
        rate.get(0).findViewById(R.id.btn_later).performClick();
        assertFalse(rate.get(0).isShowing());
        // Later leaves the rated flag unset, so counting carries on.
        assertFalse(prefs.getBoolean("is_rate_me_shown", false));
        controller.pause().resume();
        // -20 from the Later prompt plus one more resume gives -19.
        assertEquals(-19, prefs.getInt("rate_me_count", 0));

        // Rated: the counter no longer moves.
        prefs.edit().putBoolean("is_rate_me_shown", true).putInt("rate_me_count", 100).commit();
        controller.pause().resume();
        // 100 stays 100 with no prompt although it is past 50: the rated flag skips both the
        // increment and the check.
        assertEquals(100, prefs.getInt("rate_me_count", 0));
        assertTrue(shownWith(R.id.btn_rate).isEmpty());
    }

    // ---------------------------------------------------------------------------------------------
    // (2) Battery and package receivers
    // ---------------------------------------------------------------------------------------------

    private static Intent battery(int level, int scale, int status) {
        // The extras follow ACTION_BATTERY_CHANGED: a level out of a scale, plus a BatteryManager
        // status code.
        return new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, scale).putExtra(BatteryManager.EXTRA_STATUS, status);
    }

    @Test
    public void batteryBroadcastUpdatesTheHudBattery() {
        MainActivity activity = start().get();
        // The widget exposes its views through statics, which is how the test reaches them without
        // a view id.
        TextView percent = TimeWeatherWidget.batteryPercentText;
        assertNotNull(percent);
        assertTrue(percent.isShown());
        // No battery service answer and no broadcast yet: no made-up number.
        assertFalse(percent.getText().toString().contains("-"));

        // Sent through the activity, so it reaches whichever receiver the activity registered for
        // this action.
        activity.sendBroadcast(battery(42, 100, BatteryManager.BATTERY_STATUS_CHARGING));
        ShadowLooper.idleMainLooper();
        // 42 out of 100 shows unchanged; the charging status sets the static flag.
        assertEquals("Battery 42%", percent.getText().toString());
        assertEquals(42, TimeWeatherWidget.batteryMeter.level);
        assertTrue(BatteryReceiver.charging);
    }

    @Test
    public void batteryLevelIsScaledAndBadOrForeignBroadcastsLeaveTheHudAlone() {
        // The battery service's answer comes first when it has one.
        shadowOf(app.getSystemService(BatteryManager.class)).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 77);
        start();
        TextView percent = TimeWeatherWidget.batteryPercentText;
        assertEquals("Battery 77%", percent.getText().toString());
        // onReceive is called directly rather than through sendBroadcast, so foreign actions and a
        // null intent reach it too.
        BatteryReceiver receiver = new BatteryReceiver(1);

        receiver.onReceive(app, battery(50, 200, BatteryManager.BATTERY_STATUS_DISCHARGING));
        // The level is scaled to percent: 50 * 100 / 200 = 25.
        assertEquals(25, BatteryReceiver.level);
        assertEquals("Battery 25%", percent.getText().toString());
        assertFalse(BatteryReceiver.charging);

        // A negative level stores -1, but the text keeps the last good 25%, while the FULL status
        // alone still counts as charging.
        receiver.onReceive(app, battery(-1, 100, BatteryManager.BATTERY_STATUS_FULL));
        assertEquals(-1, BatteryReceiver.level);
        assertEquals("Battery 25%", percent.getText().toString());
        assertTrue(BatteryReceiver.charging);

        // A scale of 0 yields no level either, so the stored value stays -1.
        receiver.onReceive(app, battery(80, 0, 0));
        assertEquals(-1, BatteryReceiver.level);

        // Neither an unrelated action nor a null intent changes the level or the text, and neither
        // one throws.
        receiver.onReceive(app, new Intent(Intent.ACTION_POWER_CONNECTED));
        receiver.onReceive(app, null);
        assertEquals(-1, BatteryReceiver.level);
        assertEquals("Battery 25%", percent.getText().toString());
    }

    private void installLauncherApp(String pkg, String label) throws Exception {
        // The main class follows the pkg.Main pattern that the added-package test checks in the
        // entry's className.
        TestApps.install(app, pkg, pkg + ".Main", label, ApplicationInfo.CATEGORY_UNDEFINED, 0L);
    }

    private static Intent packageBroadcast(String action, String pkg) {
        // package: scheme data carrying the package name, the shape real package broadcasts have.
        return new Intent(action, Uri.fromParts("package", pkg, null));
    }

    private static AppEntry listed(String pkg) throws InterruptedException {
        // Polls up to 250 rounds with a 20 ms sleep each, about five seconds, because the reload
        // finishes off the main thread; each round idles the looper so a posted result is applied.
        for (int i = 0; i < 250; i++) {
            ShadowLooper.idleMainLooper();
            for (AppEntry entry : AppRegistry.installedApps) {
                if (pkg.equals(entry.packageName)) return entry;
            }
            Thread.sleep(20);
        }
        // Returning null after the limit leaves the failure to the caller's assertion.
        return null;
    }

    @Test
    public void packageAddedBroadcastPutsTheNewAppInTheAppList() throws Exception {
        MainActivity activity = start().get();
        installLauncherApp("com.example.notes", "Notes");
        activity.sendBroadcast(packageBroadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.notes"));
        AppEntry entry = listed("com.example.notes");
        assertNotNull(entry);
        assertEquals("com.example.notes.Main", entry.className);
    }

    @Test
    public void packageBroadcastReloadLeavesHiddenAppsOutAndIgnoresOtherSchemes() throws Exception {
        MainActivity activity = start().get();
        installLauncherApp("com.example.notes", "Notes");
        installLauncherApp("com.example.secret", "Secret");
        // A JSON array of package names under the hidden-apps key, read at the next reload.
        prefs.edit().putString(AppUtils.HIDDEN_APPS_KEY, "[\"com.example.secret\"]").commit();

        // The receiver's filter takes only "package:" data; a broadcast without it reaches nothing.
        activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED));
        ShadowLooper.idleMainLooper();
        // A fixed wait and a second idle give any reload that had started time to finish, so the
        // null below means none ran.
        Thread.sleep(100);
        ShadowLooper.idleMainLooper();
        assertNull(findNow("com.example.notes"));

        // Any package broadcast with the right scheme reloads the whole list, even removal of a
        // package that was never installed, which is why notes shows up afterwards.
        activity.sendBroadcast(packageBroadcast(Intent.ACTION_PACKAGE_REMOVED, "com.example.old"));
        assertNotNull(listed("com.example.notes"));
        // Checked once notes is listed, so the reload has run and secret stayed out of it.
        assertNull(findNow("com.example.secret"));
    }

    /**
     * A single look with no polling or idling, for absence checks at a moment already settled.
     */
    private static AppEntry findNow(String pkg) {
        for (AppEntry entry : AppRegistry.installedApps) {
            if (pkg.equals(entry.packageName)) return entry;
        }
        return null;
    }

    // ---------------------------------------------------------------------------------------------
    // (3) UI sounds
    // ---------------------------------------------------------------------------------------------

    @Test
    public void uiTapPlaysTheFirstLoadedSound() {
        MainActivity activity = start().get();
        // The activity's start has loaded the sounds into statics: five ids, each above 0.
        assertNotNull(AppUtils.soundPool);
        assertEquals(5, AppUtils.soundIds.length);
        for (int id : AppUtils.soundIds) assertTrue(id > 0);

        // The content root is passed as the tapped view; the tap plays the first resource and not
        // the second.
        AppConstants.playTapSound(activity, activity.findViewById(android.R.id.content));
        assertTrue(shadowOf(AppUtils.soundPool).wasResourcePlayed(R.raw.util_sound_1));
        assertFalse(shadowOf(AppUtils.soundPool).wasResourcePlayed(R.raw.uitl_sound_2));
    }

    @Test
    public void uiSoundsAreSilentWhenTurnedOffOrRingerSilentAndLoadedOncePerProcess() {
        ActivityController<MainActivity> first = start();
        android.media.SoundPool pool = AppUtils.soundPool;
        int[] ids = AppUtils.soundIds;
        // Destroying the first activity does not release the pool: the next start finds the very
        // same pool and id array.
        first.pause().stop().destroy();
        MainActivity activity = start().get();
        assertSame(pool, AppUtils.soundPool);
        assertSame(ids, AppUtils.soundIds);

        prefs.edit().putBoolean(AppUtils.UI_SOUNDS_KEY, false).commit();
        // With the sounds key off nothing plays, and a null view is accepted.
        AppConstants.playTapSound(activity, null);
        assertFalse(shadowOf(pool).wasResourcePlayed(R.raw.util_sound_1));

        prefs.edit().putBoolean(AppUtils.UI_SOUNDS_KEY, true).commit();
        // Setting the static silent flag mutes playback too, even with the sounds key on.
        AppUtils.isSilent = true;
        AppConstants.playTapSound(activity, null);
        assertFalse(shadowOf(pool).wasResourcePlayed(R.raw.util_sound_1));

        AppUtils.isSilent = false;
        // playFeedback accepts two nulls without throwing; afterwards, with both gates open, the
        // tap sound plays.
        AppUtils.playFeedback(null, null);
        AppConstants.playTapSound(activity, null);
        assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.util_sound_1));
    }

    // ---------------------------------------------------------------------------------------------
    // (4) Update, review, billing and push
    // ---------------------------------------------------------------------------------------------

    private static boolean logged(String tag, String text) {
        // ShadowLog keeps each log line of the test by tag; a substring match lets a message carry
        // extra text.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg != null && item.msg.contains(text)) return true;
        }
        return false;
    }

    @Test
    public void startReachesPushReviewUpdateAndBillingWhichAnswersUnpaid() {
        MainActivity activity = start().get();
        // Push: both topics subscribed and completed.
        assertTrue(logged("Messaging", "subscribed to topic new_themes"));
        assertTrue(logged("Messaging", "subscribed to topic all_users"));
        assertTrue(logged("JarvisLauncher", "topic new_themes ready"));
        assertTrue(logged("JarvisLauncher", "topic all_users ready"));
        // Review: the Play review library answered the request, either way.
        assertTrue(logged("JarvisLauncher", "review flow"));
        // Update: Play's own update manager.
        assertNotNull(activity.appUpdateManager);
        // A package-name prefix check accepts whichever class Play's update library hands back.
        assertTrue(activity.appUpdateManager.getClass().getName().startsWith("com.google.android.play.core.appupdate."));
        // Billing: connected, the activity's callback registered, no purchase: not premium.
        ContextWrapperHolder billing = ContextWrapperHolder.get(activity);
        assertTrue(billing.isConnected());
        boolean registered = false;
        // Scans every registered callback, since other registrations may sit in the same list.
        for (Object callback : billing.callbacks) registered |= callback instanceof TaggedWrapper;
        assertTrue(registered);
        assertFalse(AppUtils.isPremium(activity));
        // With an empty purchase list, primeState and isPremium both stay false.
        assertFalse(billing.primeState);
    }

    @Test
    public void immersiveModeStaysOffWithoutAHeldPurchaseEvenWithAStalePremiumFlag() throws Exception {
        prefs.edit().putBoolean("immersive_mode", true).putBoolean(AppUtils.PRIME_KEY, true).commit();
        // A prime purchase that is not acknowledged unlocks nothing.
        synchronized (b7.purchases) {
            // The product id is the holder's own constant, so only the acknowledged field keeps
            // this purchase from counting.
            b7.purchases.add(new UF("{\"productId\":\"" + ContextWrapperHolder.PRODUCT_YEARLY
                    + "\",\"purchaseState\":1,\"acknowledged\":false,\"purchaseToken\":\"t\"}"));
        }
        MainActivity activity = start().get();
        assertFalse(AppUtils.isPremium(activity));
        int visible = activity.getWindow().getInsetsController().getRequestedVisibleTypes();
        // Status bars still among the requested visible types means immersive mode, which would
        // hide them, was not applied.
        assertTrue((visible & WindowInsets.Type.statusBars()) != 0);

        // A pending purchase (state 4) does not count either, even acknowledged.
        synchronized (b7.purchases) {
            b7.purchases.clear();
            b7.purchases.add(new UF("{\"productId\":\"" + ContextWrapperHolder.PRODUCT_YEARLY
                    + "\",\"purchaseState\":4,\"acknowledged\":true,\"purchaseToken\":\"t\"}"));
        }
        // holdsPrime sees the replaced list without a restart; immersive mode is then reapplied by
        // hand and still leaves the bars visible.
        assertFalse(ContextWrapperHolder.get(activity).holdsPrime());
        activity.applyImmersiveMode();
        visible = activity.getWindow().getInsetsController().getRequestedVisibleTypes();
        assertTrue((visible & WindowInsets.Type.statusBars()) != 0);
    }

    @Test
    public void updateInfoStartsTheFlexibleFlowAndACancelledFlowSaysSo() {
        MainActivity activity = start().get();
        // The activity's update manager is a public field, so a test hands in Play's fake.
        FakeAppUpdateManager fake = new FakeAppUpdateManager(activity);
        activity.appUpdateManager = fake;

        // Nothing offered: no flow.
        fake.getAppUpdateInfo().addOnSuccessListener(new UpdateInfoListener(24, activity));
        ShadowLooper.idleMainLooper();
        assertFalse(fake.isConfirmationDialogVisible());

        // Version code 2 is offered as a flexible update; the listener starts that flow, which the
        // fake records as its confirmation dialog.
        fake.setUpdateAvailable(2, AppUpdateType.FLEXIBLE);
        fake.getAppUpdateInfo().addOnSuccessListener(new UpdateInfoListener(24, activity));
        ShadowLooper.idleMainLooper();
        assertTrue(fake.isConfirmationDialogVisible());

        // The flow's result comes back under request code 1010: a cancel shows the toast.
        fake.userRejectsUpdate();
        // userRejectsUpdate only changes the fake's state; the result reaches the activity by
        // calling onActivityResult directly.
        activity.onActivityResult(1010, Activity.RESULT_CANCELED, null);
        assertEquals(activity.getString(R.string.update_cancelled), ShadowToast.getTextOfLatestToast());

        // Clears the earlier toast, so a null below means no new toast was shown.
        ShadowToast.reset();
        activity.onActivityResult(1010, Activity.RESULT_OK, null);
        activity.onActivityResult(77, Activity.RESULT_CANCELED, null);
        // RESULT_OK and a different request code both pass without a toast: only a cancel under
        // 1010 shows one.
        assertNull(ShadowToast.getLatestToast());
    }
}
