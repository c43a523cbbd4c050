/*
 * Tests the live background picker and the home screen behind it. openPicker sets
 * AppUtils.openLiveBackgroundPending, starts MainActivity with a home intent, skips started
 * intents until the one for LiveBackgroundActivity, and builds the picker from it. The home
 * activity is kept in a field so tests can check what it shows after the picker applies a choice.
 * A choice is made by clicking a card and then the apply button. The results are read back through
 * EmojiInitTask for type and mode, through AppConstants for the overlay colour, and from the
 * "jarvis_live_bg" preferences for the pause timeout.
 */
package zennotec.launcher.jarvis.livebg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import unnamed.AppConstants;
import unnamed.AppUtils;
import unnamed.EmojiInitTask;
import unnamed.HelperHolder;
import zennotec.launcher.jarvis.LiveBackgroundActivity;
import zennotec.launcher.jarvis.MainActivity;
import zennotec.launcher.jarvis.MyApplication;
import zennotec.launcher.jarvis.NewBillingPage;

/** The live background jobs: the picker as the home screen opens it, and the home screen behind it. */
@RunWith(RobolectricTestRunner.class)
public class LiveBackgroundJobsTest {
    /**
     * The shadow of this application records the activities the home screen and picker start.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by each openPicker call. Tests inspect its liveBackground and container after applying a
     * choice.
     */
    private MainActivity home;
    /**
     * Kept so a test can drive the picker's lifecycle, for example pausing it.
     */
    private ActivityController<LiveBackgroundActivity> pickerController;

    @Before
    public void returningUser() {
        // Committed before any activity is built: intro and onboarding are marked done and web
        // search suggestions are turned off.
        MyApplication.getPrefs(app).edit().putBoolean("intro_showcase_shown_v1", true)
                .putBoolean("onboarding_completed", true).putBoolean("web_search_suggestions_enabled", false).commit();
        // the manager is process-wide: let it take this test's application
        HelperHolder.INSTANCE.helper = null;
    }

