/*
 * Drives each look-settings screen as a user would, then shows the result on home. Home starts
 * from the home intent, and a settings activity is built over it with home paused and stopped.
 * Rows are clicked, and home is restarted or handed the intent the screen started. Settings reach
 * home through the app's shared preferences and static fields on HomeFragment, ViewHelpers and
 * LanguageSettings, so the Before method clears those statics and writes a returning user's flags.
 * Icon packs are faked with the shadow package manager and a Resources subclass, and background
 * loads are awaited by polling in waitFor.
 */
package zennotec.launcher.jarvis.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ToxicBakery.viewpager.transforms.CubeOutTransformer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.StringReader;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import unnamed.AppUtils;
import unnamed.HomeFragment;
import unnamed.IconPackLoader;
import unnamed.LanguageSettings;
import unnamed.PurchaseAndLauncherHandler;
import unnamed.TopFragment;
import unnamed.ViewHelpers;
import zennotec.launcher.jarvis.MainActivity;
import zennotec.launcher.jarvis.MyApplication;
import zennotec.launcher.jarvis.NewBillingPage;
import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.TestApps;
import zennotec.launcher.jarvis.diyfragments.IconPackActivity2;

/**
 * The look settings: page and return animations, fonts, the icon editor and icon packs,
 * the reactor and the home widgets, each opened as the program opens it, with its result on the
 * home screen; then the rules they rest on (locked unpaid, cancel reverts, stranded preview).
 */
@RunWith(RobolectricTestRunner.class)
public class LookSettingsJobsTest {
    /**
     * The notes app and its launch activity; the fake pack's appfilter XML names this exact
     * component, so these must stay in step with it.
     */
    private static final String APP = "com.example.notes";
    private static final String APP_CLS = "com.example.notes.Main";
    /**
     * Package of the fake icon pack; PackResources answers identifier lookups only for this
     * package.
     */
    private static final String PACK = "com.example.pack";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The intent MainActivity receives when started as the home app of this package; backHome
     * later delivers the screen's intent instead.
     */
    private final Intent homeIntent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
            .setPackage(RuntimeEnvironment.getApplication().getPackageName());

    @Before
    public void returningUserInANewProcess() {
        // These statics outlive a test in the same JVM, so clearing them makes each test begin as
        // a new process would, with no preview or pending return animation carried over.
        ViewHelpers.reactorPreviewActive = false;
        LanguageSettings.modified = false;
        HomeFragment.pendingReturnAnimation = false;
        // The returning user's flags are committed before any activity reads them.
        prefs().edit().putBoolean("intro_showcase_shown_v1", true).putBoolean("onboarding_completed", true)
                .putBoolean("web_search_suggestions_enabled", false).commit();
    }

    private SharedPreferences prefs() {
        return MyApplication.getPrefs(app);
    }

    private ActivityController<MainActivity> startHome() {
        // setup runs create, start and resume; idling the main looper afterwards runs anything
        // those steps posted.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, homeIntent).setup();
        ShadowLooper.idleMainLooper();
        return home;
    }

