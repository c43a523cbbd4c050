/*
 * Robolectric tests that drive the wallpaper screens end to end against a local HttpServer,
 * started before each test on a free loopback port. The server returns three JSON lists (static,
 * parallax, live), a generated PNG for every /img/ path except one containing "missing", a short
 * body for /video/ paths, and 404 for anything else. It records each request as "METHOD URI" in
 * requests, so tests can assert what was fetched. Its address is written into the wallpaper
 * base-URL preference. Tests reach the screens through openHub, which goes through the settings
 * row. They wait on background work with waitFor, which alternates real sleeps with main-looper
 * time, so both network threads and posted UI work advance.
 */
package zennotec.launcher.jarvis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

import unnamed.AssistantActions;
import unnamed.FilterDefaults;
import unnamed.LiveWallpaperAdapter;
import unnamed.LiveWallpaperEngine;
import unnamed.ParallaxHostFragment;
import zennotec.launcher.jarvis.activities.ParallaxPreviewActivity;
import zennotec.launcher.jarvis.activities.StaticWallpaperPreviewActivity;
import zennotec.launcher.jarvis.activities.WallpaperContainerActivity;
import zennotec.launcher.jarvis.diyfragments.LiveWallService;
import zennotec.launcher.jarvis.fragments.StaticWallpaperFragment;
import zennotec.launcher.jarvis.settings.LiveWallpaperPreview;
import zennotec.launcher.jarvis.settings.SettingsPage2;