    /** The home screen starts and, with the request flag set, opens the picker. */
    private LiveBackgroundActivity openPicker() {
        // The home screen reads this flag during setup, clears it as asserted below, and starts
        // the picker.
        AppUtils.openLiveBackgroundPending = true;
        Intent homeIntent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).setPackage(app.getPackageName());
        home = Robolectric.buildActivity(MainActivity.class, homeIntent).setup().get();
        ShadowLooper.idleMainLooper();
        assertFalse(AppUtils.openLiveBackgroundPending);
        Intent started;
        // The home screen may start other activities first. The loop discards them until it finds
        // the picker's intent or the queue runs empty.
        do {
            started = shadowOf(app).getNextStartedActivity();
        } while (started != null && !LiveBackgroundActivity.class.getName().equals(started.getComponent().getClassName()));
        assertNotNull("the home screen opened the picker", started);
        pickerController = Robolectric.buildActivity(LiveBackgroundActivity.class, started).setup();
        ShadowLooper.idleMainLooper();
        return pickerController.get();
    }

    /**
     * Maps a background type to its card position by scanning the twelve BACKGROUND_TYPES entries.
     * An unknown type fails the test with that type as the message.
     */
    private static int cardIndex(int type) {
        for (int i = 0; i < 12; i++) if (LiveBackgroundActivity.BACKGROUND_TYPES[i] == type) return i;
        throw new AssertionError(type);
    }

    /**
     * Follows the user path of card then apply. Idling lets the home screen receive the change and
     * rebuild before the asserts.
     */
    private void apply(LiveBackgroundActivity picker, int type) {
        picker.cardLayouts[cardIndex(type)].performClick();
        picker.applyButton.performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void twelveCardsPreviewTheirOwnBackgroundsWhileVisibleWithBadges() {
        LiveBackgroundActivity picker = openPicker();
        Set<Class<?>> kinds = new HashSet<>();
        for (int i = 0; i < 12; i++) {
            assertNotNull(picker.cardLayouts[i]);
            // Cards of non-live types have no preview view. Live cards host their preview directly
            // inside the card layout.
            if (LiveBackgroundActivity.isLiveType(LiveBackgroundActivity.BACKGROUND_TYPES[i])) {
                assertNotNull(LiveBackgroundActivity.BACKGROUND_NAMES[i], picker.cardBackgrounds[i]);
                assertSame(picker.cardLayouts[i], picker.cardBackgrounds[i].getParent());
                kinds.add(picker.cardBackgrounds[i].getClass());
            } else {
                assertNull(picker.cardBackgrounds[i]);
            }
        }
        // The live previews span ten different background classes.
        assertEquals(10, kinds.size());
        // the first live card is on screen, the last is not
        assertTrue(picker.cardBackgrounds[1].isRunning);
        assertFalse(picker.cardBackgrounds[10].isRunning);
        // Scrolling by the container's height brings the last cards into view. Visibility then
        // starts card 10 and stops card 1.
        picker.scrollView.scrollTo(0, picker.cardContainer.getHeight());
        ShadowLooper.idleMainLooper();
        assertTrue(picker.cardBackgrounds[10].isRunning);
        assertFalse(picker.cardBackgrounds[1].isRunning);
        // leaving the screen stops every preview
        pickerController.pause();
        assertFalse(picker.cardBackgrounds[10].isRunning);

        // Card 0 is the active saved default, card 1 is free, and cards 2 to 11 require Prime.
        assertEquals("ACTIVE", picker.badgeViews[0].getText().toString());
        assertEquals("FREE", picker.badgeViews[1].getText().toString());
        for (int i = 2; i < 12; i++) assertEquals("PRIME", picker.badgeViews[i].getText().toString());
    }

    @Test
    public void applyStoresTheChoiceAndTheHomeScreenShowsItPausingWhenHiddenAndWakingOnTouch() {
        LiveBackgroundActivity picker = openPicker();
        assertNull(home.liveBackground);
        // the pause time is chosen first: 15 s
        picker.pausePills.getChildAt(0).performClick();
        assertEquals("15s", picker.pauseValue.getText().toString());
        // Type 2 is the free particle drift. Mode 0 is saved alongside it.
        apply(picker, 2);
        EmojiInitTask manager = EmojiInitTask.getInstance(app);
        assertEquals(2, manager.getSavedType());
        assertEquals(0, manager.getMode());
        // the broadcast rebuilt the home screen's background behind its pages
        assertTrue(home.liveBackground instanceof ParticleDriftBackground);
        assertSame(home.liveBackgroundContainer, home.liveBackground.getParent());
        assertTrue(home.liveBackground.isAnimating());
        assertEquals("ACTIVE", picker.badgeViews[1].getText().toString());

        // no touch for 15 s: the animation rests; a touch wakes it
        ShadowLooper.idleMainLooper(16, java.util.concurrent.TimeUnit.SECONDS);
        assertFalse(home.liveBackground.isAnimating());
        assertFalse(((ParticleDriftBackground) home.liveBackground).running);
        long t = SystemClock.uptimeMillis();
        // A down event through the home activity's dispatchTouchEvent restarts the animation.
        home.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertTrue(home.liveBackground.isAnimating());

        // hidden: paused; back: running again
        BaseLiveBackground shown = home.liveBackground;
        // onPause and onResume are invoked by reflection on the home activity alone, without
        // moving it through an activity controller.
        ReflectionHelpers.callInstanceMethod(home, "onPause");
        assertFalse(shown.isAnimating());
        ReflectionHelpers.callInstanceMethod(home, "onResume");
        assertTrue(home.liveBackground.isAnimating());
    }

    @Test
    public void lockedTypesAreRefusedUnpaidAndTheStillAndParticleTypesAreNot() {
        LiveBackgroundActivity picker = openPicker();
        // Each of these types, including -2, starts the billing page and leaves the saved type at
        // 0. Nothing appears on the home screen.
        for (int type : new int[]{1, 3, 4, 5, 6, 11, 12, 13, 14, -2}) {
            apply(picker, type);
            Intent started = shadowOf(app).getNextStartedActivity();
            assertEquals(NewBillingPage.class.getName(), started.getComponent().getClassName());
            assertEquals(0, EmojiInitTask.getInstance(app).getSavedType());
        }
        assertNull(home.liveBackground);
        apply(picker, 2);
        assertEquals(2, EmojiInitTask.getInstance(app).getSavedType());
        // Returning to type 0 saves it and leaves the home screen with no live background view.
        apply(picker, 0);
        assertEquals(0, EmojiInitTask.getInstance(app).getSavedType());
        assertNull(home.liveBackground);
    }

    @Test
    public void dullnessSetsTheOverlayAlphaAndIsHiddenForTheStillBackground() {
        LiveBackgroundActivity picker = openPicker();
        // Dullness is hidden while the still default is selected, and the bar starts at 50.
        assertEquals(View.GONE, picker.dullnessControl.getVisibility());
        assertEquals(50, picker.dullnessSeekBar.getProgress());
        apply(picker, 2);
        // The stored values fit percent × 255 / 100 rounded: 50 gives 127.5, shown as 0x80, and 40
        // gives 102, which is 0x66.
        assertEquals(0x80, Color.alpha(home.liveBackground.overlayColor)); // unstored: the 50 % shown
        assertEquals(View.VISIBLE, picker.dullnessControl.getVisibility());
        SeekBar bar = picker.dullnessSeekBar;
        bar.setProgress(40);
        assertEquals("40%", picker.dullnessValue.getText().toString());
        // setProgress only updates the label. Saving and the home rebuild happen when
        // onStopTrackingTouch fires, called here through the shadow's listener.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        ShadowLooper.idleMainLooper();
        assertEquals("#66000000", AppConstants.getSavedOverlayColor(app));
        // the home screen's background was rebuilt with the new dim overlay
        assertEquals(0x66, Color.alpha(home.liveBackground.overlayColor));
        // The saved value is an #AARRGGBB black whose alpha comes from the percentage. The bounds
        // 100 and 0 give FF and 00.
        AppConstants.saveOverlayColor(app, 100);
        assertEquals("#FF000000", AppConstants.getSavedOverlayColor(app));
        AppConstants.saveOverlayColor(app, 0);
        assertEquals("#00000000", AppConstants.getSavedOverlayColor(app));
        // Re-selecting the still card hides both the dullness and the pause controls.
        picker.cardLayouts[0].performClick();
        assertEquals(View.GONE, picker.dullnessControl.getVisibility());
        assertEquals(View.GONE, picker.pauseControl.getVisibility());
    }

    @Test
    public void pausePillsStoreTheTimeoutDefaultingToOneMinuteAndNeverKeepsRunning() {
        LiveBackgroundActivity picker = openPicker();
        // The default of 60 seconds shows as "1 min", and pill 2 is highlighted white.
        assertEquals(60, picker.pauseAfterSeconds);
        assertEquals("1 min", picker.pauseValue.getText().toString());
        assertEquals(6, picker.pausePills.getChildCount());
        assertEquals(Color.WHITE, picker.pauseOptionViews[2].getCurrentTextColor());
        // Pill 4 stores 300 seconds under "pause_after_seconds". The chosen pill turns white and
        // the previous one drops to 0xB3FFFFFF, which is white at about 70 % alpha (179 of 255).
        picker.pausePills.getChildAt(4).performClick();
        assertEquals("5 min", picker.pauseValue.getText().toString());
        assertEquals(300, app.getSharedPreferences("jarvis_live_bg", 0).getInt("pause_after_seconds", 0));
        assertEquals(Color.WHITE, picker.pauseOptionViews[4].getCurrentTextColor());
        assertEquals(0xB3FFFFFF, picker.pauseOptionViews[2].getCurrentTextColor());
        // a new background parks after the chosen time; with "never" it keeps running
        apply(picker, 2);
        picker.pausePills.getChildAt(1).performClick();
        // After pill 1 (30 s), a freshly created type 2 background has a 30000 ms park delay.
        assertEquals(30000L, EmojiInitTask.create(app, 2).parkDelayMs);
        picker.pausePills.getChildAt(5).performClick();
        assertEquals("never", picker.pauseValue.getText().toString());
        // After "never" is chosen, the reloaded background has a park delay of 0 and still
        // animates after 70 s of looper time.
        home.reloadLiveBackground();
        assertEquals(0L, home.liveBackground.parkDelayMs);
        ShadowLooper.idleMainLooper(70, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(home.liveBackground.isAnimating());
    }

    @Test
    public void theMatrixRainCustomiserStoresSpeedAndGlitchWhileItsPreviewRains() {
        LiveBackgroundActivity picker = openPicker();
        // The customise button appears only once the matrix rain card is selected.
        assertEquals(View.GONE, picker.customizeRainButton.getVisibility());
        picker.cardLayouts[cardIndex(MatrixRainBackground.MODE)].performClick();
        assertEquals(View.VISIBLE, picker.customizeRainButton.getVisibility());
        picker.customizeRainButton.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's preview, speed bar and glitch checkbox are found by class, not by id.
        MatrixRainBackground preview = find(dialog.getWindow().getDecorView(), MatrixRainBackground.class);
        SeekBar speed = find(dialog.getWindow().getDecorView(), SeekBar.class);
        android.widget.CheckBox glitch = find(dialog.getWindow().getDecorView(), android.widget.CheckBox.class);
        // The speed bar starts at 30. Setting it to 75 gives the preview a speed of 0.8, and
        // clicking the checkbox turns glitch mode on.
        assertEquals(30, speed.getProgress());
        speed.setProgress(75);
        glitch.performClick();
        assertEquals(0.8f, preview.speed, 0.001f);
        assertTrue(preview.glitchMode);
        // MatrixRainTask's pulses and frames make it rain in the preview
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(preview.activeColumns() > 0);
        // The positive button closes the dialog, stops the preview and stores both settings. A
        // fresh background from EmojiInitTask.create shows them.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertFalse(preview.isRunning);
        MatrixRainBackground stored = (MatrixRainBackground) EmojiInitTask.create(app, MatrixRainBackground.MODE);
        assertEquals(0.8f, stored.speed, 0.001f);
        assertTrue(stored.glitchMode);
    }

    @Test
    public void setAsWallpaperOffersTheServiceWhichThenDrawsTheChoice() throws Exception {
        LiveBackgroundActivity picker = openPicker();
        // Discards earlier intents so the next one read is the wallpaper chooser.
        shadowOf(app).clearNextStartedActivities();
        picker.cardLayouts[1].performClick();
        // For card 1 the apply button offers the system wallpaper instead. It starts
        // ACTION_CHANGE_LIVE_WALLPAPER naming this app's service.
        assertEquals("SET AS WALLPAPER", picker.applyButton.getText().toString());
        picker.applyButton.performClick();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.getAction());
        ComponentName service = new ComponentName(app, JarvisBackgroundWallpaperService.class);
        assertEquals(service, chooser.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        // still pending until the system wallpaper is this service
        assertTrue(picker.hasPendingChange());

        // The choice is already saved as type 2 while the change is still pending.
        assertEquals(2, EmojiInitTask.getInstance(app).getSavedType());
        // the system finds the service through its manifest entry and wallpaper XML
        android.content.pm.ServiceInfo info = app.getPackageManager().getServiceInfo(service,
                android.content.pm.PackageManager.GET_META_DATA);
        assertEquals(android.Manifest.permission.BIND_WALLPAPER, info.permission);
        // Loads the XML resource whose id is stored under the wallpaper service's meta-data key.
        android.content.res.XmlResourceParser xml = app.getResources().getXml(
                info.metaData.getInt(android.service.wallpaper.WallpaperService.SERVICE_META_DATA));
        // Skips the start-of-document and any other events up to the root tag.
        int event = xml.next();
        while (event != org.xmlpull.v1.XmlPullParser.START_TAG) event = xml.next();
        assertEquals("wallpaper", xml.getName());

        // the service draws the chosen background while visible
        JarvisBackgroundWallpaperService wallpaper = Robolectric.setupService(JarvisBackgroundWallpaperService.class);
        // onCreateEngine is called directly, and the result is cast to BackgroundEngine to reach
        // its background field.
        JarvisBackgroundWallpaperService.BackgroundEngine engine =
                (JarvisBackgroundWallpaperService.BackgroundEngine) wallpaper.onCreateEngine();
        engine.onVisibilityChanged(true);
        assertTrue(engine.background instanceof ParticleDriftBackground);
        assertTrue(engine.background.isAnimating());
        engine.onVisibilityChanged(false);
        assertFalse(engine.background.isAnimating());
    }

    /**
     * Returns the first view of the given class or a subclass in depth-first order, or null.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
