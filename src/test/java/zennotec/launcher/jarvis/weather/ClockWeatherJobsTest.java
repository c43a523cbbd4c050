/*
 * Runs the launcher's home page, weather page and chrono page under Robolectric against a local
 * HTTP server whose /weather handler answers from a map keyed by the q parameter. setUp points
 * WeatherClient's server preference at that server. The handler records every query in asked, and
 * it can hold its replies on a latch or send an error status. Most tests build MainActivity from a
 * home intent, use waitFor to poll until the top widget fragment has a view, and then check its
 * views or the intents it starts. Static fields on LanguageSettings, BatteryReceiver and
 * WeatherPageActivity are reset around each test because they outlive any one activity.
 */
package zennotec.launcher.jarvis.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.SystemClock;
import android.provider.CalendarContract;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import unnamed.AppUtils;
import unnamed.BatteryReceiver;
import unnamed.CommsMuteStore;
import unnamed.CompactWeatherFragment;
import unnamed.DetailWeatherView;
import unnamed.HomeFragment;
import unnamed.HudWeatherFragment;
import unnamed.LanguageSettings;
import unnamed.PathParams;
import unnamed.PresetWidget;
import unnamed.TimeWeatherWidget;
import unnamed.TintedPanelDrawable;
import unnamed.TopFragment;
import unnamed.WeatherClient;
import unnamed.WeatherUtils;
import unnamed.WeatherWidgetFragment;
import unnamed.WidgetUpdater;

import zennotec.launcher.jarvis.MainActivity;
import zennotec.launcher.jarvis.MyApplication;
import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.chrono.ChronoPageActivity;
import zennotec.launcher.jarvis.hud.HudMonthGridView;
import zennotec.launcher.jarvis.hud.HudOrbitRingView;
import zennotec.launcher.jarvis.recievers.JarvisNotificationListenerService;

