/*
 * Theme flows driven end to end under Robolectric: the tone gallery, the preview bar it opens on
 * the home screen, theme data passed in the home intent, the premium catalogue, the theme studio
 * and an assistant command. Before each test the first-run flags are set, the static preview flag
 * is cleared and the ThemeManager singleton is dropped; after each test the local HTTP server is
 * stopped and the static studio flag is cleared. Helpers chain together: drain() empties the
 * record of started activities so that getNextStartedActivity() returns what the next click
 * opened, and startHome() keeps its controller so later steps can pause, resume or deliver new
 * intents to the same home screen. serveThemes() starts a local server and points the theme base
 * URL at it, and waitFor() polls for results that arrive from other threads.
 */
package zennotec.launcher.jarvis.themes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.Callable;

import unnamed.AppUtils;
import unnamed.HomeFragment;
import unnamed.SettingsStore;
import zennotec.launcher.jarvis.MainActivity;
import zennotec.launcher.jarvis.MyApplication;
import zennotec.launcher.jarvis.NewBillingPage;
import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.assistant.AssistantActivity;
import zennotec.launcher.jarvis.homepage.JarvisHomeFragment;
import zennotec.launcher.jarvis.settings.PremiumThemesActivity;
import zennotec.launcher.jarvis.settings.SettingsPage2;
import zennotec.launcher.jarvis.settings.ThemePreviewActivity;
import zennotec.launcher.jarvis.settings.ThemesActivity;
import zennotec.launcher.jarvis.themes.studio.ThemeStudioController;
import zennotec.launcher.jarvis.themes.tone.JarvisTone;
import zennotec.launcher.jarvis.themes.tone.JarvisTones;
import zennotec.launcher.jarvis.themes.tone.ThemePreviewSession;