/**
 * The wallpaper jobs as the program opens them: settings row, hub tabs, the static,
 * parallax and live lists from a local wallpaper server, their previews and the live service;
 * then the rules (locked items refused unpaid, the unlock set, the saved filter, offline retry).
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperJobsTest {
    /**
     * Robolectric's application for the current test; preferences, started intents and toasts are
     * all read through it.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Written from the server's handler threads and read from the test thread, hence a thread-safe
     * list.
     */
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private HttpServer server;
    /**
     * The PNG bytes the server returns; tests compare downloaded file lengths against png.length.
     */
    private byte[] png;

    @Before
    public void serve() throws Exception {
        // A 40 by 60 RGB image whose pixel value grows by one per column, encoded afresh for each
        // test.
        BufferedImage image = new BufferedImage(40, 60, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 40; x++) for (int y = 0; y < 60; y++) image.setRGB(x, y, 0x3366CC + x);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(image, "png", bytes);
        png = bytes.toByteArray();
        // Port 0 lets the OS choose a free port; the actual port is read back from getAddress once
        // the server has started.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // The request is logged before routing, so requests answered with 404 are recorded
            // too.
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
            byte[] body;
            if (path.equals("/api/get")) {
                // Three static items: two in space and one in city. The second is prime, and the
                // third has no downloads field and an image path the server answers with 404.
                body = ("{\"wallpapers\":[{\"category\":\"space\",\"image\":\"img/free.png\",\"access\":\"free\",\"downloads\":\"12\"},"
                        + "{\"category\":\"space\",\"image\":\"img/prime.png\",\"access\":\"prime\",\"downloads\":\"0\"},"
                        + "{\"category\":\"city\",\"image\":\"img/missing.png\",\"access\":\"free\"}]}").getBytes();
            } else if (path.equals("/api/parallax")) {
                // p1 is free with 5 downloads; p2 is paid and has no downloads field.
                body = ("{\"wallpapers\":[{\"id\":\"p1\",\"original\":\"img/p1.png\",\"depth\":\"img/p1_depth.png\",\"thumb\":\"img/p1t.png\",\"paid\":false,\"downloads\":5},"
                        + "{\"id\":\"p2\",\"original\":\"img/p2.png\",\"depth\":\"img/p2_depth.png\",\"thumb\":\"img/p2t.png\",\"paid\":true}]}").getBytes();
            } else if (path.equals("/api/live")) {
                body = ("{\"wallpapers\":[{\"thumb\":\"img/l1.png\",\"video\":\"video/l1.mp4\",\"access\":\"free\",\"size\":\"1 MB\"},"
                        + "{\"thumb\":\"img/l2.png\",\"video\":\"video/l2.mp4\",\"access\":\"prime\"}]}").getBytes();
            } else if (path.startsWith("/img/") && !path.contains("missing")) {
                body = png;
            } else if (path.startsWith("/video/")) {
                body = "not really a video".getBytes();
            } else {
                // A length of -1 sends headers with no body; close ends the exchange before the
                // early return.
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            // The exact length is declared up front, so the whole body is written before the
            // stream closes.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // commit rather than apply, so the URL is stored before any activity in the test reads it.
        MyApplication.getPrefs(app).edit().putString(AssistantActions.WALLPAPER_BASE_URL_KEY,
                "http://127.0.0.1:" + server.getAddress().getPort() + "/").commit();
        app.getSharedPreferences("JarvisPrefs", 0).edit().putBoolean("wallpaper_onboarding_shown_v2", true).commit();
    }

    @After
    public void stop() {
        // Stops with a zero-second delay, ending the server before the next test creates its own.
        server.stop(0);
    }

    /**
     * Polls done up to 301 times: once at once, then after each of 300 rounds of a 20 ms real
     * sleep plus 50 ms of main-looper time. That is about 6 s of wall time and 15 s of looper time
     * in all. The real sleep lets server and download threads run, and the looper idle delivers
     * what they posted. Fails with "condition not reached" if done never returns true.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        boolean reached = done.call();
        for (int i = 0; i < 300 && !reached; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            reached = done.call();
        }
        assertTrue("condition not reached", reached);
    }

    /**
     * Pops the oldest activity start recorded by the shadow application, or returns null when none
     * remain.
     */
    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Empties the started-activity queue, so the next nextStarted call sees only what the test's
     * own click starts.
     */
    private void drain() {
        while (nextStarted() != null) {
            // what the start itself opened
        }
    }

    /** The hub as the settings page opens it (its "Wallpapers" row), on a tab chosen in its bottom bar. */
    private WallpaperContainerActivity openHub(int tab) {
        SettingsPage2 settings = Robolectric.buildActivity(SettingsPage2.class).setup().get();
        // Rows are matched by their text against the wallpapers string, not by position; every
        // matching row is clicked.
        for (TextView row : settings.rows) {
            if (row.getText().toString().equals(app.getString(R.string.settings_row_wallpapers))) row.performClick();
        }
        Intent intent = nextStarted();
        assertEquals(WallpaperContainerActivity.class.getName(), intent.getComponent().getClassName());
        // The hub is built from the intent that the row actually started, so any extras the row
        // sets reach it.
        WallpaperContainerActivity hub = Robolectric.buildActivity(WallpaperContainerActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        // A negative tab clicks nothing and leaves whichever page the hub chose itself; the
        // tab-persistence test relies on this.
        if (tab >= 0) {
            // Tab indexes 0, 1 and 2 map to static, live and parallax, so openHub(2) opens the
            // parallax page.
            hub.bottomNav.findViewById(new int[]{R.id.nav_static, R.id.nav_live, R.id.nav_parallax}[tab]).performClick();
            // A second of looper time lets the pager settle on the chosen page before the caller
            // looks for its fragment.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        return hub;
    }

    /**
     * Returns the first attached fragment of the given type, or null if there is none; tests poll
     * its fields to see loading finish.
     */
    private static <T> T page(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    /**
     * Measures and lays out the grid at 480 by 1600 pixels so that RecyclerView binds view
     * holders; without a layout pass, findViewHolderForAdapterPosition would return null. The
     * position must fall inside that laid-out area.
     */
    private static View item(RecyclerView grid, int position) {
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 1600);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Opens the static tab and waits until all three items from /api/get are in the adapter,
     * including the one whose image will 404.
     */
    private StaticWallpaperFragment staticPage() throws Exception {
        WallpaperContainerActivity hub = openHub(0);
        StaticWallpaperFragment page = page(hub, StaticWallpaperFragment.class);
        waitFor(() -> page.adapter != null && page.adapter.getItemCount() == 3);
        return page;
    }

    /**
     * Writes the PNG into the cache directory, so the preview can be opened straight from a local
     * path without the server.
     */
    private String cachedImage() throws Exception {
        File file = new File(app.getCacheDir(), "static.png");
        Files.write(file.toPath(), png);
        return file.getAbsolutePath();
    }

    @Test
    public void hubTabsSwitchAndTheLastOneIsKept() {
        WallpaperContainerActivity hub = openHub(-1);
        // A hub opened with no saved page starts on the first page.
        assertEquals(0, hub.viewPager.getCurrentItem());
        hub.bottomNav.findViewById(R.id.nav_parallax).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, hub.viewPager.getCurrentItem());
        // The switch is saved as wallpaper_last_page.
        assertEquals(2, app.getSharedPreferences("JarvisPrefs", 0).getInt("wallpaper_last_page", 0));
        // openHub(-1) clicks no tab, so landing on page 2 here can only come from the saved
        // preference.
        WallpaperContainerActivity again = openHub(-1);
        assertEquals(2, again.viewPager.getCurrentItem());
        assertEquals(R.id.nav_parallax, again.bottomNav.getSelectedItemId());
    }

    @Test
    public void staticListShowsTheServersPacksWithLocksAndChips() throws Exception {
        StaticWallpaperFragment page = staticPage();
        // The list is fetched with a POST, not a GET, to /api/get.
        assertTrue(requests.contains("POST /api/get"));
        // "#all (3)", "#shuffle all", then the categories in order.
        assertEquals(4, page.catLayout.getChildCount());
        // The count 3 includes the city item, even though its image is missing on the server.
        assertEquals("#all (3)", ((TextView) page.catLayout.getChildAt(0)).getText().toString());
        assertEquals(View.GONE, item(page.wallpaperGrid, 0).findViewById(R.id.lock_icon).getVisibility());
        // Only item 1, the prime one, shows the lock.
        assertEquals(View.VISIBLE, item(page.wallpaperGrid, 1).findViewById(R.id.lock_icon).getVisibility());
        // Children are #all, #shuffle all, space and city, so child 3 is the city chip, which
        // holds one item.
        page.catLayout.getChildAt(3).performClick();
        assertEquals(1, page.wallpaperGrid.getAdapter().getItemCount());
        // Tapping #all brings back the full list.
        page.catLayout.getChildAt(0).performClick();
        assertEquals(3, page.wallpaperGrid.getAdapter().getItemCount());
    }

    @Test
    public void freeStaticItemDownloadsTheFullImageIntoItsPreview() throws Exception {
        StaticWallpaperFragment page = staticPage();
        // Drains starts left over from opening the hub, so the wait below catches only the
        // preview.
        drain();
        item(page.wallpaperGrid, 0).findViewById(R.id.imageView13).performClick();
        Intent[] started = new Intent[1];
        // The one-element array lets the lambda hand back the intent it found, since a lambda can
        // only capture effectively final locals.
        waitFor(() -> (started[0] = nextStarted()) != null);
        assertEquals(StaticWallpaperPreviewActivity.class.getName(), started[0].getComponent().getClassName());
        assertTrue(requests.contains("GET /img/free.png"));
        // image_uri holds a local file path; a length equal to the served PNG shows the full image
        // was downloaded.
        File image = new File(started[0].getStringExtra("image_uri"));
        assertEquals(png.length, image.length());
    }

    @Test
    public void previewShowsTheSavedFilterAndAppliesTheChosenOneToTheLockScreen() throws Exception {
        // Filter 2 is stored before the preview is built, so the preview must read it at creation.
        MyApplication.getPrefs(app).edit().putInt("static_wallpaper_filter", 2).commit();
        StaticWallpaperPreviewActivity preview = Robolectric.buildActivity(StaticWallpaperPreviewActivity.class,
                new Intent(app, StaticWallpaperPreviewActivity.class).putExtra("image_uri", cachedImage())).setup().get();
        waitFor(() -> preview.previewBitmap != null);
        // The saved filter is the one the bar shows and the preview paints.
        assertEquals(2, preview.filterType);
        assertEquals(2, preview.filterBar.filter);
        // The chip at index 4 selects filter 4.
        preview.filterBar.chipRow.getChildAt(4).performClick();
        assertEquals(4, preview.filterType);
        preview.applyButton.performClick();
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        // The apply dialog offers three targets; item 1 sets the lock screen, as the bitmap checks
        // below show.
        assertEquals(3, choice.getListView().getAdapter().getCount());
        shadowOf(choice).clickOnItem(1);
        WallpaperManager wallpapers = WallpaperManager.getInstance(app);
        // Applying finishes off the main thread; the applied toast is the signal to continue.
        waitFor(() -> app.getString(R.string.wallpaper_applied).equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_LOCK));
        // Only the lock-screen bitmap is set, not the home one.
        assertNull(shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM));
        // The chosen filter is saved back on apply, replacing the 2 stored at the start.
        assertEquals(4, MyApplication.getPrefs(app).getInt("static_wallpaper_filter", 0));
    }

    @Test
    public void parallaxGridOpensItsPreviewWhichDownloadsBothImagesAndApplies() throws Exception {
        WallpaperContainerActivity hub = openHub(2);
        ParallaxHostFragment page = page(hub, ParallaxHostFragment.class);
        waitFor(() -> page.items.size() == 2);
        // p1 is free and p2 is paid, so only item 1 shows its lock.
        assertEquals(View.GONE, item(page.grid, 0).findViewById(R.id.lock_icon).getVisibility());
        assertEquals(View.VISIBLE, item(page.grid, 1).findViewById(R.id.lock_icon).getVisibility());
        drain();
        item(page.grid, 0).performClick();
        Intent intent = nextStarted();
        assertEquals(ParallaxPreviewActivity.class.getName(), intent.getComponent().getClassName());
        // The intent carries the item's id; the preview then fetches the original and depth images
        // itself.
        assertEquals("p1", intent.getStringExtra("id"));

        ParallaxPreviewActivity preview = Robolectric.buildActivity(ParallaxPreviewActivity.class, intent).setup().get();
        zennotec.launcher.jarvis.wallpapers.filter.WallpaperFilterBar bar = preview.findViewById(R.id.filter_bar);
        // Waits for both the depth download and the filter bar's thumbnail.
        waitFor(() -> preview.depthFile != null && bar.thumbnail != null);
        assertTrue(requests.contains("GET /img/p1.png") && requests.contains("GET /img/p1_depth.png"));
        // An original file the same length as the PNG shows it was saved in full.
        assertEquals(png.length, preview.originalFile.length());
        assertEquals(View.VISIBLE, preview.applyButton.getVisibility());
        // A filter picked on the bar reaches the preview surface.
        bar.chipRow.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        // The chip both stores the choice under the parallax filter default and pushes it into the
        // renderer's current params.
        assertEquals(1, FilterDefaults.PARALLAX.getFilter(app));
        assertEquals(1, preview.renderer.paramsHolder.get().filterType);
        preview.applyButton.performClick();
        waitFor(() -> app.getString(R.string.wallpaper_applied).equals(ShadowToast.getTextOfLatestToast()));
        // The parallax apply sets the home-screen bitmap (FLAG_SYSTEM).
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
    }

    @Test
    public void liveListOpensThePreviewWhichSetsTheVideoAsLiveWallpaper() throws Exception {
        WallpaperContainerActivity hub = openHub(1);
        LiveWallpaperAdapter.LivePage page = page(hub, LiveWallpaperAdapter.LivePage.class);
        waitFor(() -> page.items.size() == 2);
        // The page's grid is the first child of its root view.
        RecyclerView grid = (RecyclerView) ((ViewGroup) page.getView()).getChildAt(0);
        // lockLay is the lock marker on live items, and item 0 is free.
        assertEquals(View.GONE, item(grid, 0).findViewById(R.id.lockLay).getVisibility());
        drain();
        item(grid, 0).performClick();
        Intent intent = nextStarted();
        assertEquals(LiveWallpaperPreview.class.getName(), intent.getComponent().getClassName());
        // wall_path carries the relative video path from /api/live, not a full URL.
        assertEquals("video/l1.mp4", intent.getStringExtra("wall_path"));

        LiveWallpaperPreview preview = Robolectric.buildActivity(LiveWallpaperPreview.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        // Drains starts made while the preview opened, so the wait below catches only the chooser.
        drain();
        // The set button is the first child of the controls panel.
        Button set = (Button) ((ViewGroup) preview.controlsPanel).getChildAt(0);
        set.performClick();
        Intent[] chooser = new Intent[1];
        waitFor(() -> (chooser[0] = nextStarted()) != null);
        // Setting the wallpaper goes through the system live-wallpaper chooser, aimed at
        // LiveWallService.
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser[0].getAction());
        assertEquals(LiveWallService.class.getName(), ((android.content.ComponentName) chooser[0]
                .getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT)).getClassName());
        // The video is copied to files/jarvis_live.mp4 and its path saved as live_path in Mypref;
        // reading the bytes back checks that the copy matches the served body.
        String livePath = app.getSharedPreferences("Mypref", 0).getString("live_path", null);
        assertEquals(new File(app.getFilesDir(), "jarvis_live.mp4").getAbsolutePath(), livePath);
        assertEquals("not really a video", new String(Files.readAllBytes(new File(livePath).toPath())));
    }

    @Test
    public void liveServiceIsDeclaredAndItsEnginePlaysTheChosenVideo() throws Exception {
        // Queries this package's wallpaper services with metadata, so the wallpaper XML reference
        // can be checked.
        List<android.content.pm.ResolveInfo> services = app.getPackageManager().queryIntentServices(
                new Intent(android.service.wallpaper.WallpaperService.SERVICE_INTERFACE).setPackage(app.getPackageName()),
                android.content.pm.PackageManager.GET_META_DATA);
        boolean declared = false;
        for (android.content.pm.ResolveInfo info : services) {
            if (info.serviceInfo.name.equals(LiveWallService.class.getName())) {
                // declared is true only when the service requires BIND_WALLPAPER and its
                // android.service.wallpaper metadata points at R.xml.live_wallpaper.
                declared = "android.permission.BIND_WALLPAPER".equals(info.serviceInfo.permission)
                        && info.serviceInfo.metaData.getInt("android.service.wallpaper") == R.xml.live_wallpaper;
            }
        }
        assertTrue(declared);
        File first = new File(app.getFilesDir(), "first.mp4");
        File second = new File(app.getFilesDir(), "second.mp4");
        // Two distinct one-byte files give the player two different data sources.
        Files.write(first.toPath(), new byte[]{1});
        Files.write(second.toPath(), new byte[]{2});
        for (File f : new File[]{first, second}) {
            // ShadowMediaPlayer needs media info registered for each data source: here 4000 ms
            // long with no preparation delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(f.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(4000, 0));
        }
        // The engine is expected to load first.mp4, since that is the live_path stored here.
        app.getSharedPreferences("Mypref", 0).edit().putString("live_path", first.getAbsolutePath()).commit();
        LiveWallService service = Robolectric.buildService(LiveWallService.class).create().get();
        LiveWallpaperEngine engine = (LiveWallpaperEngine) service.onCreateEngine();
        engine.onCreate(null);
        // The texture becoming available is what loads live_path into the player; 100 ms of looper
        // time lets that run.
        engine.onTextureAvailable(new SurfaceTexture(0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(DataSource.toDataSource(first.getAbsolutePath()), shadowOf(engine.mediaPlayer).getDataSource());
        // Becoming visible starts playback.
        engine.onVisibilityChanged(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(engine.mediaPlayer.isPlaying());
        // A newly chosen video (the preview's broadcast) replaces the playing one.
        service.sendBroadcast(new Intent("com.zhy.livewallpaper").setPackage(app.getPackageName())
                .putExtra("live_path", second.getAbsolutePath()));
        // The broadcast is delivered on the main looper, so looper time must pass before the data
        // source changes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(DataSource.toDataSource(second.getAbsolutePath()), shadowOf(engine.mediaPlayer).getDataSource());
        engine.onDestroy();
    }

    @Test
    public void lockedItemsAreRefusedUnpaid() throws Exception {
        StaticWallpaperFragment page = staticPage();
        drain();
        // Tapping the prime item starts the billing page instead of a download.
        item(page.wallpaperGrid, 1).findViewById(R.id.imageView13).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(NewBillingPage.class.getName(), nextStarted().getComponent().getClassName());
        // A further second of looper time shows that no preview starts afterwards either.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(nextStarted());

        WallpaperContainerActivity hub = openHub(1);
        LiveWallpaperAdapter.LivePage live = page(hub, LiveWallpaperAdapter.LivePage.class);
        waitFor(() -> live.items.size() == 2);
        drain();
        // Item 1 on the live list is the prime video.
        item((RecyclerView) ((ViewGroup) live.getView()).getChildAt(0), 1).performClick();
        assertEquals(NewBillingPage.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void paidParallaxIsRefusedUnpaidUnlessItsIdIsInTheUnlockSet() throws Exception {
        // The intent mirrors what the grid sends for p2, with is_paid set to true.
        Intent intent = new Intent(app, ParallaxPreviewActivity.class).putExtra("id", "p2").putExtra("is_paid", true)
                .putExtra("original", "img/p2.png").putExtra("depth", "img/p2_depth.png");
        ParallaxPreviewActivity locked = Robolectric.buildActivity(ParallaxPreviewActivity.class, intent).setup().get();
        // While locked, apply is hidden and the unlock buttons are shown.
        assertEquals(View.GONE, locked.applyButton.getVisibility());
        assertEquals(View.VISIBLE, locked.buttonsLayout.getVisibility());
        drain();
        locked.unlockAllButton.performClick();
        assertEquals(NewBillingPage.class.getName(), nextStarted().getComponent().getClassName());
        // Even clicked while hidden, apply leads to billing rather than applying.
        locked.applyButton.performClick();
        assertEquals(NewBillingPage.class.getName(), nextStarted().getComponent().getClassName());

        HashSet<String> unlocked = new HashSet<>();
        unlocked.add("p2");
        // The unlock set lives in its own preferences file; once it contains p2, the same intent
        // opens unlocked.
        app.getSharedPreferences("orbit_parallax_unlocks", 0).edit().putStringSet("key_parallax_unlock_set", unlocked).commit();
        ParallaxPreviewActivity open = Robolectric.buildActivity(ParallaxPreviewActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, open.applyButton.getVisibility());
        WallpaperContainerActivity hub = openHub(2);
        ParallaxHostFragment page = page(hub, ParallaxHostFragment.class);
        waitFor(() -> page.items.size() == 2);
        // The grid reads the same set, so p2's lock is hidden there too.
        assertEquals(View.GONE, item(page.grid, 1).findViewById(R.id.lock_icon).getVisibility());
    }

    @Test
    public void failedDownloadSaysSoAndTheNextTapTriesAgain() throws Exception {
        StaticWallpaperFragment page = staticPage();
        drain();
        // Item 2 is the city item whose image the server answers with 404.
        View missing = item(page.wallpaperGrid, 2).findViewById(R.id.imageView13);
        missing.performClick();
        waitFor(() -> app.getString(R.string.wallpaper_download_failed).equals(ShadowToast.getTextOfLatestToast()));
        // No preview starts after a failed download.
        assertNull(nextStarted());
        assertTrue(page.firstLoad);
        missing.performClick();
        // Two GETs for the missing image show that the second tap went to the network again.
        waitFor(() -> requests.stream().filter(r -> r.equals("GET /img/missing.png")).count() == 2);
    }

    @Test
    public void offlineHubShowsARetryDialogThatClosesOnlyOnceOnline() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the hub treats itself as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        openHub(0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View retry = dialog.findViewById(R.id.btn_retry);
        // Retry while still offline keeps the dialog up and shows the still-unavailable toast.
        retry.performClick();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.internet_still_unavailable), ShadowToast.getTextOfLatestToast());
        // A connected Wi-Fi network makes the next retry dismiss the dialog.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        retry.performClick();
        assertFalse(dialog.isShowing());
    }
}