    /** A settings screen opens over home: home stops, the screen starts with the program's intent. */
    private <T extends Activity> T open(ActivityController<MainActivity> home, Class<T> screen, Intent intent) {
        // Pausing and stopping home first mirrors a screen opening over it, so a later restart and
        // resume takes home's return path; pass null when home is not running.
        if (home != null) home.pause().stop();
        // setClass keeps the caller's extras and aims the intent at the screen class.
        T activity = Robolectric.buildActivity(screen, intent.setClass(app, screen)).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** The screen sent the user home (MainActivity, clear top): home comes back to the front. */
    private void backHome(Activity screen, ActivityController<MainActivity> home) {
        // The screen must have started MainActivity; delivering that intent through newIntent,
        // then restart and resume, is how home comes back to the front.
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        home.newIntent(started).restart().resume();
        ShadowLooper.idleMainLooper();
    }

    private static HomeFragment hud(MainActivity activity) {
        // Scans the pager adapter for the HomeFragment page, since its position is not fixed here;
        // the test fails if no page is one.
        for (int i = 0; i < activity.pagerAdapter.getItemCount(); i++) {
            if (activity.pagerAdapter.fragmentAt(i) instanceof HomeFragment) {
                return (HomeFragment) activity.pagerAdapter.fragmentAt(i);
            }
        }
        throw new AssertionError("no HUD page");
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        // Polls up to 250 times, 20 ms apart (about five seconds). Each pass sleeps so background
        // threads can finish and idles the main looper so their posted results land. The final
        // assert reports a timeout.
        for (int i = 0; i < 250 && !done.call(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("condition not reached", done.call());
    }

    private static void slide(View sliderRow, int progress) {
        // The slider row's SeekBar is its second child. The hidden setProgressInternal is called
        // with fromUser true and no animation, so the listener sees the change as a drag would
        // deliver it.
        SeekBar bar = (SeekBar) ((ViewGroup) sliderRow).getChildAt(1);
        ReflectionHelpers.callInstanceMethod(ProgressBar.class, bar, "setProgressInternal",
                ClassParameter.from(int.class, progress), ClassParameter.from(boolean.class, true),
                ClassParameter.from(boolean.class, false));
    }

    private static String title(View row) {
        return ((TextView) row.findViewById(R.id.ds_row_title)).getText().toString();
    }

    private static boolean checked(View row) {
        // A row counts as selected when its check mark is visible; crowned likewise reads the
        // crown icon shown on rows that need prime.
        return row.findViewById(R.id.ds_row_check).getVisibility() == View.VISIBLE;
    }

    private static boolean crowned(View row) {
        return row.findViewById(R.id.ds_row_crown).getVisibility() == View.VISIBLE;
    }

    // ------------------------------------------------------------------ apps and an icon pack

    private void installApp() {
        // Registers the notes app under the label Notes so icon lookups and the home ring can
        // resolve it.
        TestApps.install(app, APP, APP_CLS, "Notes", ApplicationInfo.CATEGORY_UNDEFINED, 0L);
    }

    /** An icon pack's resources: an appfilter that maps the notes app to the drawable notes_icon. */
    static final class PackResources extends Resources {
        /**
         * Fixed ids this fake hands out. getXml ignores the id it is given, and getDrawable
         * matches only NOTES_ICON, so the two ids need only differ from each other.
         */
        static final int APPFILTER = 0x7f170001;
        static final int NOTES_ICON = 0x7f080001;
        /**
         * One drawable instance, so tests can use assertSame to prove an icon came from the pack.
         */
        final Drawable notesIcon = new ColorDrawable(0xFF00FF88);

        PackResources(Resources base) {
            // Shares the app's assets, metrics and configuration, so anything not overridden
            // behaves as the app's own resources.
            super(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration());
        }

        @Override
        public int getIdentifier(String name, String type, String pkg) {
            // Returns 0, the not-found id, for any other package and for every name but the two
            // known resources.
            if (!PACK.equals(pkg)) return 0;
            if ("appfilter".equals(name) && "xml".equals(type)) return APPFILTER;
            return "notes_icon".equals(name) && "drawable".equals(type) ? NOTES_ICON : 0;
        }

        @Override
        public XmlResourceParser getXml(int id) {
            try {
                // Each call builds a new parser over the same text. One item maps the notes
                // component to notes_icon and a second maps an unrelated component, so a loader
                // reading it ends with two entries.
                XmlPullParser pull = XmlPullParserFactory.newInstance().newPullParser();
                pull.setInput(new StringReader("<resources><item component=\"ComponentInfo{" + APP + "/" + APP_CLS
                        + "}\" drawable=\"notes_icon\"/><item component=\"ComponentInfo{other/other.A}\" drawable=\"x\"/></resources>"));
                // XmlResourceParser extends XmlPullParser, so a proxy can forward each call by
                // name and parameter types to the plain pull parser; a method the pull parser
                // lacks, such as close, returns null.
                return (XmlResourceParser) Proxy.newProxyInstance(getClass().getClassLoader(),
                        new Class<?>[]{XmlResourceParser.class}, (proxy, method, args) -> {
                            try {
                                return XmlPullParser.class.getMethod(method.getName(), method.getParameterTypes()).invoke(pull, args);
                            } catch (NoSuchMethodException e) {
                                return null;
                            }
                        });
            } catch (Exception e) {
                // Parser setup failures surface as an unchecked exception, which fails the test.
                throw new IllegalStateException(e);
            }
        }

        @Override
        public Drawable getDrawable(int id, Theme theme) {
            // Any other id falls through to the real resources.
            return id == NOTES_ICON ? notesIcon : super.getDrawable(id, theme);
        }
    }

    /** Installs an icon pack that answers the ADW theme intent; returns its resources. */
    private PackResources installPack() {
        // Builds the pack as a package with one exported activity and installs it. That activity
        // is made the answer to the theme action that pack discovery queries.
        ApplicationInfo appInfo = new ApplicationInfo();
        appInfo.packageName = PACK;
        appInfo.nonLocalizedLabel = "Neon Pack";
        ActivityInfo activity = new ActivityInfo();
        activity.packageName = PACK;
        activity.name = PACK + ".Apply";
        activity.nonLocalizedLabel = "Neon Pack";
        activity.applicationInfo = appInfo;
        activity.exported = true;
        PackageInfo info = new PackageInfo();
        info.packageName = PACK;
        info.applicationInfo = appInfo;
        info.activities = new ActivityInfo[]{activity};
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.installPackage(info);
        android.content.pm.ResolveInfo answer = new android.content.pm.ResolveInfo();
        answer.activityInfo = activity;
        pm.addResolveInfoForIntent(new Intent("org.adw.launcher.THEMES"), answer);
        PackResources res = new PackResources(app.getResources());
        // Registering the Resources subclass in the shadow's static map makes resource lookups for
        // the pack package reach it.
        ShadowPackageManager.resources.put(PACK, res);
        return res;
    }

    // ================================================================== (1) animations

    @Test
    public void pageTransitionIsSavedAndOnTheHomePagerAtOnce() {
        ActivityController<MainActivity> home = startHome();
        AnimationsActivity screen = open(home, AnimationsActivity.class, new Intent());
        // Seventeen rows, one per page transition, with the first checked as the default.
        assertEquals(17, screen.pagesCard.getChildCount());
        assertTrue(checked(screen.pagesCard.getChildAt(0)));
        // Rows follow the key order of MainActivity.transformers, so the cube out row's index is
        // that key's position in the map.
        int cubeOut = new ArrayList<>(MainActivity.transformers.keySet()).indexOf("CubeOutTransformer");
        View row = screen.pagesCard.getChildAt(cubeOut);
        assertEquals("Cube out", title(row));
        row.performClick();
        // The choice is stored under homesliding in the Mypref preferences file.
        assertEquals("CubeOutTransformer", app.getSharedPreferences("Mypref", 0).getString("homesliding", null));
        assertTrue(checked(screen.pagesCard.getChildAt(cubeOut)));
        assertFalse(checked(screen.pagesCard.getChildAt(0)));
        // Reads the pager's private transformer adapter to get the live transformer. The app wraps
        // it in a PurchaseAndLauncherHandler whose target must now be the cube out transformer, so
        // the change reached home without a restart.
        Object adapter = ReflectionHelpers.getField(MainActivity.viewPager, "mPageTransformerAdapter");
        PurchaseAndLauncherHandler effect = ReflectionHelpers.callInstanceMethod(adapter, "getPageTransformer");
        assertTrue(effect.target instanceof CubeOutTransformer);
    }

    @Test
    public void returnAnimationIsSavedAndPlaysWhenHomeComesBack() {
        ActivityController<MainActivity> home = startHome();
        // The section extra targets the return card, whose six rows are the return animations.
        AnimationsActivity screen = open(home, AnimationsActivity.class, new Intent().putExtra("section", "return"));
        assertEquals(6, screen.returnCard.getChildCount());
        screen.returnCard.getChildAt(0).performClick();
        // The getInt default differs from the expected value, so the assert fails if nothing was
        // written; the check on the second pick works the same way.
        assertEquals(0, prefs().getInt("which_return_anim", 1));
        HomeFragment.pendingReturnAnimation = true; // an app was launched from the ring
        // Restarting and resuming home with the pending flag set makes it play the saved return
        // animation; animation 0 leaves slot 11 unmoved.
        home.restart().resume();
        ShadowLooper.idleMainLooper();
        assertEquals(0f, HomeFragment.slotAt11.getTranslationX(), 0f);

        screen.returnCard.getChildAt(1).performClick();
        assertEquals(1, prefs().getInt("which_return_anim", 0));
        home.pause().stop();
        HomeFragment.pendingReturnAnimation = true;
        // The looper is not idled here, so the animation has not advanced and the slot is still at
        // its starting offset.
        home.restart().resume();
        // Animation 1 flies the slots in from one point: they start away from their places.
        assertNotEquals(0f, HomeFragment.slotAt11.getTranslationX(), 0f);
    }

    // ================================================================== (2) fonts

    @Test
    public void fontIsSavedAndTheHomeScreenTakesIt() {
        ActivityController<MainActivity> home = startHome();
        FontsActivity screen = open(home, FontsActivity.class, new Intent());
        // System default, bold, mono, then each font file, each titled in its own face.
        assertEquals(5, screen.listCard.getChildCount());
        assertEquals("Open Sans", title(screen.listCard.getChildAt(3)));
        assertEquals("Poppins", title(screen.listCard.getChildAt(4)));
        assertTrue(checked(screen.listCard.getChildAt(4)));
        for (int i = 0; i < 5; i++) {
            assertSame(screen.fontEntries.get(i).typeface,
                    ((TextView) screen.listCard.getChildAt(i).findViewById(R.id.ds_row_title)).getTypeface());
        }
        // Poppins, checked at row 4, is the default here, and home's jarvisText already uses the
        // typeface AppUtils resolves.
        Typeface poppins = AppUtils.getTypeface(app);
        assertSame(poppins, HomeFragment.jarvisText.getTypeface());

        screen.listCard.getChildAt(3).performClick();
        ShadowLooper.idleMainLooper();
        // The font is saved as its asset path under fontselected.
        assertEquals("fonts/open_sans.ttf", prefs().getString("fontselected", null));
        assertTrue(checked(screen.listCard.getChildAt(3)));
        // The specimen preview switches to the chosen face as well.
        assertSame(screen.fontEntries.get(3).typeface, screen.specimenChrome.getTypeface());
        Typeface openSans = AppUtils.getTypeface(app);
        // AppUtils now resolves a different typeface, and home's text takes it with no restart.
        assertNotEquals(poppins, openSans);
        assertSame(openSans, HomeFragment.jarvisText.getTypeface());
    }

    // ================================================================== (3) icon editor and icon packs

    @Test
    public void iconEditorOffersJarvisDefaultAndEachPackWithAnIconForTheApp() throws Exception {
        installApp();
        PackResources pack = installPack();
        // Home is not started. The compareString extra uses the same ComponentInfo form that the
        // pack's appfilter uses, which lets the pack match the app.
        EditIconActivity screen = open(null, EditIconActivity.class, new Intent()
                .putExtra("appname", "Notes").putExtra("launchname", APP_CLS).putExtra("packagename", APP)
                .putExtra("compareString", "ComponentInfo{" + APP + "/" + APP_CLS + "}"));
        // Sources load off the main thread; three chips are expected, the built-in source, the
        // app's default and the one installed pack, and the loading view is hidden once they
        // appear.
        waitFor(() -> screen.sourceStrip.getChildCount() == 3);
        assertEquals(View.GONE, screen.loadingView.getVisibility());
        String[] labels = new String[3];
        for (int i = 0; i < 3; i++) {
            labels[i] = ((TextView) screen.sourceStrip.getChildAt(i).findViewById(R.id.source_name)).getText().toString();
        }
        assertEquals("Jarvis", labels[0]);
        assertEquals("Default", labels[1]);
        assertEquals("Neon Pack", labels[2]);
        // Before any choice, the current source is the app's own icon.
        assertEquals("default", screen.sourceLabel.getText().toString());
        assertEquals(View.VISIBLE, screen.primePill.getVisibility());

        screen.sourceStrip.getChildAt(2).performClick();
        assertEquals("Neon Pack", screen.sourceLabel.getText().toString());
        // The preview shows the exact drawable the fake pack maps to this component, and the
        // accent section is dimmed to 0.3 alpha.
        assertSame(pack.notesIcon, screen.previewIcon.getDrawable());
        assertEquals(0.3f, screen.accentSection.getAlpha(), 0.001f);

        // An accent colour chooses the JARVIS source; "theme default" is the reset.
        screen.colorGrid.getChildAt(0).performClick();
        assertEquals(EditIconActivity.presetColors[0], screen.currentColor);
        assertEquals("jarvis", screen.sourceLabel.getText().toString());
        screen.themeDefaultRow.performClick();
        // The reset leaves currentColor at -1 with the theme default check shown.
        assertEquals(-1, screen.currentColor);
        assertEquals(View.VISIBLE, screen.themeDefaultCheck.getVisibility());
    }

    @Test
    public void iconPackChosenInIconSettingsDrawsTheAppsOnHome() throws Exception {
        installApp();
        PackResources pack = installPack();
        // The ring holds 14 entries: the notes app first as TAG_APP//package//class, the rest
        // TAG_EMPTY. It is saved before home starts, so slot 0 holds the app.
        ArrayList<String> ring = new ArrayList<>();
        ring.add("TAG_APP//" + APP + "//" + APP_CLS);
        while (ring.size() < 14) ring.add("TAG_EMPTY//TAG_EMPTY");
        new unnamed.ListStore(app).putList("home_array_new", ring);
        ActivityController<MainActivity> home = startHome();
        IconPackActivity2 screen = open(home, IconPackActivity2.class, new Intent());
        // Packs are discovered in the background; the single row is the installed Neon Pack.
        waitFor(() -> screen.rowContainer.getChildCount() == 1);
        View row = screen.rowContainer.getChildAt(0);
        assertEquals("Neon Pack", ((TextView) row.findViewById(R.id.pack_title)).getText().toString());
        // Clicking stores the pack's package as the global icon pack. loadIcon then resolves the
        // notes component through the appfilter to the pack's drawable.
        row.performClick();
        assertEquals(PACK, AppUtils.getIconPack(app));
        assertSame(pack.notesIcon, AppUtils.loadIcon(app, APP, APP_CLS, AppUtils.getIconPack(app)));
        // Restarting home makes it rebuild its slot icons; the wait allows for icons loading off
        // the main thread.
        home.restart().resume();
        waitFor(() -> {
            android.widget.ImageView icon = hud(home.get()).homeSlots.get(0).findViewById(R.id.home_app_icon);
            return icon != null && icon.getDrawable() == pack.notesIcon;
        });

        // The built-in JARVIS icons draw the app in its accent, not as its own icon.
        ViewGroup rows = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        rows = (ViewGroup) rows.getChildAt(0);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View child = rows.getChildAt(i);
            if (child instanceof TextView && app.getString(R.string.icon_pack_jarvis).equals(((TextView) child).getText().toString())) {
                child.performClick();
            }
        }
        assertEquals("jarvis_pack", AppUtils.getIconPack(app));
        // The built-in pack yields a bitmap instead of the pack's ColorDrawable.
        assertTrue(AppUtils.loadIcon(app, APP, APP_CLS, AppUtils.getIconPack(app)) instanceof android.graphics.drawable.BitmapDrawable);
    }

    // ================================================================== (4) reactor

    @Test
    public void reactorStylePreviewedOnHomeIsKeptByApply() {
        ActivityController<MainActivity> home = startHome();
        ReactorActivity screen = open(home, ReactorActivity.class, new Intent());
        assertEquals(17, screen.styleRow.getChildCount()); // 7 live cores, 10 base images
        screen.styleRow.getChildAt(7 + 3).performClick(); // base image 4
        // Previewing writes the style as the centre icon at once and sets the preview flag; home
        // then shows a bar to keep or cancel it.
        screen.findViewById(R.id.reactor_preview_button).performClick();
        assertTrue(ViewHelpers.isReactorPreviewActive(app));
        backHome(screen, home);
        FrameLayout bar = home.get().findViewById(R.id.reactor_preview_container);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // The bar names the style as classic 4: base image index 3 plus one.
        assertEquals(app.getString(R.string.reactor_name_classic, 4),
                ((TextView) bar.findViewById(R.id.reactor_preview_name)).getText().toString());
        TextView apply = bar.findViewById(R.id.reactor_preview_apply);
        assertEquals(app.getString(R.string.reactor_preview_apply), apply.getText().toString());
        // Apply keeps the previewed path, hides the bar and clears the flag.
        apply.performClick();
        assertEquals(View.GONE, bar.getVisibility());
        assertFalse(ViewHelpers.isReactorPreviewActive(app));
        assertEquals("TAG_JARVIS_APP///JARVIS_4", AppUtils.getCenterIconPath(app));

        home.pause().stop();
        screen = open(null, ReactorActivity.class, new Intent());
        screen.styleRow.getChildAt(0).performClick(); // live core 1, free: straight to home
        backHome(screen, home);
        // A free core also goes through the preview: it is on home at once, and Apply leaves the
        // path as it is.
        assertEquals("TAG_JARVIS_LIVE///CORE_1", AppUtils.getCenterIconPath(app));
        home.get().findViewById(R.id.reactor_preview_apply).performClick();
        assertFalse(ViewHelpers.isReactorPreviewActive(app));
        assertEquals("TAG_JARVIS_LIVE///CORE_1", AppUtils.getCenterIconPath(app));
    }

    @Test
    public void reactorSizeAndPulseReachTheHomeCentre() {
        ActivityController<MainActivity> home = startHome();
        ReactorActivity screen = open(home, ReactorActivity.class, new Intent());
        // Slider progress is offset from the value: progress 15 gives 40 percent, so the slider's
        // minimum is 25.
        slide(screen.coreCard.getChildAt(0), 40 - 25);
        assertEquals(40, AppUtils.getHeroSizePercent(app));
        // The centre icon's width is that percent of the screen width, using integer division.
        assertEquals(HomeFragment.screenWidth * 40 / 100, HomeFragment.jarvisIcon.getLayoutParams().width);

        // The pulse slider's row index depends on how many option rows exist: 2 when there are
        // more than three, else 1. Progress 4 with an offset of 2 gives 6, which is stored as 6000
        // ms.
        slide(screen.pulseOptions.getChildAt(screen.pulseOptions.getChildCount() > 3 ? 2 : 1), 6 - 2);
        assertEquals(6000, prefs().getInt("pulse_duration", 0));
        assertEquals(6000, HomeFragment.pulsatorLayout.getDuration());

        screen.pulseCard.getChildAt(0).performClick(); // pulse off
        assertFalse(prefs().getBoolean("pulse_on_off", true));
        assertEquals(View.GONE, screen.pulseOptions.getVisibility());
        // With pulse off, home's pulse container is emptied and the screen hides the pulse
        // options.
        assertEquals(0, HomeFragment.pulseContainer.getChildCount());
    }

    @Test
    public void reactorColoursComeFromTheColourPicker() {
        // A live core is set first, since the arc colour is checked on the core's layered
        // drawable.
        prefs().edit().putString(AppUtils.CENTER_ICON_KEY, "TAG_JARVIS_LIVE///CORE_1").commit();
        ActivityController<MainActivity> home = startHome();
        ReactorActivity screen = open(home, ReactorActivity.class, new Intent());
        int pulse = pickColour(screen.colorCard.getChildAt(2), 0); // after the arc row and a divider
        assertEquals(pulse, prefs().getInt("reactor_pulse_color", 0));
        assertEquals(pulse, HomeFragment.pulsatorLayout.getColor());

        // The arc row comes first in the colour card; swatch 3 is picked.
        int arc = pickColour(screen.colorCard.getChildAt(0), 3);
        assertEquals(arc, prefs().getInt("reactor_arc_color", 0));
        android.graphics.drawable.LayerDrawable core =
                (android.graphics.drawable.LayerDrawable) HomeFragment.jarvisIcon.getDrawable();
        // The core's first layer carries the arc colour with its alpha replaced by 0x99.
        assertEquals(AppUtils.withAlpha(arc, 0x99), ((android.graphics.drawable.GradientDrawable) core.getDrawable(0))
                .getColor().getDefaultColor());
    }

    /** Taps a colour row, picks a swatch in the colour picker and confirms; returns the colour. */
    private static int pickColour(View row, int swatch) {
        // The row opens an AlertDialog whose custom view's first child is the swatch grid. Each
        // swatch's GradientDrawable background holds its colour, which is read before the positive
        // button confirms.
        row.performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(picker.isShowing());
        ViewGroup grid = (ViewGroup) ((ViewGroup) shadowOf(picker).getView()).getChildAt(0);
        grid.getChildAt(swatch).performClick();
        int colour = ((android.graphics.drawable.GradientDrawable) grid.getChildAt(swatch).getBackground())
                .getColor().getDefaultColor();
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        return colour;
    }

    @Test
    public void reactorGalleryImageBecomesTheCentreIcon() {
        // A content Uri is registered with a 7 by 5 PNG so the app has real data to decode; the
        // width 7 is checked later to prove this bitmap reached home.
        Uri image = Uri.parse("content://media/picked/1");
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        android.graphics.Bitmap.createBitmap(7, 5, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(app.getContentResolver()).registerInputStream(image, new java.io.ByteArrayInputStream(png.toByteArray()));
        ActivityController<MainActivity> home = startHome();
        ReactorActivity screen = open(home, ReactorActivity.class, new Intent());
        screen.styleRow.getChildAt(0).performClick(); // live core 1 previewed first
        backHome(screen, home);
        home.pause().stop();
        screen = open(null, ReactorActivity.class, new Intent());
        // The core card's second row starts a document picker for images, which the shadow records
        // instead of launching.
        screen.coreCard.getChildAt(1).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        // Returning RESULT_OK with the image Uri stores it with the TAG_JARVIS_GALLERY prefix as
        // the centre icon and on the screen's iconUri.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image));
        assertEquals("TAG_JARVIS_GALLERY///" + image, AppUtils.getCenterIconPath(app));
        assertEquals("TAG_JARVIS_GALLERY///" + image, screen.iconUri);
        assertEquals(7, ((android.graphics.drawable.BitmapDrawable) HomeFragment.jarvisIcon.getDrawable()).getBitmap().getWidth());
        screen.findViewById(R.id.reactor_preview_button).performClick(); // previews the picture, not the core
        assertEquals("TAG_JARVIS_GALLERY///" + image, AppUtils.getCenterIconPath(app));
    }

    // ================================================================== (5) home widgets

    @Test
    public void homeWidgetPreviewedOnHomeIsKeptByApply() {
        ActivityController<MainActivity> home = startHome();
        HomeWidgetsActivity screen = open(home, HomeWidgetsActivity.class, new Intent());
        // The row order these tests rely on is chrono, weather, hud, battery, comms, orbit, plus
        // one more row.
        assertEquals(7, screen.widgetsCard.getChildCount());
        assertTrue(checked(screen.widgetsCard.getChildAt(0))); // chrono, the default
        assertFalse(crowned(screen.widgetsCard.getChildAt(1))); // weather is free
        assertTrue(crowned(screen.widgetsCard.getChildAt(5))); // orbit needs prime
        // Picking a widget starts a preview at once: the preset is written and the preview flag
        // set before home is shown.
        screen.widgetsCard.getChildAt(1).performClick();
        assertTrue(LanguageSettings.isPreviewActive(app));
        assertEquals("weather", AppUtils.getHomeWidget(app));
        backHome(screen, home);
        // Home's top container fragment shows the previewed preset.
        Fragment top = hud(home.get()).getChildFragmentManager().findFragmentByTag("home_top_container");
        assertEquals("weather", ((TopFragment) top).shownPreset);
        FrameLayout bar = home.get().findViewById(R.id.home_widget_preview_container);
        assertEquals(View.VISIBLE, bar.getVisibility());
        TextView apply = bar.findViewById(R.id.home_widget_preview_apply);
        assertEquals(app.getString(R.string.home_widget_preview_apply), apply.getText().toString());
        // Apply hides the bar, clears the flag and keeps the previewed widget.
        apply.performClick();
        assertEquals(View.GONE, bar.getVisibility());
        assertFalse(LanguageSettings.isPreviewActive(app));
        assertEquals("weather", AppUtils.getHomeWidget(app));
    }

    // ================================================================== rules

    @Test
    public void lockedItemsAreRefusedUnpaid() throws Exception {
        // The icon editor's Apply offers prime and saves nothing.
        installApp();
        installPack();
        EditIconActivity editor = open(null, EditIconActivity.class, new Intent()
                .putExtra("launchname", APP_CLS).putExtra("packagename", APP)
                .putExtra("compareString", "ComponentInfo{" + APP + "/" + APP_CLS + "}"));
        waitFor(() -> editor.sourceStrip.getChildCount() == 3);
        editor.sourceStrip.getChildAt(2).performClick();
        // With a pack source chosen on an unpaid install, Apply opens the prime dialog instead of
        // saving.
        editor.applyButton.performClick();
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(offer.isShowing());
        assertEquals(app.getString(R.string.prime_dialog_title), shadowOf(offer).getTitle().toString());
        assertTrue(AppUtils.getSourceEntries(app).isEmpty());
        assertFalse(editor.isFinishing());

        // The comms widget's options stay hidden while it is the preset.
        prefs().edit().putString("home_widget_type", "comms").commit();
        HomeWidgetsActivity widgets = open(null, HomeWidgetsActivity.class, new Intent());
        assertTrue(checked(widgets.widgetsCard.getChildAt(4)));
        assertEquals(View.GONE, widgets.commsCard.getVisibility());

        // A locked reactor core and a locked widget can be tried on home, but the bar offers Unlock.
        ActivityController<MainActivity> home = startHome();
        ReactorActivity reactor = open(home, ReactorActivity.class, new Intent());
        // A locked core's row holds a crown beside its icon; core 1's row holds only the icon.
        assertEquals(2, ((ViewGroup) reactor.styleRow.getChildAt(4)).getChildCount()); // icon and crown
        assertEquals(1, ((ViewGroup) reactor.styleRow.getChildAt(0)).getChildCount());
        reactor.styleRow.getChildAt(4).performClick(); // core 5
        backHome(reactor, home);
        FrameLayout bar = home.get().findViewById(R.id.reactor_preview_container);
        TextView unlock = bar.findViewById(R.id.reactor_preview_apply);
        assertEquals(app.getString(R.string.reactor_preview_unlock), unlock.getText().toString());
        assertEquals(View.VISIBLE, bar.findViewById(R.id.reactor_preview_locked_note).getVisibility());
        // Unlock starts the billing page and leaves the preview flag set.
        unlock.performClick();
        assertEquals(NewBillingPage.class.getName(),
                shadowOf(home.get()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ViewHelpers.isReactorPreviewActive(app));

        // Home is stopped again before the widgets screen opens, so backHome can restart it.
        home.pause().stop();
        HomeWidgetsActivity widgets2 = open(null, HomeWidgetsActivity.class, new Intent());
        widgets2.widgetsCard.getChildAt(5).performClick(); // orbit
        backHome(widgets2, home);
        TextView widgetUnlock = home.get().findViewById(R.id.home_widget_preview_apply);
        assertEquals(app.getString(R.string.home_widget_preview_unlock), widgetUnlock.getText().toString());
        widgetUnlock.performClick();
        assertEquals(NewBillingPage.class.getName(),
                shadowOf(home.get()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(LanguageSettings.isPreviewActive(app));
    }

    @Test
    public void cancelOnTheHomeBarsPutsBackWhatWasApplied() {
        // The saved base image is the value that cancel must restore.
        prefs().edit().putString(AppUtils.CENTER_ICON_KEY, "TAG_JARVIS_APP///JARVIS_3").commit();
        ActivityController<MainActivity> home = startHome();
        ReactorActivity reactor = open(home, ReactorActivity.class, new Intent());
        reactor.styleRow.getChildAt(1).performClick(); // core 2
        backHome(reactor, home);
        assertEquals("TAG_JARVIS_LIVE///CORE_2", AppUtils.getCenterIconPath(app));
        // Cancel restores the path saved before the preview, clears the flag and hides the bar.
        home.get().findViewById(R.id.reactor_preview_cancel).performClick();
        assertEquals("TAG_JARVIS_APP///JARVIS_3", AppUtils.getCenterIconPath(app));
        assertFalse(ViewHelpers.isReactorPreviewActive(app));
        assertEquals(View.GONE, home.get().findViewById(R.id.reactor_preview_container).getVisibility());

        home.pause().stop();
        HomeWidgetsActivity widgets = open(null, HomeWidgetsActivity.class, new Intent());
        widgets.widgetsCard.getChildAt(3).performClick(); // battery
        widgets.widgetsCard.getChildAt(2).performClick(); // then hud: the first saved widget stays
        backHome(widgets, home);
        home.get().findViewById(R.id.home_widget_preview_cancel).performClick();
        // Chrono, the widget before either pick, comes back after cancel.
        assertEquals("chrono", AppUtils.getHomeWidget(app));
        assertFalse(LanguageSettings.isPreviewActive(app));
    }

    @Test
    public void reactorPreviewLeftOpenIsUndoneOnAColdStart() {
        prefs().edit().putString(AppUtils.CENTER_ICON_KEY, "TAG_JARVIS_APP///JARVIS_2").commit();
        // No home is running when the preview starts, so no bar is ever answered.
        ReactorActivity reactor = open(null, ReactorActivity.class, new Intent());
        reactor.styleRow.getChildAt(2).performClick(); // core 3
        assertEquals("TAG_JARVIS_LIVE///CORE_3", AppUtils.getCenterIconPath(app));
        // The process dies before the bar is answered; a new one starts home.
        ViewHelpers.reactorPreviewActive = false;
        // A cold home start with the static flag clear still restores the centre icon saved before
        // the preview and hides the bar.
        MainActivity activity = startHome().get();
        assertEquals("TAG_JARVIS_APP///JARVIS_2", AppUtils.getCenterIconPath(app));
        assertFalse(ViewHelpers.isReactorPreviewActive(app));
        assertEquals(View.GONE, activity.findViewById(R.id.reactor_preview_container).getVisibility());
    }

    @Test
    public void iconPackMapsComponentsAndPerAppSourcesWin() {
        installApp();
        PackResources pack = installPack();
        // loadPack parses the appfilter into the static drawableMap keyed by component string;
        // both items are kept, including the unrelated one.
        IconPackLoader.loadPack(app, PACK);
        assertEquals("notes_icon", IconPackLoader.drawableMap.get("ComponentInfo{" + APP + "/" + APP_CLS + "}"));
        assertEquals(2, IconPackLoader.drawableMap.size());
        assertSame(pack.notesIcon, IconPackLoader.loadIcon(app, PACK, APP, APP_CLS, null));
        // A component the appfilter does not list gets null from the pack.
        assertNull(IconPackLoader.loadIcon(app, PACK, APP, "com.example.notes.Other", null));

        // With no per-app source saved, the built-in pack still yields an icon.
        assertNotNull(AppUtils.loadIcon(app, APP, APP_CLS, "jarvis_pack"));
        // A source saved by the icon editor wins over the global pack.
        AppUtils.saveIconSource(app, "ComponentInfo{" + APP + "/" + APP_CLS + "}//" + PACK + "//" + PackResources.NOTES_ICON);
        assertSame(pack.notesIcon, AppUtils.loadIcon(app, APP, APP_CLS, "jarvis_pack"));
    }
}
