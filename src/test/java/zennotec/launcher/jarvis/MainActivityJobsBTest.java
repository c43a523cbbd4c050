/*
 * Robolectric checks that start MainActivity as the home screen and assert what it does with the
 * all-apps drawer, the pull-down search, the showcase and onboarding chain, the theme broadcast,
 * the live background and stranded previews. Each check seeds shared preferences or fake installed
 * apps, then calls startHome, which builds the activity and runs the main looper. waitFor,
 * firstRow and tap then drive asynchronous loading, unlaid-out lists and touches. The static
 * fields of MainActivity, AppRegistry and the other launcher classes outlive one activity, so
 * freshProcess resets them before each check. deviceFlagsBack puts back the feature flag object
 * that plainLabels swaps out.
 */
package zennotec.launcher.jarvis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.ConfigurationInfo;
import android.content.pm.LauncherActivityInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import zennotec.launcher.jarvis.livebg.MatrixRainBackground;
import zennotec.launcher.jarvis.settings.SettingsPage2;
import zennotec.launcher.jarvis.ui.onboarding.JarvisShowcaseOverlay;
import zennotec.launcher.jarvis.themes.tone.JarvisTone;
import zennotec.launcher.jarvis.themes.tone.JarvisTones;
import unnamed.AppEntry;
import unnamed.AppRegistry;
import unnamed.AppSearchPanel;
import unnamed.AppUtils;
import unnamed.AssistantTask;
import unnamed.EmojiInitTask;
import unnamed.HomeFragment;
import unnamed.LanguageSettings;
import unnamed.SettingsStore;
import unnamed.ViewHelpers;