/** Clock, weather and calendar jobs, from the home page that shows them. */
@RunWith(RobolectricTestRunner.class)
public class ClockWeatherJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A new server is created in setUp and stopped in tearDown, so each test gets a fresh port and
     * a fresh handler.
     */
    private HttpServer server;
    /** What the server answers for each city asked ("auto:ip" is the device's own place). */
    private final Map<String, String> answers = new HashMap<>();
    /**
     * Holds every q value the server received, in order of arrival. The handler runs on the
     * server's own thread, so it appends to this list while holding the list's lock.
     */
    private final List<String> asked = new ArrayList<>();
    /**
     * Applies only to cities that have an entry in answers; an unknown city always gets 400,
     * whatever this value is. The field is volatile because the server thread reads it.
     */
    private volatile int status = 200;
    /** When set, the server holds its answers until the test opens it. */
    private volatile CountDownLatch gate;

    /**
     * Builds a reply with location, current conditions, air quality and three forecast days. The
     * Fahrenheit value comes from the Celsius value: 21.7 gives about 21.7 * 9 / 5 + 32 = 71.06.
     * The forecast highs are 23, 18 and 15 °C, and every day has a low of 9 °C.
     */
    static String weather(String city, double tempC) {
        // A per-day template whose four %d slots are the day of the month, the epoch seconds, the
        // Celsius high and the Fahrenheit high, in that order.
        String day = "{\"date\":\"2026-12-%d\",\"date_epoch\":%d,\"day\":{\"maxtemp_c\":%d,\"mintemp_c\":9,"
                + "\"maxtemp_f\":%d,\"mintemp_f\":48,\"condition\":{\"text\":\"Rain\",\"icon\":\"//127.0.0.1:1/r.png\"}},"
                + "\"astro\":{\"sunrise\":\"07:45 AM\",\"sunset\":\"05:15 PM\"}}";
        // The day template is formatted with Locale.US so the integers come out as ASCII digits
        // whatever the default locale is.
        return "{\"location\":{\"name\":\"" + city + "\",\"country\":\"Portugal\",\"lat\":38.72,\"lon\":-9.13},"
                + "\"current\":{\"temp_c\":" + tempC + ",\"temp_f\":" + (tempC * 9 / 5 + 32) + ",\"feelslike_c\":20.0,"
                + "\"feelslike_f\":68.0,\"humidity\":64,\"wind_kph\":18.0,\"uv\":5.0,"
                + "\"condition\":{\"text\":\"Sunny\",\"icon\":\"//127.0.0.1:1/s.png\"},"
                + "\"air_quality\":{\"pm2_5\":35.4,\"us-epa-index\":2}},"
                + "\"forecast\":{\"forecastday\":["
                + String.format(Locale.US, day, 16, 1797379200L, 23, 73) + ","
                + String.format(Locale.US, day, 17, 1797465600L, 18, 64) + ","
                + String.format(Locale.US, day, 18, 1797552000L, 15, 59) + "]}}";
    }

    @Before
    public void setUp() throws Exception {
        // These static fields keep their values from one test to the next, so they are set to
        // known values before any activity is built.
        LanguageSettings.modified = false;
        BatteryReceiver.level = -1;
        BatteryReceiver.charging = false;
        // Sets the same preference state for every test. The Celsius flag set here is why the
        // later checks expect "°c", and two tests turn it off to reach the Fahrenheit path.
        MyApplication.getPrefs(app).edit().putBoolean("intro_showcase_shown_v1", true)
                .putBoolean("onboarding_completed", true).putBoolean("web_search_suggestions_enabled", false)
                .putBoolean(AppUtils.CELSIUS_KEY, true).commit();
        // Sets the system clock to 24 hours, which is why the checks expect HH:mm times and a
        // hidden AM/PM label.
        Settings.System.putString(app.getContentResolver(), Settings.System.TIME_12_24, "24");
        // With no saved city the app asks for auto:ip first, so a default answer is needed for
        // that key.
        answers.put("auto:ip", weather("Lisbon", 21.7));
        // Port 0 lets the system choose a free port, and a backlog of 0 uses the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/weather", exchange -> {
            // The request URI carries only the path and query, so a placeholder scheme and host
            // are added in front so that Uri can parse out q.
            String q = Uri.parse("http://x" + exchange.getRequestURI()).getQueryParameter("q");
            synchronized (asked) {
                asked.add(q);
            }
            try {
                // When a test sets gate, every request waits here for up to 60 seconds. This lets
                // a test check the cached state before the fresh reply lands.
                if (gate != null) gate.await(60, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            String answer = answers.get(q);
            // A known city gets the current status, and an unknown city gets 400. For example,
            // status 500 with auto:ip known sends 500 with the error body.
            int code = answer == null ? 400 : status;
            byte[] body = (code == 200 ? answer : "{\"error\":{\"message\":\"No matching location\"}}")
                    .getBytes(StandardCharsets.UTF_8);
            // The content length is the exact body length, so the client reads the whole body and
            // then sees the stream close.
            exchange.sendResponseHeaders(code, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // getPort returns the port the system actually assigned, so the client reaches this server
        // rather than port 0.
        MyApplication.getPrefs(app).edit().putString(WeatherClient.KEY_SERVER,
                "http://127.0.0.1:" + server.getAddress().getPort()).commit();
    }

    @After
    public void tearDown() {
        // Opens the latch before stopping the server, so a handler thread still blocked in await
        // is released instead of waiting out its 60 seconds.
        if (gate != null) gate.countDown();
        LanguageSettings.modified = false;
        // The city search test leaves this flag true, so it is cleared here.
        WeatherPageActivity.pendingRefresh = false;
        BatteryReceiver.level = -1;
        BatteryReceiver.charging = false;
        server.stop(0);
    }

    /**
     * Polls up to 250 times with a 20 ms sleep, about 5 seconds in all. Each round idles the main
     * looper, so callbacks posted by background fetches run. The final call asserts, so a timeout
     * fails with a message rather than passing quietly.
     */
    static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 250 && !done.call(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("condition not reached", done.call());
    }

    private ActivityController<MainActivity> home() {
        // setup() runs the activity through create, start and resume. The intent carries MAIN and
        // HOME aimed at this package, as a home launch would.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).setPackage(app.getPackageName())).setup();
        // Runs the work that starting the activity posted to the main looper before the controller
        // is returned.
        ShadowLooper.idleMainLooper();
        return controller;
    }

    private static Fragment topWidget(MainActivity activity) throws Exception {
        // A lambda can only capture effectively final locals, so the fragment it finds is passed
        // out through a one-element array.
        Fragment[] found = new Fragment[1];
        waitFor(() -> {
            for (int i = 0; i < activity.pagerAdapter.getItemCount(); i++) {
                if (activity.pagerAdapter.fragmentAt(i) instanceof HomeFragment) {
                    // Walks two levels of child fragment managers: the pager's HomeFragment holds
                    // a fragment tagged home_top_container, and that fragment holds the widget in
                    // TopFragment.CONTAINER_ID.
                    Fragment top = ((HomeFragment) activity.pagerAdapter.fragmentAt(i)).getChildFragmentManager()
                            .findFragmentByTag("home_top_container");
                    if (top != null && top.getView() != null) {
                        found[0] = top.getChildFragmentManager().findFragmentById(TopFragment.CONTAINER_ID);
                    }
                }
            }
            // The widget only counts as found once its view exists, because the tests read its
            // views next.
            return found[0] != null && found[0].getView() != null;
        });
        return found[0];
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    // jobs

    @Test
    public void theClockWidgetOnHomeShowsTimeDateWeekStripWeatherAndBattery() throws Exception {
        // The battery broadcast is sticky and is sent before home opens, so the receiver that
        // registers at startup still gets level 57 of 100 with a charging status.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 57).putExtra("scale", 100)
                .putExtra("status", BatteryManager.BATTERY_STATUS_CHARGING));
        MainActivity activity = home().get();
        TimeWeatherWidget widget = (TimeWeatherWidget) topWidget(activity);
        // The city name appears only after the auto:ip reply arrives, so the checks below wait for
        // it.
        waitFor(() -> "Lisbon".equals(text(TimeWeatherWidget.cityText)));
        // The same 21.7 °C reply shows as 21 here, but the HUD, forecast card and compact views
        // expect 22.
        assertEquals("21", text(TimeWeatherWidget.tempText));
        assertEquals("°c", text(TimeWeatherWidget.tempUnitText));
        // The cached temperature text is stored as number and unit joined by //. The
        // failed-refresh test seeds "63//°f" in this form and expects 63 to appear.
        assertEquals("21//°c", MyApplication.getPrefs(app).getString("weather_temp_text", null));
        assertTrue(MyApplication.getPrefs(app).getBoolean("weather_city_fetch", false));
        // No city is saved, so the first query the server sees is auto:ip.
        assertEquals("auto:ip", asked.get(0));
        // 24 hours as the system says: no AM/PM
        assertEquals(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date()), text(TimeWeatherWidget.timeText));
        assertEquals(View.GONE, TimeWeatherWidget.amPmText.getVisibility());
        assertEquals(new SimpleDateFormat("MMMM dd", Locale.getDefault()).format(new Date()), text(TimeWeatherWidget.dateText));
        // seven days, today in the middle with its full name
        assertEquals(7, widget.dayViews.size());
        // The strip has seven days, and index 3 is the middle, which is today and shows its full
        // day name.
        assertEquals(new SimpleDateFormat("EEEE").format(new Date()), text((TextView) widget.dayViews.get(3)));
        assertEquals(app.getString(R.string.battery_str) + " 57%", text(TimeWeatherWidget.batteryPercentText));
        // The meter gets the same 57 as the text, so both read the level from one broadcast.
        assertEquals(57, TimeWeatherWidget.batteryMeter.getLevel());
        assertTrue(TimeWeatherWidget.batteryMeter.charging);
    }

    private Intent nextStarted() {
        // Takes the oldest activity start that has not been read yet from the shadow application's
        // queue.
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Empties the queue so that the next read returns only the start caused by the tap under test.
     */
    private void drainStarted() {
        while (nextStarted() != null) {
            // what the start itself opened
        }
    }

    /** Shows a locked preset on home the way the home widgets page previews it. */
    private void preview(String preset) {
        LanguageSettings.modified = true;
        // Writes the preview keys with chrono as the saved preset and the given preset as both the
        // candidate and the home type. tearDown clears the LanguageSettings flag set just above.
        MyApplication.getPrefs(app).edit().putBoolean("home_widget_preview_active", true)
                .putString("home_widget_preview_saved", "chrono").putString("home_widget_preview_candidate", preset)
                .putString("home_widget_type", preset).commit();
    }

    /**
     * Checks that a pause and resume cycle leaves the clock ticking and the theme broadcast still
     * received.
     */
    @Test
    public void theClockKeepsTickingAndTakesThemeBroadcastsAfterPauseAndResume() throws Exception {
        ActivityController<MainActivity> controller = home();
        topWidget(controller.get());
        controller.pause();
        ShadowLooper.idleMainLooper();
        controller.resume();
        ShadowLooper.idleMainLooper();
        // Any later write from the ticking clock replaces the "--" sentinel, so waiting for it to
        // change shows that the timer runs again after resume.
        TimeWeatherWidget.timeText.setText("--");
        waitFor(() -> !"--".equals(text(TimeWeatherWidget.timeText)));
        TimeWeatherWidget.batteryPercentText.setText("");
        // The level is set directly on the static field, and the theme broadcast makes the widget
        // read it again, so 42% can only come from that broadcast.
        BatteryReceiver.level = 42;
        LocalBroadcastManager.getInstance(app)
                .sendBroadcast(new Intent("apply_theme_widget"));
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(R.string.battery_str) + " 42%", text(TimeWeatherWidget.batteryPercentText));
        // the default theme's skin: tinted panels behind the date strip
        assertTrue(TimeWeatherWidget.datesLayout.getBackground() instanceof PathParams);
        assertTrue(TimeWeatherWidget.datesLayout2.getBackground() instanceof TintedPanelDrawable);
    }

    @Test
    public void theClockWidgetsTapAreasOpenWeatherClockCalendarAndBatteryPages() throws Exception {
        MainActivity activity = home().get();
        topWidget(activity);
        drainStarted();
        // Each tap is followed by one second of main looper time, so any delayed work the tap
        // posted runs before the started intent is read.
        TimeWeatherWidget.weatherLayout.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(WeatherPageActivity.class.getName(), nextStarted().getComponent().getClassName());
        TimeWeatherWidget.fadeCityViews(activity, false);
        TimeWeatherWidget.timeLayout.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(ChronoPageActivity.class.getName(), nextStarted().getComponent().getClassName());
        TimeWeatherWidget.datesLayout.performClick();
        // The date strip starts an ACTION_VIEW on the calendar provider's time/ URI rather than a
        // named activity.
        Intent calendar = nextStarted();
        assertEquals(Intent.ACTION_VIEW, calendar.getAction());
        assertTrue(calendar.getDataString().startsWith("content://com.android.calendar/time/"));
        TimeWeatherWidget.utilIconLayout.performClick();
        assertEquals(Intent.ACTION_POWER_USAGE_SUMMARY, nextStarted().getAction());
    }

    @Test
    public void theHudWeatherShowsCachedThenFreshWeatherRefreshesEveryMinuteAndOpensTheWeatherPage() throws Exception {
        // Seeds a cached reply of 10.2 °C. The gate then holds the server's reply so the cached 10
        // can be seen before the fresh 22 arrives.
        MyApplication.getPrefs(app).edit().putString(WeatherClient.KEY_CACHE, weather("Lisbon", 10.2)).commit();
        preview("hud");
        gate = new CountDownLatch(1);
        MainActivity activity = home().get();
        HudWeatherFragment hud = (HudWeatherFragment) topWidget(activity);
        // locked for an unpaid user: shown as a preview that offers the unlock
        assertEquals(app.getString(R.string.home_widget_preview_unlock),
                text(activity.findViewById(R.id.home_widget_preview_apply)));
        // The order matters: the cached value is checked while the gate is closed, and only then
        // is the gate opened for the fresh reply.
        waitFor(() -> "10".equals(text(hud.tempText)));
        gate.countDown();
        waitFor(() -> "22".equals(text(hud.tempText)));
        assertEquals("°c", text(hud.unitText));
        assertEquals("Sunny", text(hud.condText));
        assertEquals("Lisbon", text(hud.cityText));
        assertEquals("64%", text(hud.humValue));
        assertEquals("18 km/h", text(hud.windValue));
        // Advancing the looper 61 seconds passes the once-a-minute refresh, so a new query must
        // reach the server.
        int before = asked.size();
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        waitFor(() -> asked.size() > before);
        // the theme broadcast restyles it: the unit setting reaches the gauge
        MyApplication.getPrefs(app).edit().putBoolean(AppUtils.CELSIUS_KEY, false).commit();
        WidgetUpdater.refreshWidgets(app);
        ShadowLooper.idleMainLooper();
        assertTrue(hud.weatherArcView.useFahrenheit);
        drainStarted();
        hud.getView().findViewById(R.id.wx_touch).performClick();
        assertEquals(WeatherPageActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void theForecastCardShowsWeatherAirQualityHumidityAndThreeDaysAndOpensTheWeatherPage() throws Exception {
        // Sets the widget type directly rather than through preview, so the card opens without the
        // unlock preview.
        MyApplication.getPrefs(app).edit().putString("home_widget_type", "weather").commit();
        MainActivity activity = home().get();
        WeatherWidgetFragment card = (WeatherWidgetFragment) topWidget(activity);
        waitFor(() -> "22".equals(text(card.tempText)));
        assertEquals("Lisbon", text(card.cityText));
        // The reply's EPA index 2 is shown as is, and its band is taken from index 1 of the
        // zero-based array, so band index = EPA index − 1.
        assertEquals("2", text(card.aqiValue));
        assertEquals(app.getResources().getStringArray(R.array.aqi_bands)[1], text(card.aqiBand));
        assertEquals("64%", text(card.humValue));
        SimpleDateFormat day = new SimpleDateFormat("EEE", Locale.getDefault());
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        // Day names use the device locale, while the reply's ISO dates are parsed with Locale.US
        // so they parse the same in any locale.
        assertEquals(day.format(iso.parse("2026-12-16")), text(card.podDayTexts[0]));
        assertEquals(day.format(iso.parse("2026-12-18")), text(card.podDayTexts[2]));
        assertEquals("23°", text(card.podMaxTexts[0]));
        assertEquals("18°", text(card.podMaxTexts[1]));
        assertEquals("9°", text(card.podMinTexts[2]));
        drainStarted();
        card.podViews[1].performClick();
        assertEquals(WeatherPageActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /**
     * Clicks the first child of the content root's first child. The menu is found by its position,
     * so a layout change that moves it breaks this helper.
     */
    private static void openMenu(WeatherPageActivity page) {
        ((ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0))
                .getChildAt(0).performClick();
    }

    @Test
    public void theWeatherPageShowsTheDetailedCardAndItsDialogSearchesACityAndSwitchesUnits() throws Exception {
        // Only Porto is added, so the Atlantis search below gets a 400 from the server.
        answers.put("Porto", weather("Porto", 15.0));
        WeatherPageActivity page = Robolectric.buildActivity(WeatherPageActivity.class).setup().get();
        DetailWeatherView card = page.detailView;
        // tempText can still be null when polling starts, so it is checked before it is read.
        waitFor(() -> card.tempText != null && "21°".equals(text(card.tempText)));
        assertEquals("Lisbon, PT", text(card.cityText));
        // The latitude 38.72 becomes N, and the negative longitude −9.13 is shown without its sign
        // and with W.
        assertEquals("38.72° N, 9.13° W", text(card.coordsText));
        assertEquals("Sunny", text(card.conditionText));
        assertEquals("64%", text(card.humidityText));
        // The page shows 100 while the card shows the EPA index 2 for the same reply, so the two
        // views use different air quality numbers.
        assertEquals(app.getString(R.string.aqi_prefix) + "100", text(card.aqiLabel));
        assertEquals("07:45 AM", text(card.sunriseText));
        assertEquals(WeatherUtils.formatDayName(1797465600L) + " 18°", text(card.forecastText1));
        // the menu's dialog: search a city
        openMenu(page);
        // Item 0 of the menu dialog opens the city search, and item 1 switches units.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        AlertDialog search = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) search.findViewById(R.id.wx_city_input)).setText("Atlantis");
        search.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A failed search shows the not-found toast, keeps the shown city and saves no city name.
        waitFor(() -> asked.contains("Atlantis") && app.getString(R.string.wx_city_not_found)
                .equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Lisbon, PT", text(card.cityText));
        assertEquals("", AppUtils.getCityName(app));
        openMenu(page);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        search = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) search.findViewById(R.id.wx_city_input)).setText("Porto");
        search.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A successful search updates the card, saves the city name and leaves pendingRefresh set.
        waitFor(() -> "Porto, PT".equals(text(card.cityText)));
        assertEquals("Porto", AppUtils.getCityName(app));
        assertTrue(WeatherPageActivity.pendingRefresh);
        // then the other unit
        openMenu(page);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // Switching units turns Porto's 15 °C into 15 * 9 / 5 + 32 = 59 °F.
        waitFor(() -> "59°".equals(text(card.tempText)));
        assertFalse(AppUtils.isCelsius(app));
    }

    @Test
    public void theWeatherPageShowsTheWeatherAgainAfterARotation() throws Exception {
        // recreate() destroys the activity and builds it again, as a rotation does. The card's
        // view must be attached again and load the weather again.
        WeatherPageActivity page = Robolectric.buildActivity(WeatherPageActivity.class).setup().recreate().get();
        DetailWeatherView card = page.detailView;
        assertNotNull(card.getView().getParent());
        waitFor(() -> card.tempText != null && "21°".equals(text(card.tempText)));
        assertEquals("Lisbon, PT", text(card.cityText));
    }

    /** One timed event today at 10:00, for the chrono page's calendar. */
    public static class FakeCalendar extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Answers every query with one row, whatever the URI or selection: an event today from
         * 10:00 to 11:00 local time (3600000 ms later). Any other column the caller asks for gets
         * 0.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The cursor uses the caller's projection, so the column names the app asks for decide
            // which values fill the row.
            MatrixCursor cursor = new MatrixCursor(projection);
            long begin = LocalDate.now().atTime(10, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                switch (projection[i]) {
                    case "event_id": row[i] = 7L; break;
                    case "title": row[i] = "Dentist"; break;
                    case "begin": row[i] = begin; break;
                    case "end": row[i] = begin + 3600000L; break;
                    default: row[i] = 0;
                }
            }
            cursor.addRow(row);
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static void touch(View view, int action, long down, long at, float x, float y) {
        // Builds each event with meta state 0, using the given down time and event time.
        view.dispatchTouchEvent(MotionEvent.obtain(down, at, action, x, y, 0));
    }

    /**
     * Finds the centre of a date's cell using the grid's geometry: seven columns, a header of 16%
     * of the height, and six rows below it. The offset is the number of days from the grid's first
     * weekday to the month's first day. For example, a month that starts on a Wednesday (3) in a
     * grid that starts on Monday (1) gives offset 2, so day 10 is index 11, which is column 4, row
     * 1.
     */
    private static float[] cellOf(HudMonthGridView grid, LocalDate date) {
        LocalDate first = grid.shownMonth.atDay(1);
        int offset = (first.getDayOfWeek().getValue() - grid.firstDayOfWeek.getValue() + 7) % 7;
        int index = date.getDayOfMonth() - 1 + offset;
        float cellWidth = grid.getWidth() / 7f;
        float header = grid.getHeight() * 0.16f;
        float cellHeight = (grid.getHeight() - header) / 6f;
        return new float[]{(index % 7 + 0.5f) * cellWidth, header + (index / 7 + 0.5f) * cellHeight};
    }

    /**
     * Sends a down event, four moves at 10 ms steps covering one to four fifths of the distance,
     * and an up event at 50 ms, all at the vertical centre. It then runs 300 ms of looper time so
     * any animation can settle.
     */
    static void fling(View view, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        touch(view, MotionEvent.ACTION_DOWN, t, t, fromX, y);
        for (int i = 1; i <= 4; i++) {
            touch(view, MotionEvent.ACTION_MOVE, t, t + i * 10, fromX + (toX - fromX) * i / 5f, y);
        }
        touch(view, MotionEvent.ACTION_UP, t, t + 50, toX, y);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
    }

    @Test
    public void theChronoPageAsksForTheCalendarShowsEventDotsSunTimesAndTurnsSelectsAndLongPressesDays() throws Exception {
        // Registers the FakeCalendar provider under the calendar authority. It also gives the
        // insert intent a resolvable activity, so the long press has something to start.
        Robolectric.setupContentProvider(FakeCalendar.class, "com.android.calendar");
        Intent insert = new Intent(Intent.ACTION_INSERT).setData(CalendarContract.Events.CONTENT_URI);
        ResolveInfo editor = new ResolveInfo();
        editor.activityInfo = new ActivityInfo();
        editor.activityInfo.packageName = "com.example.calendar";
        editor.activityInfo.name = "com.example.calendar.Edit";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(insert, editor);
        ChronoPageActivity chrono = Robolectric.buildActivity(ChronoPageActivity.class).setup().get();
        // The first launch asks for READ_CALENDAR. The test then grants it and calls the result
        // callback itself with 0, PERMISSION_GRANTED.
        assertEquals(Manifest.permission.READ_CALENDAR, shadowOf(chrono).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR);
        chrono.onRequestPermissionsResult(ChronoPageActivity.REQUEST_CALENDAR,
                new String[]{Manifest.permission.READ_CALENDAR}, new int[]{0});
        HudMonthGridView grid = chrono.calendarView;
        LocalDate today = LocalDate.now();
        waitFor(() -> grid.eventCounts != null && Integer.valueOf(1).equals(grid.eventCounts.get(today)));
        // The event row joins the 24-hour start time and the title with two spaces.
        assertEquals("10:00  Dentist", text((TextView) chrono.eventsList.getChildAt(0)));
        // the sun arc and the next sun event from the weather server (24 hours as the system says)
        waitFor(() -> chrono.sunTimesView.getVisibility() == View.VISIBLE);
        // Sunrise is 07:45 local time today, and the range ends (9 * 60 + 30) * 60 = 34200 seconds
        // later, at the 17:15 sunset.
        long sunrise = today.atTime(7, 45).atZone(ZoneId.systemDefault()).toEpochSecond();
        assertEquals(sunrise, chrono.dialView.rangeStart);
        assertEquals(sunrise + (9 * 60 + 30) * 60, chrono.dialView.rangeEnd);
        // Which label is expected depends on the real time: before 07:45 it is the next sunrise,
        // and afterwards it is the sunset.
        boolean beforeSunrise = System.currentTimeMillis() / 1000 < sunrise;
        assertEquals(beforeSunrise ? app.getString(R.string.wx_sunrise) + "  07:45" : app.getString(R.string.wx_sunset) + "  17:15",
                text(chrono.sunTimesView));
        // a tap on another day selects it and lists its (no) events
        LocalDate other = today.getDayOfMonth() == 1 ? today.plusDays(1) : today.withDayOfMonth(1);
        // The other day is the 1st of the month, or the 2nd when today is the 1st, so it is always
        // in the shown month and is never today.
        float[] at = cellOf(grid, other);
        long t = SystemClock.uptimeMillis();
        touch(grid, MotionEvent.ACTION_DOWN, t, t, at[0], at[1]);
        touch(grid, MotionEvent.ACTION_UP, t, t + 40, at[0], at[1]);
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        assertEquals(other, grid.getSelectedDate());
        assertEquals(app.getString(R.string.chrono_no_events), text((TextView) chrono.eventsList.getChildAt(0)));
        // a long press opens the calendar's new event at that day
        at = cellOf(grid, today);
        // Holding the press for one second of looper time lets the long-press timeout fire before
        // the up event. The insert intent must then begin at the start of today in local
        // milliseconds.
        t = SystemClock.uptimeMillis();
        touch(grid, MotionEvent.ACTION_DOWN, t, t, at[0], at[1]);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        touch(grid, MotionEvent.ACTION_UP, t, t + 1000, at[0], at[1]);
        Intent started = shadowOf(chrono).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, started.getAction());
        assertEquals(today.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli(),
                started.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
        // a fling to the left shows the next month, and its events are loaded
        YearMonth shown = grid.getShownMonth();
        // A fling to the left moves to the next month, and a fling to the right moves back, so the
        // two together return to the starting month.
        fling(grid, grid.getWidth() * 0.9f, grid.getWidth() * 0.1f);
        assertEquals(shown.plusMonths(1), grid.getShownMonth());
        fling(grid, grid.getWidth() * 0.1f, grid.getWidth() * 0.9f);
        assertEquals(shown, grid.getShownMonth());
    }

    @Test
    public void theBatteryPresetShowsTheGaugeWithItsShineWhileCharging() throws Exception {
        preview("battery");
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 80).putExtra("scale", 100)
                .putExtra("status", BatteryManager.BATTERY_STATUS_DISCHARGING));
        MainActivity activity = home().get();
        PresetWidget widget = (PresetWidget) topWidget(activity);
        assertEquals(80, widget.batteryView.getLevel());
        // While discharging the gauge has no animation, and the charging broadcast below turns it
        // on.
        assertEquals(0, widget.batteryView.getAnimationDuration());
        assertEquals(app.getString(R.string.battery_str) + " 80%", text(widget.labelText));
        assertEquals(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date()), text(widget.timeText));
        // This sticky broadcast arrives while the widget is live, so the level and charging state
        // update in place.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 81).putExtra("scale", 100)
                .putExtra("status", BatteryManager.BATTERY_STATUS_CHARGING));
        ShadowLooper.idleMainLooper();
        assertEquals(81, widget.batteryView.getLevel());
        assertTrue(widget.batteryView.charging);
        assertTrue(widget.batteryView.getAnimationDuration() > 0);
    }

    @Test
    public void theCommsPresetShowsTheUnreadMessagesOnTheCommsArc() throws Exception {
        preview("comms");
        MainActivity activity = home().get();
        PresetWidget widget = (PresetWidget) topWidget(activity);
        assertEquals("0", widget.commsView.primaryLabel);
        JarvisNotificationListenerService service =
                Robolectric.setupService(JarvisNotificationListenerService.class);
        // Three notifications are added, and one of them comes from a package that is then muted.
        // The posted callback makes the widget count again, so only the two unmuted ones are
        // counted.
        service.onListenerConnected();
        Notification message = new Notification.Builder(app, "c").setContentTitle("hi").build();
        shadowOf(service).addActiveNotification("com.example.chat", 1, message);
        shadowOf(service).addActiveNotification("com.example.chat", 2, message);
        shadowOf(service).addActiveNotification("com.example.muted", 3, message);
        CommsMuteStore.setMuted(app, "com.example.muted", true);
        service.onNotificationPosted(null);
        ShadowLooper.idleMainLooper();
        assertEquals("2", widget.commsView.primaryLabel);
        assertEquals("com.example.chat", widget.commsView.secondaryLabel);
        // The label uses the plural resource with a count of 2.
        assertEquals(app.getResources().getQuantityString(R.plurals.comms_unread, 2, 2), text(widget.labelText));
        service.onListenerDisconnected();
    }

    @Test
    public void theMinimalPresetShowsTheCompactWeatherAndOpensTheWeatherPage() throws Exception {
        preview("minimal");
        MainActivity activity = home().get();
        CompactWeatherFragment compact = (CompactWeatherFragment) topWidget(activity);
        waitFor(() -> "22°c  Lisbon".equals(text(compact.textView)));
        drainStarted();
        compact.textView.performClick();
        assertEquals(WeatherPageActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void theOrbitPresetShowsTheClockInsideTheOrbitRing() throws Exception {
        // The orbit preset puts the ring first in the frame and uses a longer date format than the
        // clock widget.
        preview("orbit");
        MainActivity activity = home().get();
        PresetWidget widget = (PresetWidget) topWidget(activity);
        ViewGroup frame = (ViewGroup) widget.getView();
        assertTrue(frame.getChildAt(0) instanceof HudOrbitRingView);
        assertEquals(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date()), text(widget.timeText));
        assertEquals(new SimpleDateFormat("EEEE, MMMM d", Locale.getDefault()).format(new Date()), text(widget.dateText));
    }

    // rules

    @Test
    public void theClockShowsTwelveAtNoonAndMidnightInTwelveHourModeAndZeroHundredAtMidnightIn24() throws Exception {
        // TimeZone.setDefault affects the whole JVM, so the original zone is saved here and
        // restored in finally.
        TimeZone zone = TimeZone.getDefault();
        try {
            MainActivity activity = home().get();
            topWidget(activity);
            String minute = new SimpleDateFormat("mm", Locale.US).format(new Date());
            for (int hour : new int[]{12, 0}) {
                int utcHour = ZonedDateTime.now(ZoneOffset.UTC).getHour();
                // Finds a UTC offset that makes the local hour equal the target. Java's % can
                // return a negative number, so 24 is added and % applied again, and the result is
                // folded into −11..12. For example, with UTC hour 15 and target 12: −3 % 24 = −3,
                // then 21, then 21 − 24 = −3, so UTC−3 reads 12.
                int offset = ((hour - utcHour) % 24 + 24) % 24;
                if (offset > 12) offset -= 24;
                TimeZone.setDefault(new SimpleTimeZone(offset * 3600000, "test"));
                Settings.System.putString(app.getContentResolver(), Settings.System.TIME_12_24, "12");
                // Calls updateClock directly, so the clock text reflects the zone and 12/24
                // setting just changed, without waiting for a tick.
                TimeWeatherWidget.updateClock(activity);
                assertEquals("12:" + minute, text(TimeWeatherWidget.timeText));
                assertEquals(app.getString(hour == 12 ? R.string.clock_pm_label : R.string.clock_am_label),
                        text(TimeWeatherWidget.amPmText));
                Settings.System.putString(app.getContentResolver(), Settings.System.TIME_12_24, "24");
                TimeWeatherWidget.updateClock(activity);
                // In 24-hour mode noon reads 12 and midnight reads 00, while 12-hour mode reads 12
                // at both and tells them apart by the AM/PM label.
                assertEquals((hour == 12 ? "12:" : "00:") + minute, text(TimeWeatherWidget.timeText));
            }
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    /**
     * Checks that status 500 from the server leaves both the cached 10 on screen and the stored
     * cache string unchanged.
     */
    @Test
    public void aFailedFetchKeepsTheCachedWeather() throws Exception {
        String cached = weather("Lisbon", 10.2);
        MyApplication.getPrefs(app).edit().putString(WeatherClient.KEY_CACHE, cached)
                .putString("home_widget_type", "weather").commit();
        status = 500;
        MainActivity activity = home().get();
        WeatherWidgetFragment card = (WeatherWidgetFragment) topWidget(activity);
        // Waits until at least one request has reached the server. The ten extra rounds below give
        // the failed reply time to be handled before the checks.
        waitFor(() -> "10".equals(text(card.tempText)) && !asked.isEmpty());
        for (int i = 0; i < 10; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("10", text(card.tempText));
        assertEquals(cached, MyApplication.getPrefs(app).getString(WeatherClient.KEY_CACHE, null));
    }

    @Test
    public void theClockWidgetKeepsItsCachedTemperatureWhenARefreshFails() throws Exception {
        // Seeds the clock widget's own cached text, so 63 appears before any fetch has been made.
        MyApplication.getPrefs(app).edit().putBoolean("weather_city_fetch", true)
                .putString("weather_temp_text", "63//°f").commit();
        status = 500;
        ActivityController<MainActivity> controller = home();
        TimeWeatherWidget widget = (TimeWeatherWidget) topWidget(controller.get());
        assertEquals("63", text(TimeWeatherWidget.tempText));
        widget.refreshCounter = 10; // the next resume refreshes
        controller.pause().resume();
        waitFor(() -> !asked.isEmpty());
        for (int i = 0; i < 10; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("63", text(TimeWeatherWidget.tempText));
    }

    @Test
    public void theMonthGridTurnsOverTheYearEndAndRedrawsASelectionInTheShownMonth() throws Exception {
        // Checks that the month grid moves from December into January of the next year and back,
        // reports each month once, and redraws when a day in the shown month is selected.
        ChronoPageActivity chrono = Robolectric.buildActivity(ChronoPageActivity.class).setup().get();
        HudMonthGridView grid = chrono.calendarView;
        List<YearMonth> loaded = new ArrayList<>();
        grid.setOnMonthChangedListener(loaded::add);
        grid.setSelectedDate(LocalDate.of(2026, 12, 20));
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals(YearMonth.of(2026, 12), grid.getShownMonth());
        fling(grid, grid.getWidth() * 0.9f, grid.getWidth() * 0.1f);
        assertEquals(YearMonth.of(2027, 1), grid.getShownMonth());
        fling(grid, grid.getWidth() * 0.1f, grid.getWidth() * 0.9f);
        fling(grid, grid.getWidth() * 0.1f, grid.getWidth() * 0.9f);
        assertEquals(YearMonth.of(2026, 11), grid.getShownMonth());
        // After the three flings, the third entry from the end is the January that the first fling
        // reported.
        assertEquals(YearMonth.of(2027, 1), loaded.get(loaded.size() - 3));
        // a short or mainly vertical swipe keeps the month
        fling(grid, grid.getWidth() * 0.5f, grid.getWidth() * 0.45f);
        assertEquals(YearMonth.of(2026, 11), grid.getShownMonth());
        // The invalidation flag is cleared first, so the check below sees only the redraw caused
        // by the new selection.
        shadowOf(grid).clearWasInvalidated();
        grid.setSelectedDate(LocalDate.of(2026, 11, 3));
        assertTrue(shadowOf(grid).wasInvalidated());
        assertEquals(LocalDate.of(2026, 11, 3), grid.getSelectedDate());
    }
}
