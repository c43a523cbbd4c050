/*
 * Robolectric tests of the HUD home page's utility icons, centre taps, shortcut and badge slots,
 * static HUD helpers, return animation and orbit ring drawing. Each test first runs the shared
 * returning-user setup from HudHomeJobsTest, builds the home screen through it, acts on
 * HomeFragment's static views or the fragment's slots, and then checks the next started Intent,
 * toasts, dialogs or stored preferences. The news tests run a local HttpServer that serves an RSS
 * feed, an article page and a PNG, and point the "news_base_url" preference at it. Several tests
 * read HomeFragment statics, so they rely on the home screen having been built first.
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

/** The HUD home page's jobs, part 2: utility icons, taps, shortcuts, badges, return and HUD helpers. */
@RunWith(RobolectricTestRunner.class)
public class HudHomeJobs2Test {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shared fixture whose helpers (install, homeWith, tap, hud, waitFor) set up apps and the home
     * screen for every test here.
     */
    private final HudHomeJobsTest base = new HudHomeJobsTest();
    private final ListStore store = new ListStore(app);

    @Before
    public void returningUser() {
        // Runs before every test so each one starts from the same returning-user state that
        // HudHomeJobsTest prepares.
        base.returningUser();
    }

    private Intent next() {
        // Pops the oldest Intent started on the application since the last call, or null when none
        // is queued, so each call checks exactly one launch.
        return shadowOf(app).getNextStartedActivity();
    }