/**
 * MainActivity's jobs, part B, through the HOME start: the all-apps drawer, the pull-down search,
 * the first-run showcase and onboarding chain, the theme refresh broadcast, the live background
 * host and the preview bars' restore on a cold start; then the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityJobsBTest {
    /**
     * Milliseconds in a day, 86,400,000. Because DAY is a long, a product such as 40 * DAY
     * (3,456,000,000) stays correct past the int limit.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The intent is limited to this package, so buildActivity starts this app's MainActivity as
     * the HOME activity.
     */
    private final Intent homeIntent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
            .setPackage(RuntimeEnvironment.getApplication().getPackageName());

    @Before
    public void freshProcess() {
        // These statics are read or set by the activity and the checks, so each check begins from
        // the same values.
        MainActivity.onboardingActive = false;
        ViewHelpers.reactorPreviewActive = false;
        LanguageSettings.modified = false;
        JarvisShowcaseOverlay.setOnDismissed(null);
        // An empty list lets a check wait until the drawer's load has filled it again.
        AppRegistry.installedApps = new ArrayList<>();
    }

    /**
     * The checks write settings here before startHome, and the assertions read here what the
     * activity stored.
     */
    private SharedPreferences prefs() {
        return MyApplication.getPrefs(app);
    }

    /** A returning user: the showcase and onboarding are behind them. */
    private void returningUser() {
        // commit writes synchronously, so the flags are in place before the activity reads them at
        // start.
        prefs().edit().putBoolean("intro_showcase_shown_v1", true).putBoolean("onboarding_completed", true)
                .putBoolean("web_search_suggestions_enabled", false).commit();
    }

    /** Installs a launchable app: a package with one MAIN/LAUNCHER activity in this profile. */
    private ComponentName install(String pkg, String label, long firstInstall) {
        // TestApps.install yields the launcher activity's info, and its name together with the
        // package forms the component that a launch is expected to target.
        return new ComponentName(pkg, TestApps.install(app, pkg, pkg + ".MainActivity", label,
                ApplicationInfo.CATEGORY_UNDEFINED, firstInstall).name);
    }

    private static final Class<?> PM_FLAGS = com.android.internal.hidden_from_bootclasspath.android.content.pm.Flags.class;
    /**
     * Stays null unless plainLabels ran, and deviceFlagsBack restores only in that case.
     */
    private Object deviceFlags;

    /**
     * Labels are read as a device reads them: Robolectric's paint measures no glyph, so the
     * invisible-label trim of LauncherActivityInfo.getLabel would blank every label.
     */
    private void plainLabels() {
        deviceFlags = ReflectionHelpers.getStaticField(PM_FLAGS, "FEATURE_FLAGS");
        // Wraps the current flag object so that only the invisible-label detection is turned off.
        com.android.internal.hidden_from_bootclasspath.android.content.pm.FakeFeatureFlagsImpl flags =
                new com.android.internal.hidden_from_bootclasspath.android.content.pm.FakeFeatureFlagsImpl(
                        (com.android.internal.hidden_from_bootclasspath.android.content.pm.FeatureFlags) deviceFlags);
        flags.setFlag(com.android.internal.hidden_from_bootclasspath.android.content.pm.Flags.FLAG_LIGHTWEIGHT_INVISIBLE_LABEL_DETECTION, false);
        // The swap is global and static, so deviceFlagsBack must put the saved object back after
        // every check.
        ReflectionHelpers.setStaticField(PM_FLAGS, "FEATURE_FLAGS", flags);
    }

    @After
    public void deviceFlagsBack() {
        if (deviceFlags != null) {
            ReflectionHelpers.setStaticField(PM_FLAGS, "FEATURE_FLAGS", deviceFlags);
        }
    }

    /**
     * Install times run newest first as Secret (now), beta (2 days), Alpha (10 days), Camera (40
     * days). A case-blind A to Z order gives Alpha, beta, Camera, Secret, so the lower-case "beta"
     * shows whether sorting ignores case.
     */
    private void installFour() {
        plainLabels();
        long now = System.currentTimeMillis();
        install("com.example.camera", "Camera", now - 40 * DAY);
        install("com.example.beta", "beta", now - 2 * DAY);
        install("com.example.alpha", "Alpha", now - 10 * DAY);
        install("com.example.secret", "Secret", now);
    }

    private static List<String> labels(List<AppEntry> entries) {
        List<String> out = new ArrayList<>();
        for (AppEntry entry : entries) {
            out.add(entry.label);
        }
        return out;
    }

    /** Runs the main looper (and waits for background threads) until done() holds, at most ~5 s. */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        // The condition is checked before each pause, for at most 250 rounds of 20 ms, about 5 s.
        // The final assert reports a timeout instead of letting a later assertion fail for an
        // unclear reason.
        for (int i = 0; i < 250 && !done.call(); i++) {
            Thread.sleep(20);
            // Idling delivers results that background work posted to the main thread.
            ShadowLooper.idleMainLooper();
        }
        assertTrue("condition not reached", done.call());
    }

    private MainActivity startHome() {
        // setup() takes the activity through create, start and resume and makes it visible. The
        // idle after it runs work posted during start.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, homeIntent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private void drainStartedActivities() {
        // The empty body only pops queued start intents, so the next getNextStartedActivity
        // returns the intent opened by the tap.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drop what the start itself opened
        }
    }

    /** Lays out a list that sits in a closed panel, so its rows exist as on screen. */
    private static View firstRow(RecyclerView list) {
        // A list inside a closed panel has no rows yet, so it is measured and laid out once at an
        // exact 1080×1920 before row 0 is taken.
        if (list.getChildCount() == 0) {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
        }
        assertTrue(list.getChildCount() > 0);
        return list.getChildAt(0);
    }

    /**
     * The touch goes through the decor view at the target's centre, so any overlay in front gets
     * it first, as on a device. DOWN and UP land on the same point 50 ms apart, and the idle
     * afterwards runs the click.
     */
    private static void tap(MainActivity activity, View target) {
        int[] at = new int[2];
        target.getLocationInWindow(at);
        float x = at[0] + target.getWidth() / 2f;
        float y = at[1] + target.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        View decor = activity.getWindow().getDecorView();
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    // ---------------------------------------------------------------- (1) all-apps drawer

    @Test
    public void drawerListsLaunchableAppsAtoZWithoutHiddenOnesAndATapLaunches() throws Exception {
        returningUser();
        installFour();
        // Hidden apps are stored as a JSON array of package names.
        prefs().edit().putString(AppUtils.HIDDEN_APPS_KEY, "[\"com.example.secret\"]").commit();
        MainActivity activity = startHome();
        AppRegistry drawer = (AppRegistry) activity.getSupportFragmentManager().findFragmentByTag("all_apps_frag");
        assertNotNull(drawer);
        // The drawer loads in the background. Four apps minus one hidden one leave three rows to
        // wait for.
        waitFor(() -> AppRegistry.searchListener != null && AppRegistry.searchListener.getItemCount() >= 3);
        List<String> shown = labels(AppRegistry.searchListener.shown);
        // indexOf gives -1 when the hidden app's label is absent.
        assertEquals(-1, shown.indexOf("Secret"));
        assertTrue(shown.indexOf("Alpha") < shown.indexOf("beta"));
        assertTrue(shown.indexOf("beta") < shown.indexOf("Camera"));

        drainStartedActivities();
        // In A to Z order row 0 is Alpha, so the launch must name Alpha's component.
        firstRow(drawer.recyclerView).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(new ComponentName("com.example.alpha", "com.example.alpha.MainActivity"), started.getComponent());
    }

    @Test
    public void drawerListCanBeSortedByInstallDateNewestFirst() {
        installFour();
        // With false the expected order is newest install first: Secret, beta, Alpha, Camera,
        // following the times set in installFour.
        prefs().edit().putBoolean("alpha_date_list", false).commit();
        assertEquals(List.of("Secret", "beta", "Alpha", "Camera"), labels(AppRegistry.loadApps(app)));
        prefs().edit().putBoolean("alpha_date_list", true).commit();
        // With true the order is A to Z, with "beta" between Alpha and Camera despite its lower
        // case.
        assertEquals(List.of("Alpha", "beta", "Camera", "Secret"), labels(AppRegistry.loadApps(app)));
    }

    @Test
    public void hiddenAppsAreLeftOutOfTheDrawerList() {
        installFour();
        // Hiding beta and Camera leaves Alpha and Secret, still in A to Z order.
        prefs().edit().putString(AppUtils.HIDDEN_APPS_KEY, "[\"com.example.beta\",\"com.example.camera\"]").commit();
        assertEquals(List.of("Alpha", "Secret"), labels(AppRegistry.loadApps(app)));
    }

    // ---------------------------------------------------------------- (2) pull-down search

    @Test
    public void pullDownSearchFindsAnAppAndATapLaunchesIt() throws Exception {
        returningUser();
        installFour();
        MainActivity activity = startHome();
        AppSearchPanel panel = (AppSearchPanel) activity.getSupportFragmentManager().findFragmentByTag("top_view");
        assertNotNull(panel);
        // The search reads AppRegistry.installedApps, which freshProcess emptied, so the check
        // waits until all four apps are back.
        waitFor(() -> AppRegistry.installedApps.size() == 4);
        HomeFragment.dragTopLayout.openTopView(false);
        // "cam" matches only Camera.
        panel.searchField.setText("cam");
        // Matching finishes asynchronously, so the check waits for both the single result and the
        // visible list.
        waitFor(() -> panel.results.size() == 1 && panel.resultsList.getVisibility() == View.VISIBLE);
        assertEquals("Camera", panel.results.get(0).label);

        drainStartedActivities();
        firstRow(panel.resultsView).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals("com.example.camera", started.getComponent().getPackageName());
    }

    private static AppEntry entry(String label) {
        AppEntry entry = new AppEntry();
        entry.label = label;
        // The lower-cased sortLabel also yields a package such as "p.banana" and a class
        // "p.banana.Main".
        entry.sortLabel = label.toLowerCase();
        entry.packageName = "p." + entry.sortLabel;
        entry.className = entry.packageName + ".Main";
        return entry;
    }

    @Test
    public void searchRanksPrefixMatchesFirstAndAddsSubstringsOnlyBelowFour() {
        returningUser();
        MainActivity activity = startHome();
        AppSearchPanel panel = (AppSearchPanel) activity.getSupportFragmentManager().findFragmentByTag("top_view");
        panel.allApps = List.of(entry("Banana"), entry("Android"), entry("Canal"), entry("Anchor"), entry("Zed"));
        // The task runs on the test thread, and the idle then delivers its posted results.
        new AssistantTask(panel, 24, "AN").run();
        ShadowLooper.idleMainLooper();
        // Upper-case "AN" still matches, so matching ignores case. Android and Anchor start with
        // it and come first in list order. With only two prefix matches, Banana and Canal, which
        // merely contain it, are added after them, and Zed is left out.
        assertEquals(List.of("Android", "Anchor", "Banana", "Canal"), labels(panel.results));

        panel.allApps = List.of(entry("Banana"), entry("Ant"), entry("Anchor"), entry("Andes"), entry("Anvil"));
        new AssistantTask(panel, 24, "an").run();
        ShadowLooper.idleMainLooper();
        // Four prefix matches fill the list, so Banana, which only contains "an", is not added.
        assertEquals(List.of("Ant", "Anchor", "Andes", "Anvil"), labels(panel.results));

        new AssistantTask(panel, 24, "xyz").run();
        ShadowLooper.idleMainLooper();
        // A query with no match empties the results and hides the results view.
        assertTrue(panel.results.isEmpty());
        assertEquals(View.GONE, panel.resultsView.getVisibility());
    }

    // ---------------------------------------------------------------- (3) showcase and onboarding

    /** A first start on a device with OpenGL ES 2.0, so the showcase runs. */
    private MainActivity firstStartWithShowcase() {
        ConfigurationInfo gles2 = new ConfigurationInfo();
        // 0x20000 encodes OpenGL ES 2.0, with the major version in the upper 16 bits.
        gles2.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gles2);
        MainActivity activity = startHome();
        assertTrue(JarvisShowcaseOverlay.isShowing(activity));
        // Two seconds let the onboarding's delayed start come due, showing that it waits.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // While the showcase is up, the onboarding posted at start waits for its dismissal.
        assertEquals(View.GONE, activity.onboardingOverlay.getVisibility());
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The loop walks backwards, so removing a dismissed overlay from content does not shift
        // the children still to be checked.
        for (int i = content.getChildCount() - 1; i >= 0; i--) {
            if (content.getChildAt(i) instanceof JarvisShowcaseOverlay) {
                ((JarvisShowcaseOverlay) content.getChildAt(i)).dismiss();
            }
        }
        // The dismissal's delayed work runs within 400 ms, after which the overlay no longer
        // counts as showing.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        assertFalse(JarvisShowcaseOverlay.isShowing(activity));
        return activity;
    }

    @Test
    public void firstRunShowsTheShowcaseThenTheOnboardingChainEndsOnSettingsAndIsStored() {
        MainActivity activity = firstStartWithShowcase();
        assertEquals(View.VISIBLE, activity.onboardingOverlay.getVisibility());
        assertTrue(MainActivity.onboardingActive);
        // Onboarding opens on the pager position that SettingsStore gives for page 3.
        assertEquals(SettingsStore.getInstance(activity).indexOfPage(3), MainActivity.viewPager.getCurrentItem());

        // Swipe hint (5 s), search panel shown (3 s), centre icon step (5 s), categories step (5 s),
        // then the settings step, where the user taps the pulsing gear through the clear overlay.
        ShadowLooper.idleMainLooper(21, TimeUnit.SECONDS);
        assertTrue(MainActivity.onboardingActive);
        assertEquals(activity.getString(R.string.onboarding_open_settings), activity.onboardingText.getText().toString());
        // Completion is not stored until the user acts on the last step.
        assertFalse(prefs().getBoolean("onboarding_completed", false));
        drainStartedActivities();
        tap(activity, HomeFragment.settingsPulseTarget);

        // The tap on the gear both stores completion and opens SettingsPage2.
        assertTrue(prefs().getBoolean("onboarding_completed", false));
        assertFalse(MainActivity.onboardingActive);
        assertEquals(View.GONE, activity.onboardingOverlay.getVisibility());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SettingsPage2.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void onboardingCloseButtonStoresCompletionAndTheNextStartSkipsIt() {
        MainActivity activity = firstStartWithShowcase();
        assertEquals(View.VISIBLE, activity.onboardingOverlay.getVisibility());
        // Closing stores completion at once, without walking through the steps.
        activity.onboardingCloseButton.performClick();
        assertTrue(prefs().getBoolean("onboarding_completed", false));
        assertFalse(MainActivity.onboardingActive);
        assertEquals(View.GONE, activity.onboardingOverlay.getVisibility());

        // A second start in the same process reads the stored flags. The assertions expect neither
        // the showcase nor the onboarding to come back after 3 s.
        MainActivity again = startHome();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertFalse(JarvisShowcaseOverlay.isShowing(again));
        assertEquals(View.GONE, again.onboardingOverlay.getVisibility());
        assertFalse(MainActivity.onboardingActive);
    }

    // ---------------------------------------------------------------- (4) theme refresh

    @Test
    public void mainActivityChangesBroadcastRefreshesTheHomeTheme() {
        returningUser();
        MainActivity activity = startHome();
        String before = AppUtils.getTone(app).id;
        // The loop looks for a tone that differs from the current one in both id and accent, so
        // the particle colour can only match if the refresh applied the new tone.
        JarvisTone other = null;
        for (JarvisTone tone : JarvisTones.all()) {
            if (!tone.id.equals(before) && tone.accent != AppUtils.getAccentColor(app)) {
                other = tone;
                break;
            }
        }
        assertNotNull(other);
        prefs().edit().putString(AppUtils.TONE_KEY, other.id).putBoolean("swipe_down_to_search", false).commit();
        // The orbit background flag lives in its own preferences file, not in the main store.
        app.getSharedPreferences("orbit_background_prefs", Context.MODE_PRIVATE).edit()
                .putBoolean(AppUtils.ORBIT_BACKGROUND_KEY, true).commit();
        // One broadcast must apply the tone, the swipe setting and the orbit background to an
        // activity that is already running.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("main_activity_changes"));
        ShadowLooper.idleMainLooper();
        assertEquals(other.accent, MainActivity.motionBackground.particleColor);
        assertFalse(MainActivity.swipeDownToSearch);
        // With the orbit background on, the root layout is expected to carry a GradientDrawable.
        assertTrue(MainActivity.rootLayout.getBackground() instanceof android.graphics.drawable.GradientDrawable);
    }

    // ---------------------------------------------------------------- (5) live background, preview restore

    @Test
    public void liveBackgroundHostShowsTheChosenBackgroundAndDropsItForTheWallpaper() {
        returningUser();
        // Selects the matrix rain mode before start, so the host creates that background.
        EmojiInitTask.get(app).save(MatrixRainBackground.MODE, 0);
        MainActivity activity = startHome();
        assertTrue(activity.liveBackground instanceof MatrixRainBackground);
        // The chosen background sits as the container's first child and starts animating.
        assertEquals(activity.liveBackground, activity.liveBackgroundContainer.getChildAt(0));
        assertTrue(activity.liveBackground.isAnimating());

        // With the wallpaper option set, the change broadcast is expected to clear liveBackground
        // and take every matrix rain view out of the container.
        prefs().edit().putBoolean("wallpaper_or_back", true).commit();
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("zennotec.launcher.jarvis.ACTION_LIVE_BG_CHANGED"));
        ShadowLooper.idleMainLooper();
        assertNull(activity.liveBackground);
        for (int i = 0; i < activity.liveBackgroundContainer.getChildCount(); i++) {
            assertFalse(activity.liveBackgroundContainer.getChildAt(i) instanceof MatrixRainBackground);
        }
    }

    @Test
    public void coldStartRevertsStrandedReactorAndWidgetPreviewsAndHidesTheirBars() {
        returningUser();
        // These preferences mirror a process that died mid-preview: CORE_5 and orbit were applied
        // as candidates, and CORE_1 and chrono were saved as the values to return to.
        prefs().edit().putBoolean("reactor_preview_active", true)
                .putString("reactor_preview_candidate", "TAG_JARVIS_LIVE///CORE_5")
                .putString("reactor_preview_saved_uri", "TAG_JARVIS_LIVE///CORE_1")
                .putString(AppUtils.CENTER_ICON_KEY, "TAG_JARVIS_LIVE///CORE_5")
                .putBoolean("home_widget_preview_active", true)
                .putString("home_widget_preview_saved", "chrono")
                .putString("home_widget_preview_candidate", "orbit")
                .putString("home_widget_type", "orbit").commit();
        MainActivity activity = startHome();
        // The cold start puts both saved values back, ends both previews and hides both preview
        // bars.
        assertEquals("TAG_JARVIS_LIVE///CORE_1", prefs().getString(AppUtils.CENTER_ICON_KEY, null));
        assertFalse(ViewHelpers.isReactorPreviewActive(activity));
        assertEquals("chrono", prefs().getString("home_widget_type", null));
        assertFalse(LanguageSettings.isPreviewActive(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.reactor_preview_container).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.home_widget_preview_container).getVisibility());
    }
}