/** Themes: tone gallery, preview bar on home, theme preview, premium themes, studio. */
@RunWith(RobolectricTestRunner.class)
public class ThemesJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * MAIN with the HOME category, limited to this app's package, so MainActivity is started the
     * way the launcher itself is.
     */
    private final Intent homeIntent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
            .setPackage(RuntimeEnvironment.getApplication().getPackageName());

    @Before
    public void returningUser() {
        // commit() writes synchronously, so these values are in place before any activity is
        // built.
        prefs().edit().putBoolean("intro_showcase_shown_v1", true).putBoolean("onboarding_completed", true)
                .putBoolean("web_search_suggestions_enabled", false).commit();
        // Static state outlives a single test: a preview flag or a ThemeManager left over from an
        // earlier test would otherwise carry over.
        ThemePreviewSession.begunInProcess = false;
        // One application per process on a device; each test here has its own.
        org.robolectric.util.ReflectionHelpers.setStaticField(ThemeManager.class, "instance", null);
    }

    /**
     * Null unless serveThemes ran; stopServer checks for that.
     */
    private HttpServer server;

    @After
    public void stopServer() {
        if (server != null) server.stop(0);
        // The studio flag is static; left true, the next test's home screen would open the studio.
        ThemeStudioController.open = false;
    }

    /** Serves a catalogue and one image on 127.0.0.1; the theme server setting points at it. */
    private void serveThemes(String catalogue) throws Exception {
        // The same crown image is sent for every .png request; the path is relative to the module
        // directory the tests run from.
        byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/d_crown.png"));
        // Port 0 lets the system choose a free port; the real port is read back when the base URL
        // is written.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // Requests are answered by path suffix: catalog.json gets the catalogue, any .png gets
            // the image, and everything else gets 404.
            byte[] body = path.endsWith("catalog.json") ? catalogue.getBytes(StandardCharsets.UTF_8)
                    : path.endsWith(".png") ? png : null;
            if (body == null) {
                // A length of -1 sends no body.
                exchange.sendResponseHeaders(404, -1);
            } else {
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        server.start();
        // The base URL ends in "/" so relative paths such as "catalog.json" or "img/center.png"
        // resolve under the server root.
        prefs().edit().putString(ThemeManager.KEY_BASE_URL,
                "http://127.0.0.1:" + server.getAddress().getPort() + "/").commit();
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        // Up to 250 rounds of a 20 ms sleep plus 20 ms of main-looper time, about 5 s of real
        // sleep in total. The sleep gives background threads real time; idling runs anything they
        // posted to the paused main looper.
        for (int i = 0; i < 250 && !done.call(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        // Checked once more after the loop, so a condition that is never reached fails with a
        // message instead of passing silently.
        assertTrue("condition not reached", done.call());
    }

    private SharedPreferences prefs() {
        return MyApplication.getPrefs(app);
    }

    private ActivityController<MainActivity> homeController;

    private MainActivity startHome(Intent intent) {
        // The controller is kept so that tests can later pause, resume or send newIntent to this
        // same home screen.
        homeController = Robolectric.buildActivity(MainActivity.class, intent).setup();
        // Runs tasks posted during setup, so the home screen has settled before it is inspected.
        ShadowLooper.idleMainLooper();
        return homeController.get();
    }

    private void drain() {
        // The empty loop body is intended: each call removes one recorded start, and the loop ends
        // when none are left.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what a start itself opened
        }
    }

    private ThemesActivity openGallery() {
        ThemesActivity gallery = Robolectric.buildActivity(ThemesActivity.class,
                new Intent(app, ThemesActivity.class)).setup().get();
        ShadowLooper.idleMainLooper();
        return gallery;
    }

    private static View card(ThemesActivity gallery, String name) {
        // A card is matched by its displayed name, so renaming a tone changes which card a test
        // clicks.
        for (int i = 0; i < gallery.themeGrid.getChildCount(); i++) {
            View card = gallery.themeGrid.getChildAt(i);
            if (name.equals(((TextView) card.findViewById(R.id.theme_name)).getText().toString())) return card;
        }
        throw new AssertionError("no card " + name);
    }

    /** Picks a tone in the gallery and arrives home with the preview bar for it. */
    private MainActivity previewFromGallery(String toneName) {
        ThemesActivity gallery = openGallery();
        // Drained first so the next recorded start is the one caused by the card click.
        drain();
        card(gallery, toneName).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // MAIN and HOME are added to the started intent so it reaches MainActivity as a home
        // intent.
        return startHome(started.addCategory(Intent.CATEGORY_HOME).setAction(Intent.ACTION_MAIN));
    }

    private static FrameLayout bar(MainActivity home) {
        return home.findViewById(R.id.theme_preview_container);
    }

    @Test
    public void galleryOpensOnSavedToneWithFreeFirstBadgesCheckAndCoach() {
        prefs().edit().putString(AppUtils.TONE_KEY, "daylight").commit();
        ThemesActivity gallery = openGallery();
        // Daylight is saved, so the gallery opens on the tab holding it; the grid size is compared
        // with JarvisTones.byTone(2).
        assertEquals(2, gallery.selectedTab);
        assertTrue(gallery.tabContainer.getChildAt(2).isSelected());
        GridLayout grid = gallery.themeGrid;
        assertEquals(2, grid.getColumnCount());
        assertEquals(JarvisTones.byTone(2).size(), grid.getChildCount());
        View first = grid.getChildAt(0);
        assertEquals("Daylight", ((TextView) first.findViewById(R.id.theme_name)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.theme_free).getVisibility());
        assertEquals(View.VISIBLE, first.findViewById(R.id.theme_check).getVisibility());
        View last = grid.getChildAt(grid.getChildCount() - 1);
        assertEquals(View.VISIBLE, last.findViewById(R.id.theme_lock).getVisibility());
        assertEquals(View.GONE, last.findViewById(R.id.theme_check).getVisibility());
        // The coach counter was not set in this test, unlike the test that sets it to 3 and
        // expects the coach hidden.
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.tone_coach).getVisibility());

        gallery.tabContainer.getChildAt(0).performClick();
        assertEquals(0, gallery.selectedTab);
        assertEquals(JarvisTones.byTone(0).size(), grid.getChildCount());
        // The header back button finishes the gallery.
        gallery.findViewById(R.id.dsHeaderBack).performClick();
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void pickedToneIsPreviewedOnHomeAndApplyRecoloursHome() {
        prefs().edit().putString(AppUtils.TONE_KEY, "steel").commit();
        MainActivity home = previewFromGallery("Reef");
        FrameLayout bar = bar(home);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals("Reef", ((TextView) bar.findViewById(R.id.preview_theme_name)).getText().toString());
        assertEquals(home.getString(R.string.tone_night),
                ((TextView) bar.findViewById(R.id.preview_theme_tone)).getText().toString());
        TextView apply = bar.findViewById(R.id.preview_apply);
        assertEquals(home.getString(R.string.tone_theme_apply), apply.getText().toString());
        apply.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, bar.getVisibility());
        assertFalse(ThemePreviewSession.isActive(app));
        // The tone is now the stored one, not only a preview.
        assertEquals("reef", AppUtils.getTone(app).id);
        assertEquals(JarvisTones.getById("reef").accent, MainActivity.motionBackground.particleColor);
    }

    @Test
    public void lockedToneShowsUnlockWhichOpensBillingAndKeepsNothing() {
        prefs().edit().putString(AppUtils.TONE_KEY, "steel").commit();
        MainActivity home = previewFromGallery("Viper");
        FrameLayout bar = bar(home);
        TextView apply = bar.findViewById(R.id.preview_apply);
        assertEquals(home.getString(R.string.tone_theme_unlock), apply.getText().toString());
        assertEquals(View.VISIBLE, bar.findViewById(R.id.preview_locked_note).getVisibility());
        drain();
        apply.performClick();
        assertEquals(NewBillingPage.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ThemePreviewSession.isActive(app));
        // Back while previewing a locked tone reverts the preview.
        home.getOnBackPressedDispatcher().onBackPressed();
        ShadowLooper.idleMainLooper();
        assertEquals("steel", AppUtils.getTone(app).id);
    }

    @Test
    public void cancelAndBackRevertThePreview() {
        prefs().edit().putString(AppUtils.TONE_KEY, "steel").commit();
        MainActivity home = previewFromGallery("Atlas");
        // The preview already recolours home before anything is applied.
        assertEquals(JarvisTones.getById("atlas").accent, MainActivity.motionBackground.particleColor);
        drain();
        // Cancel restores steel, hides the bar and reopens the gallery, which is the start checked
        // below.
        bar(home).findViewById(R.id.preview_cancel).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("steel", AppUtils.getTone(app).id);
        assertEquals(View.GONE, bar(home).getVisibility());
        assertEquals(JarvisTones.getById("steel").accent, MainActivity.motionBackground.particleColor);
        assertEquals(ThemesActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        ThemesActivity again = openGallery();
        drain();
        card(again, "Reef").performClick(); // the home screen comes back on top
        // Home is already running, so the gallery's start reaches it as a new intent: pause,
        // newIntent, resume.
        homeController.pause().newIntent(shadowOf(app).getNextStartedActivity()).resume();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, bar(home).getVisibility());
        // Back with the bar showing reverts the same way Cancel does.
        home.getOnBackPressedDispatcher().onBackPressed();
        ShadowLooper.idleMainLooper();
        assertEquals("steel", AppUtils.getTone(app).id);
        assertFalse(ThemePreviewSession.isActive(app));
        assertEquals(View.GONE, bar(home).getVisibility());
    }

    @Test
    public void previewStrandedByProcessDeathIsRevertedOnColdStart() {
        prefs().edit().putString(AppUtils.TONE_KEY, "steel").commit();
        // Picking a card stores the tone at once; no home screen is started here, so the preview
        // is left stranded.
        card(openGallery(), "Reef").performClick();
        assertEquals("reef", AppUtils.getTone(app).id);
        // With the flag false, the stored preview looks as if it began in an earlier process, so a
        // cold start must put steel back.
        ThemePreviewSession.begunInProcess = false; // a new process
        MainActivity home = startHome(homeIntent);
        assertEquals("steel", AppUtils.getTone(app).id);
        assertFalse(ThemePreviewSession.isActive(app));
        assertEquals(View.GONE, bar(home).getVisibility());
    }

    @Test
    public void galleryPutsFreeTonesFirstAndCoachesOnlyThreeVisits() {
        // The coach counter at 3 hides the coach. Free tones are expected first, so the locked
        // Viper is last of the five.
        prefs().edit().putString(AppUtils.TONE_KEY, "steel").putInt("tone_tabs_coach_shown", 3).commit();
        ThemesActivity gallery = openGallery();
        String[] expected = {"Steel", "Halcyon", "Reef", "Atlas", "Viper"};
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], ((TextView) gallery.themeGrid.getChildAt(i).findViewById(R.id.theme_name))
                    .getText().toString());
        }
        assertEquals(View.GONE, gallery.findViewById(R.id.tone_coach).getVisibility());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the real image decoder, as the start command runs it
    public void themeIntentOpensPreviewAndApplyDressesHome() throws Exception {
        // An empty catalogue suffices, because the theme arrives in the intent and its two asset
        // paths are both served the crown image.
        serveThemes("[]");
        // The theme_name extra wins over the JSON name, as the "Neo Grid" assertions below show.
        MainActivity home = startHome(new Intent(homeIntent).putExtra("theme_data",
                "{\"id\":\"neo\",\"name\":\"Neo\",\"assets\":{\"homeCenterIcon\":\"img/center.png\","
                        + "\"widgetLegacyMainBg\":\"img/bg.png\"}}")
                .putExtra("theme_name", "Neo Grid"));
        Intent preview = shadowOf(app).getNextStartedActivity();
        assertEquals(ThemePreviewActivity.class.getName(), preview.getComponent().getClassName());
        JarvisTheme theme = (JarvisTheme) preview.getSerializableExtra("extra_theme");
        assertEquals("neo", theme.id);
        assertEquals("Neo Grid", theme.name);

        // The preview screen's root LinearLayout has the title as its first child and the action
        // button as its last.
        ThemePreviewActivity screen = Robolectric.buildActivity(ThemePreviewActivity.class, preview).setup().get();
        LinearLayout root = (LinearLayout) ((FrameLayout) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Neo Grid", ((TextView) root.getChildAt(0)).getText().toString());
        TextView action = (TextView) root.getChildAt(root.getChildCount() - 1);
        assertEquals(screen.getString(R.string.tone_theme_apply), action.getText().toString());
        action.performClick();
        // The screen finishes only after apply completes off the test thread, so the test polls
        // for it.
        waitFor(screen::isFinishing);
        ThemeManager manager = ThemeManager.getInstance(app);
        assertTrue(manager.isCustomThemeActive());
        // After apply, the centre icon path points to a file that exists on local storage.
        assertTrue(new File(manager.getCurrentTheme().assets.homeCenterIcon).isFile());

        homeController.pause().resume(); // the home screen under the preview comes back
        ShadowLooper.idleMainLooper();
        // 48 px is the served image's width, per centreIconWidth; the built-in icon would be 96.
        assertEquals(48, centreIconWidth());
        SettingsStore pages = SettingsStore.getInstance(home);
        // Moves the pager to page_1, then gives the page 500 ms to build before its header
        // background is checked.
        int grid = pages.entries.indexOf(pages.getPage("page_1"));
        MainActivity.viewPager.setCurrentItem(grid, false);
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
        JarvisHomeFragment page = (JarvisHomeFragment) home.pagerAdapter.fragmentAt(grid);
        // The header shows a bitmap, from the widgetLegacyMainBg asset.
        assertTrue(page.homePageHeaderView.getBackground() instanceof BitmapDrawable);
    }

    @Test
    public void malformedThemeDataIsRefusedWithoutCrash() {
        drain();
        MainActivity home = startHome(new Intent(homeIntent).putExtra("theme_data", "{not json"));
        assertFalse(home.isFinishing());
        home.onNewIntent(new Intent(homeIntent).putExtra("theme_data", "{\"name\":\"No id\"}"));
        // Takes every recorded start in turn; a start without a component counts as not the
        // preview.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            assertFalse(ThemePreviewActivity.class.getName().equals(
                    i.getComponent() == null ? null : i.getComponent().getClassName()));
        }
        assertFalse(ThemeManager.getInstance(app).isCustomThemeActive());
    }

    @Test
    public void premiumThemesListIsLockedUnpaid() throws Exception {
        // One free entry and one premium entry; the free one is expected first in the list and the
        // premium one second.
        serveThemes("[{\"id\":\"grid\",\"name\":\"Grid\",\"category\":\"minimal\"},"
                + "{\"id\":\"neon\",\"name\":\"Neon Prime\",\"category\":\"neon\",\"premium\":true}]");
        // From home: the quick panel's gear opens the hub, whose row opens the catalogue.
        MainActivity home = startHome(homeIntent);
        drain();
        home.quickPanel.show();
        home.findViewById(R.id.qpSettings).performClick();
        SettingsPage2 hub = Robolectric.buildActivity(SettingsPage2.class, shadowOf(app).getNextStartedActivity()).setup().get();
        hub.searchBox.setText("premium th");
        TextView row = null;
        // Keeps the last row still visible after the search filter.
        for (TextView each : hub.rows) {
            if (each.getVisibility() == View.VISIBLE) row = each;
        }
        row.performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(PremiumThemesActivity.class.getName(), opened.getComponent().getClassName());
        PremiumThemesActivity screen = Robolectric.buildActivity(PremiumThemesActivity.class, opened).setup().get();
        // The list fills from the server off the main thread, so the test waits until it has both
        // rows.
        waitFor(() -> list(screen).getChildCount() == 2);
        TextView free = (TextView) list(screen).getChildAt(0);
        TextView locked = (TextView) list(screen).getChildAt(1);
        assertEquals("Neon Prime", locked.getText().toString());
        // Index 2 of the relative compound drawables is the end drawable; only the premium row has
        // one.
        assertNull(free.getCompoundDrawablesRelative()[2]);
        assertNotNull(locked.getCompoundDrawablesRelative()[2]);

        // The neon chip narrows the list to its single entry.
        screen.categoryChips.get(screen.categories.indexOf("neon")).performClick();
        waitFor(() -> list(screen).getChildCount() == 1);
        drain();
        list(screen).getChildAt(0).performClick();
        Intent preview = shadowOf(app).getNextStartedActivity();
        ThemePreviewActivity previewScreen = Robolectric.buildActivity(ThemePreviewActivity.class, preview).setup().get();
        LinearLayout root = (LinearLayout) ((FrameLayout) previewScreen.findViewById(android.R.id.content)).getChildAt(0);
        TextView action = (TextView) root.getChildAt(root.getChildCount() - 1);
        assertEquals(previewScreen.getString(R.string.theme_preview_unlock), action.getText().toString());
        // Unlock opens billing instead of applying, so no custom theme becomes active.
        action.performClick();
        assertEquals(NewBillingPage.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertFalse(ThemeManager.getInstance(app).isCustomThemeActive());
    }

    /** The HUD centre icon's width: 48 px for the served and tray images, 96 px for the built-in one. */
    private static int centreIconWidth() {
        // Reads the width from the static centre icon view's bitmap, so the home screen must
        // already be built.
        return ((BitmapDrawable) HomeFragment.jarvisIcon.getDrawable()).getBitmap().getWidth();
    }

    private static androidx.recyclerview.widget.RecyclerView list(PremiumThemesActivity screen) {
        // The RecyclerView is the first child of the themeList container.
        return (androidx.recyclerview.widget.RecyclerView) screen.themeList.getChildAt(0);
    }

    private File trayImage(String name) throws Exception {
        // Images placed under files/themes/t1 fill the studio tray; the test expects one dock view
        // per file.
        File dir = new File(app.getFilesDir(), "themes/t1");
        dir.mkdirs();
        File f = new File(dir, name);
        Files.copy(Paths.get("src/main/res/drawable/d_crown.png"), f.toPath());
        return f;
    }

    private static View deckButton(ThemeStudioController.Deck deck, int index) {
        // The third child of the deck's root is the row of buttons; the test uses 0 tray, 1
        // autofit, 2 snap, 3 hints, 4 reset, 5 cancel and 6 apply.
        LinearLayout root = (LinearLayout) deck.host.getChildAt(0);
        return ((LinearLayout) root.getChildAt(2)).getChildAt(index);
    }

    @Test
    public void themeStudioArrangesIconsAndAppliesOrCloses() throws Exception {
        File a = trayImage("a.png");
        File b = trayImage("b.png");
        // The hub's studio row opens it over the home screen.
        SettingsPage2 hub = Robolectric.buildActivity(SettingsPage2.class).setup().get();
        // The studio row only starts MainActivity, which the test then starts itself as home.
        for (TextView row : hub.rows) {
            if (row.getText().toString().equals(hub.getString(R.string.settings_row_theme_studio))) row.performClick();
        }
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        MainActivity home = startHome(homeIntent);
        FrameLayout studio = home.findViewById(R.id.theme_studio_container);
        assertEquals(View.VISIBLE, studio.getVisibility());
        ThemeStudioController.Deck deck = ThemeStudioController.deck;
        assertEquals(2, deck.dockViews.size());

        // Selecting tray image b and then slot 2 puts b's path in slot 2.
        deck.dockViews.get(1).performClick();
        deck.targetViews[2].performClick();
        assertEquals(b.getAbsolutePath(), deck.assigned[2]);
        assertNotNull(deck.targetViews[2].getDrawable());
        // Autofit puts a in slot 0 and b in slot 1 and leaves slot 3 empty.
        deckButton(deck, 1).performClick(); // autofit
        assertEquals(a.getAbsolutePath(), deck.assigned[0]);
        assertEquals(b.getAbsolutePath(), deck.assigned[1]);
        assertNull(deck.assigned[3]);
        deckButton(deck, 3).performClick(); // hints
        assertEquals(View.GONE, deck.hintViews[0].getVisibility());
        deckButton(deck, 0).performClick(); // tray
        assertEquals(View.GONE, deck.tray.getVisibility());

        deckButton(deck, 4).performClick(); // reset asks first
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Declining the reset keeps the assignments.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(a.getAbsolutePath(), deck.assigned[0]);
        deckButton(deck, 4).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(deck.assigned[0]);

        // Snap is turned on before the tray tap.
        deckButton(deck, 2).performClick(); // snap: a tray tap fills the first empty slot
        deck.dockViews.get(0).performClick();
        assertEquals(a.getAbsolutePath(), deck.assigned[0]);
        // Apply closes the studio and saves slot 0's image as the centre icon, which is 48 px
        // wide.
        deckButton(deck, 6).performClick(); // apply
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, studio.getVisibility());
        ThemeManager manager = ThemeManager.getInstance(app);
        assertTrue(manager.isCustomThemeActive());
        assertEquals(a.getAbsolutePath(), manager.getCurrentTheme().assets.homeCenterIcon);
        assertEquals(48, centreIconWidth());

        // Reopening by flag and onResume rebuilds the deck from the applied theme, so slot 0 still
        // holds a.
        ThemeStudioController.open = true; // cancel and the Home button close without applying
        home.onResume();
        deck = ThemeStudioController.deck;
        assertEquals(a.getAbsolutePath(), deck.assigned[0]);
        deck.targetViews[0].performClick();
        // Cancel closes the studio; the stored centre icon stays a.
        deckButton(deck, 5).performClick();
        assertEquals(View.GONE, studio.getVisibility());
        assertEquals(a.getAbsolutePath(), manager.getCurrentTheme().assets.homeCenterIcon);
        ThemeStudioController.open = true;
        home.onResume();
        assertEquals(View.VISIBLE, studio.getVisibility());
        // A home intent while the studio is open closes it and clears the flag.
        home.onNewIntent(new Intent(homeIntent));
        assertFalse(ThemeStudioController.open);
        assertEquals(View.GONE, studio.getVisibility());
    }

    @Test
    public void assistantRandomThemeRecoloursHomeWithAnOpenTone() {
        prefs().edit().putString(AppUtils.TONE_KEY, "viper").commit();
        MainActivity home = startHome(homeIntent);
        AssistantActivity assistant = Robolectric.buildActivity(AssistantActivity.class,
                new Intent(app, AssistantActivity.class)).setup().get();
        ((EditText) assistant.findViewById(R.id.as_input)).setText("random theme");
        assistant.findViewById(R.id.as_send).performClick();
        ShadowLooper.idleMainLooper();
        JarvisTone tone = AppUtils.getTone(app);
        assertTrue(JarvisTones.isFree(tone.id));
        assertEquals(tone.accent, MainActivity.motionBackground.particleColor);
    }
}