    private static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        // Delegates to HudHomeJobsTest's polling wait; needed where the activity under test loads
        // data off the main thread.
        HudHomeJobsTest.waitFor(done);
    }

    // utility icons

    private static String rss(String at) {
        // Builds a two-item feed whose links point back at the test server, so opening a story can
        // be checked against a known URL; only the first item's source carries a url attribute.
        return "<?xml version=\"1.0\"?><rss><channel><title>Top</title>"
                + "<item><title>Bridge opens</title><link>" + at + "a</link><source url=\"x\">TradeBulletin</source></item>"
                + "<item><title>Rain due</title><link>" + at + "b</link><source>daily_post</source></item>"
                + "</channel></rss>";
    }

    private static void serve(HttpServer server, String path, byte[] body) {
        // Registers a handler that answers every request under path with status 200 and the fixed
        // body; the length is sent up front so no chunking is used.
        server.createContext(path, exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
    }

    @Test
    public void theNewsIconOpensNewsWhichListsTheRegionsFeedFromTheServerSetting() throws Exception {
        // Port 0 asks the OS for any free port on the loopback address, which is read back below
        // to build the base URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A one-slot array lets the lambda record the query string of the most recent feed
        // request, so later asserts can see which region was asked for.
        String[] asked = new String[1];
        String at = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        server.createContext("/rss", exchange -> {
            asked[0] = exchange.getRequestURI().getQuery();
            byte[] body = rss(at).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        // The page's og:image is a relative path, so the test expects the news code to resolve it
        // against the page URL to reach /pic.png on this server.
        serve(server, "/a", "<html><head><meta property=\"og:image\" content=\"/pic.png\"></head></html>".getBytes(StandardCharsets.UTF_8));
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        // A real 4x3 PNG is encoded so the picture the news screen fetches decodes as an image.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(4, 3, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", png);
        serve(server, "/pic.png", png.toByteArray());
        server.start();
        try {
            MyApplication.getPrefs(app).edit().putString("news_base_url", at.substring(0, at.length() - 1)).commit();
            NewsRegionPrefs.getInstance(app).setRegion("GB", "en");
            base.homeWith();
            // utilIcon3 is the news icon; the tap must both start NewsActivity and arm the return
            // animation flag checked below.
            HudHomeJobsTest.tap(HomeFragment.utilIcon3);
            Intent started = next();
            assertEquals(NewsActivity.class.getName(), started.getComponent().getClassName());
            assertTrue(HomeFragment.pendingReturnAnimation);
            NewsActivity news = Robolectric.buildActivity(NewsActivity.class, started).setup().get();
            // The feed loads asynchronously, so the test polls until both items have a card.
            waitFor(() -> news.cardList.getChildCount() == 2);
            // The region set above as "GB" with language "en" must reach the server as these query
            // parameters.
            assertEquals("hl=en-GB&gl=GB&ceid=GB:en", asked[0]);
            assertEquals(NewsRegionPrefs.getInstance(app).getRegion().displayName(), news.titleView.getText().toString());
            ViewGroup card = (ViewGroup) news.cardList.getChildAt(0);
            // The source name "TradeBulletin" is shown split into words and upper-cased on the
            // first child of the card.
            assertEquals("TRADE BULLETIN", ((TextView) card.getChildAt(0)).getText().toString());
            assertEquals("Bridge opens", ((TextView) card.getChildAt(2)).getText().toString());
            // the story's picture: its page's og:image, remembered for the next visit
            waitFor(() -> card.getChildAt(1).getVisibility() == View.VISIBLE);
            // No handler serves /b, so the second story's page gives no picture and its image
            // child stays hidden.
            assertEquals(View.GONE, ((ViewGroup) news.cardList.getChildAt(1)).getChildAt(1).getVisibility());
            // The resolved image URL must be kept in the "jarvis_news_og_cache" preferences file.
            assertTrue(app.getSharedPreferences("jarvis_news_og_cache", 0).getAll().toString().contains("/pic.png"));
            card.performClick();
            Intent open = next();
            assertEquals(Intent.ACTION_VIEW, open.getAction());
            assertEquals(at + "a", open.getDataString());
            // another region, picked from the title, brings its own stories
            news.titleView.performClick();
            // The dialog is expected to list REGIONS in order, so the index of the "DE|de" entry
            // is also the item to click.
            int germany = NewsRegionPrefs.REGIONS.indexOf(NewsRegionPrefs.REGIONS.stream()
                    .filter(r -> r.key().equals("DE|de")).findFirst().get());
            shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(germany);
            // Waits for both the new query and the refilled list, since the old cards would
            // otherwise already satisfy the count.
            waitFor(() -> "hl=de&gl=DE&ceid=DE:de".equals(asked[0]) && news.cardList.getChildCount() == 2);
            assertEquals(NewsRegionPrefs.REGIONS.get(germany).displayName(), news.titleView.getText().toString());
        } finally {
            // Stopping with delay 0 frees the port at once, even when an assertion above failed.
            server.stop(0);
        }
    }

    @Test
    public void newsSaysSoWhenTheServerCannotBeReached() throws Exception {
        // Binding to port 0 and closing at once yields a port nothing listens on, so the fetch
        // fails with a refused connection.
        java.net.ServerSocket closed = new java.net.ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
        int port = closed.getLocalPort();
        closed.close();
        MyApplication.getPrefs(app).edit().putString("news_base_url", "http://127.0.0.1:" + port + "/").commit();
        NewsActivity news = Robolectric.buildActivity(NewsActivity.class).setup().get();
        // A single child is expected: the failure message, not a story card.
        waitFor(() -> news.cardList.getChildCount() == 1);
        assertEquals(app.getString(R.string.news_load_failed), ((TextView) news.cardList.getChildAt(0)).getText().toString());
        // Pins the fallback URL used when no "news_base_url" preference is set.
        assertEquals("http://localhost:8080/", NewsActivity.DEFAULT_BASE_URL);
    }

    @Test
    public void theMediaIconOpensTheWidgetWhichSaysNoMusicAppsWhenThereAreNone() throws Exception {
        base.homeWith();
        HudHomeJobsTest.tap(HomeFragment.utilIcon4);
        Intent started = next();
        assertEquals(MediaWidgetActivity.class.getName(), started.getComponent().getClassName());
        MediaWidgetActivity media = Robolectric.buildActivity(MediaWidgetActivity.class, started).setup().get();
        // The placeholder hides once the asynchronous look-up of music apps finishes; with none
        // installed the empty text says so.
        waitFor(() -> media.placeholderView.getVisibility() == View.GONE);
        assertEquals(app.getString(R.string.no_music_apps_installed), media.emptyText.getText().toString());
    }

    @Test
    public void theMediaWidgetListsMusicAppsAndSendsThePlayingSessionItsKeys() throws Exception {
        // Installs a player and registers it for ACTION_MAIN with CATEGORY_APP_MUSIC so the
        // widget's music-app query finds it.
        base.install("com.example.music", "com.example.music.Player");
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = app.getPackageManager().getPackageInfo("com.example.music", PackageManager.GET_ACTIVITIES).activities[0];
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_APP_MUSIC), info);
        // A controller for a fresh session, reported under the player's package, with a title and
        // a PLAYING state, is added to the session manager so the widget picks it as the active
        // session.
        MediaController controller = new MediaController(app, new MediaSession(app, "player").getSessionToken());
        shadowOf(controller).setPackageName("com.example.music");
        shadowOf(controller).setMetadata(new MediaMetadata.Builder().putString(MediaMetadata.METADATA_KEY_TITLE, "Song A").build());
        shadowOf(controller).setPlaybackState(new PlaybackState.Builder().setState(PlaybackState.STATE_PLAYING, 0, 1f).build());
        shadowOf((MediaSessionManager) app.getSystemService(Context.MEDIA_SESSION_SERVICE)).addController(controller);
        MediaWidgetActivity shown = Robolectric.buildActivity(MediaWidgetActivity.class).setup().get();
        // Waits until the widget has chosen a session and shown its title somewhere in the app
        // row.
        waitFor(() -> shown.activeSession != null && find(shown.appRow, "Song A") != null);
        // With an app found, the empty text is cleared to "".
        assertEquals("", shown.emptyText.getText().toString());
        assertNotNull(find(shown.appRow, "com.example.music"));
        find(shown.appRow, app.getString(R.string.media_play_pause)).performClick();
        // The play/pause button is expected to send a key press through AudioManager, which the
        // shadow records as dispatched media key events.
        List<KeyEvent> keys = shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getDispatchedMediaKeyEvents();
        // Two events make one press: the first carries KEYCODE_MEDIA_PLAY_PAUSE and the second is
        // ACTION_UP.
        assertEquals(2, keys.size());
        assertEquals(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, keys.get(0).getKeyCode());
        assertEquals(KeyEvent.ACTION_UP, keys.get(1).getAction());
    }

    private static View find(ViewGroup group, String text) {
        // Depth-first search returning the first TextView whose text equals text; contentEquals
        // compares the CharSequence so styled text still matches.
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && text.contentEquals(((TextView) child).getText())) return child;
            if (child instanceof ViewGroup) {
                View found = find((ViewGroup) child, text);
                if (found != null) return found;
            }
        }
        // Null means no descendant matched, which lets callers use it in both assertNotNull and
        // waitFor conditions.
        return null;
    }

    @Test
    public void theFlashlightIconTogglesTheTorchOrSaysTheDeviceHasNoFlash() throws Exception {
        MainActivity activity = base.homeWith();
        HudHomeJobsTest.tap(HomeFragment.utilIcon1);
        // Without FEATURE_CAMERA_FLASH the first tap only shows the incompatibility toast.
        assertEquals(app.getString(R.string.this_feature_is_incompatible_to_this_device), ShadowToast.getTextOfLatestToast());

        // Declaring the flash feature and adding camera "0" lets the next tap reach
        // CameraManager's torch.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        CameraManager cameras = (CameraManager) activity.getSystemService(Context.CAMERA_SERVICE);
        shadowOf(cameras).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        HudHomeJobsTest.tap(HomeFragment.utilIcon1);
        // Each tap flips torch mode on camera "0": the first turns it on and updates the HUD text
        // and glow, the second turns it off.
        assertTrue(shadowOf(cameras).getTorchMode("0"));
        assertEquals(app.getString(R.string.flash_on), HomeFragment.jarvisText.getText().toString());
        assertEquals(View.VISIBLE, HomeFragment.jarvisGlowView.getVisibility());
        HudHomeJobsTest.tap(HomeFragment.utilIcon1);
        assertFalse(shadowOf(cameras).getTorchMode("0"));
        assertEquals(app.getString(R.string.flash_off), HomeFragment.jarvisText.getText().toString());
    }

    // taps of HomeClickListener

    @Test
    public void theGearCentreIconSearchTextAndLabelDoTheirJobs() throws Exception {
        base.homeWith();
        // Each tap or long-press below must start exactly one activity, which next() pops in
        // order.
        HomeFragment.settingsIcon2.performClick();
        assertEquals(SettingsPage2.class.getName(), next().getComponent().getClassName());
        HomeFragment.jarvisIcon.performClick();
        assertEquals(AssistantActivity.class.getName(), next().getComponent().getClassName());
        HomeFragment.jarvisIcon.performLongClick();
        assertEquals(zennotec.launcher.jarvis.settings.ReactorActivity.class.getName(), next().getComponent().getClassName());
        HomeFragment.searchText.performClick();
        // The search text expands the drag-top panel through an animation, so the looper is run a
        // second ahead before checking the state.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(github.chenupt.dragtoplayout.DragTopLayout.PanelState.EXPANDED, HomeFragment.dragTopLayout.panelState);
        HomeFragment.jarvisTextLayout.performClick();
        // Tapping the label opens an AlertDialog whose EditText sets the new home text.
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        EditText input = find(dialog.getWindow().getDecorView());
        input.setText("FRIDAY");
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets the positive button's work finish before checking that the text is both saved under
        // "jarvis_home_text" and shown.
        ShadowLooper.idleMainLooper();
        assertEquals("FRIDAY", MyApplication.getPrefs(app).getString("jarvis_home_text", null));
        assertEquals("FRIDAY", HomeFragment.jarvisText.getText().toString());
    }

    private static EditText find(View view) {
        // Returns the first EditText in depth-first order under view, or null if there is none.
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    // slots: shortcuts, drags

    @Test
    public void aPinnedShortcutSlotLaunchesItsIntentAndCarriesItsBadgeAtTheIcon() throws Exception {
        base.install("com.example.one", "com.example.one.Main");
        // The slot string holds the package, an intent URI and the label "Open"; the extra value
        // "a//b" contains the "//" used between fields, so the launch must keep it intact.
        MainActivity activity = base.homeWith("SHORTCUT//com.example.one//#Intent;component=com.example.one/.Main;S.k=a//b;end|~|Open");
        RelativeLayout slot = HudHomeJobsTest.hud(activity).homeSlots.get(0);
        slot.performClick();
        Intent started = next();
        assertEquals("com.example.one.Main", started.getComponent().getClassName());
        // The extra survives parsing, so the stored intent is rebuilt with its extras.
        assertEquals("a//b", started.getStringExtra("k"));
        // the arrow badge is anchored to the icon even in slot 0 (an id of 0 anchors nothing)
        View icon = slot.getChildAt(0);
        RelativeLayout.LayoutParams badge = (RelativeLayout.LayoutParams) slot.getChildAt(1).getLayoutParams();
        assertTrue(icon.getId() != 0);
        assertEquals(icon.getId(), badge.getRule(RelativeLayout.ALIGN_BOTTOM));
    }

    @Test
    public void unreadBadgesShowOnlyForPrimeUsersWhoTurnedThemOn() throws Exception {
        base.install("com.example.one", "com.example.one.Main");
        MainActivity activity = base.homeWith("TAG_APP//com.example.one//com.example.one.Main");
        // Two notifications for the app are posted before the listener connects, so the badge
        // count should be 2 once badges are allowed.
        JarvisNotificationListenerService service = Robolectric.setupService(JarvisNotificationListenerService.class);
        android.app.Notification note = new android.app.Notification.Builder(app, "c").setSmallIcon(android.R.drawable.star_on).build();
        shadowOf(service).addActiveNotification("com.example.one", 1, note);
        shadowOf(service).addActiveNotification("com.example.one", 2, note);
        service.onListenerConnected();
        ShadowLooper.idleMainLooper();
        RelativeLayout slot = HudHomeJobsTest.hud(activity).homeSlots.get(0);
        // Without prime status and the "notification_badges_enabled" flag, no view tagged
        // BadgeHelper.TAG is added to the slot.
        assertNull(slot.findViewWithTag(unnamed.BadgeHelper.TAG));
        // Both conditions are turned on, then a posted notification prompts a refresh.
        unnamed.AppUtils.savePrime(app, true);
        app.getSharedPreferences("Mypref", 0).edit().putBoolean("notification_badges_enabled", true).commit();
        service.onNotificationPosted(null);
        ShadowLooper.idleMainLooper();
        // The slot is fetched again because the refresh may rebuild the slot views.
        slot = HudHomeJobsTest.hud(activity).homeSlots.get(0);
        assertEquals("2", ((TextView) slot.findViewWithTag(unnamed.BadgeHelper.TAG)).getText().toString());
    }

    @Test
    public void theStaticHelpersCollapseShrinkResizeAndPulseTheHud() throws Exception {
        base.homeWith();
        // Collapsing moves the top container up by a full screen height; the looper runs a second
        // so the animation ends, and a 1-pixel tolerance allows for rounding.
        HomeFragment.setHudExpanded(false, false, null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(-HomeFragment.screenHeight, HomeFragment.topContainer.getTranslationY(), 1f);
        HomeFragment.setHudExpanded(true, true, null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(0f, HomeFragment.topContainer.getTranslationY(), 1f);

        // Passing true switches the centre label to the music text and false back to the default
        // label.
        HomeFragment.animateHomeIcons(app, true);
        assertEquals(app.getString(R.string.music_spaced_str), HomeFragment.jarvisText.getText().toString());
        HomeFragment.animateHomeIcons(app, false);
        assertEquals(app.getString(R.string.jarvis_str), HomeFragment.jarvisText.getText().toString());

        // The centre icon's width is that percent of the screen width; with a width of 1080, 40
        // gives 432.
        HomeFragment.updateCenterIcon(app, 40, true);
        assertEquals(HomeFragment.screenWidth * 40 / 100, HomeFragment.jarvisIcon.getLayoutParams().width);

        // updatePulse rebuilds the pulse container from preferences: a count of 5 gives one
        // PulsatorLayout with count 5, and "pulse_on_off" false leaves the container empty.
        MyApplication.getPrefs(app).edit().putInt("pulse_count", 5).commit();
        HomeFragment.updatePulse(app);
        assertEquals(5, ((pl.bclogic.pulsator4droid.library.PulsatorLayout) HomeFragment.pulseContainer.getChildAt(0)).getCount());
        MyApplication.getPrefs(app).edit().putBoolean("pulse_on_off", false).commit();
        HomeFragment.updatePulse(app);
        assertEquals(0, HomeFragment.pulseContainer.getChildCount());
    }

    @Test
    public void comingBackFromAnAppPlaysTheChosenReturnAnimationOnce() throws Exception {
        // The home screen is built directly from a HOME intent, since the return animation runs on
        // resume of MainActivity.
        org.robolectric.android.controller.ActivityController<MainActivity> controller = Robolectric.buildActivity(
                MainActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup();
        ShadowLooper.idleMainLooper();
        // Setting the flag before pause and resume stands for coming back from a launched app;
        // resume must clear it so the animation plays once.
        HomeFragment.pendingReturnAnimation = true;
        controller.pause();
        controller.resume();
        assertFalse(HomeFragment.pendingReturnAnimation);
        // which_return_anim 1: the ring fades in from nothing
        assertEquals(0f, HomeFragment.appsCircle.getAlpha(), 0.01f);
        // Two seconds of looper time let the fade finish at full opacity.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(1f, HomeFragment.appsCircle.getAlpha(), 0.01f);
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void theOrbitRingDrawsItsTwoAccentArcsBetweenTheSlots() throws Exception {
        base.homeWith();
        // A short idle lets the ring get laid out so getWidth() is non-zero.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        zennotec.launcher.jarvis.hud.HudOrbitRingView ring = HomeFragment.appsCircle;
        int size = ring.getWidth();
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(size, size, android.graphics.Bitmap.Config.ARGB_8888);
        ring.draw(new android.graphics.Canvas(bitmap));
        // Sample circle: 0.4875 of the width less half of max(1, 1.04% of the width); for a width
        // of 400 this is 195 - 4.16/2 = 192.92.
        float radius = size * 0.4875f - Math.max(1f, size * 0.0104f) / 2f;
        int drawn = 0;
        // Samples 3600 points, one each tenth of a degree, counting those with any opacity; more
        // than 20 means over 2 degrees of drawn arc.
        for (int tenth = 0; tenth < 3600; tenth++) {
            if (alpha(bitmap, tenth / 10.0, radius) > 0) drawn++;
        }
        // two thin arcs, seen between the slots: not at the bottom, not behind the slot at 180
        // degrees, and not filled inside
        assertTrue(drawn > 20);
        assertEquals(0, alpha(bitmap, 90, radius));
        assertEquals(0, alpha(bitmap, 180, radius));
        assertEquals(0, alpha(bitmap, 0, radius * 0.7f));
    }

    private static int alpha(android.graphics.Bitmap bitmap, double degrees, float radius) {
        // Angles start at the positive x axis and, as screen y grows downward, 90 degrees is the
        // bottom of the ring and 180 the left side.
        float centre = bitmap.getWidth() / 2f;
        // Coordinates are rounded to the nearest pixel, so the sample must fall inside the bitmap,
        // which holds while radius is under half the width.
        return android.graphics.Color.alpha(bitmap.getPixel(Math.round(centre + radius * (float) Math.cos(Math.toRadians(degrees))),
                Math.round(centre + radius * (float) Math.sin(Math.toRadians(degrees)))));
    }
}
