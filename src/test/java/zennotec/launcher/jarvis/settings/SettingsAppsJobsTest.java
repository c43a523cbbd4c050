/*
 * Runs the settings screens under Robolectric by the same click paths the program uses, checking
 * what they write to shared preferences, ListStore and the static home widgets. The helpers chain
 * so every step goes through a real click: drain empties the queue of started intents, a row is
 * found by its visible label and clicked, nextStarted takes the intent that click started, and
 * open builds the target activity from it. Fake apps come from install, which registers them with
 * the shadow package manager. Before each test, returningUser writes the onboarding flags into the
 * preferences that every assertion reads.
 */
package zennotec.launcher.jarvis.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.app.LocaleManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.os.LocaleList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.Callable;

import unnamed.AppUtils;
import unnamed.EmptySlotClickListener;
import unnamed.ListStore;
import unnamed.SettingsListActivity;
import zennotec.launcher.jarvis.MainActivity;
import zennotec.launcher.jarvis.MyApplication;
import zennotec.launcher.jarvis.NewBillingPage;
import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.TestApps;
import zennotec.launcher.jarvis.diyfragments.IconPackActivity2;

/**
 * The settings hub and its pages for system, home screen, apps and privacy, search and sound,
 * the app picker and purchase, each opened the way the program opens it: the quick panel's gear
 * opens the hub, a hub row opens its page.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsAppsJobsTest {
    /**
     * This is the Robolectric application that preferences, the package manager and the
     * started-intent queue are all reached through.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void returningUser() {
        // Runs before each test. The two flags mark the intro and onboarding as done, and the
        // suggestions flag starts false. commit writes synchronously, so the screens built next
        // read these values.
        prefs().edit().putBoolean("intro_showcase_shown_v1", true).putBoolean("onboarding_completed", true)
                .putBoolean("web_search_suggestions_enabled", false).commit();
    }

    private SharedPreferences prefs() {
        // Tests read and write this one preference store, so a value set in a test's first lines
        // is what the opened screen finds.
        return MyApplication.getPrefs(app);
    }

    private void install(String pkg, String label, int category) {
        // The launcher activity is registered twice. The first intent is limited to the package
        // and the second asks for all launchable apps, so both a per-package lookup and a full app
        // query resolve the new app.
        ActivityInfo activity = TestApps.install(app, pkg, pkg + ".Main", label, category, 0L);
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(main, resolve(activity));
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), resolve(activity));
    }

    private static android.content.pm.ResolveInfo resolve(ActivityInfo activity) {
        // The activity's nonLocalizedLabel is copied onto the ResolveInfo so code reading the
        // label from the resolve result gets the same text.
        android.content.pm.ResolveInfo ri = new android.content.pm.ResolveInfo();
        ri.activityInfo = activity;
        ri.nonLocalizedLabel = activity.nonLocalizedLabel;
        return ri;
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        // The loop polls up to 250 times, sleeping 20 ms and running the main looper between
        // tries, so it waits about 5 seconds at most. The condition is checked once more after the
        // loop, and the assert fails the test if it is still false.
        for (int i = 0; i < 250 && !done.call(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("condition not reached", done.call());
    }

    private Intent nextStarted() {
        // Pending main-looper work runs first so a startActivity posted by a click is recorded.
        // Then the oldest queued intent is removed and returned, or null if nothing was started.
        ShadowLooper.idleMainLooper();
        return shadowOf(app).getNextStartedActivity();
    }

    private void drain() {
        // getNextStartedActivity removes the intent it returns, so the empty body is enough to
        // empty the queue. After this, the next nextStarted returns what the following click
        // started.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what earlier steps opened
        }
    }

    /** Builds the screen that the intent names, as the system would for startActivity. */
    @SuppressWarnings("unchecked")
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // A null intent means the click started nothing. The class check makes a click that opened
        // the wrong screen fail here rather than later.
        assertNotNull(type.getName() + " not started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup runs the lifecycle through resume. The idle that follows lets work the screen
        // posted while starting finish before the test inspects it.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** The hub as the quick panel's and the HUD gear's handlers open it. */
    private SettingsPage2 hub() {
        // Each call builds a fresh hub from an explicit intent, so it reads the current
        // preferences and paid state.
        return Robolectric.buildActivity(SettingsPage2.class, new Intent(app, SettingsPage2.class)).setup().get();
    }

    private static TextView hubRow(SettingsPage2 hub, int label) {
        // Rows are matched by visible text against the string resource in the current
        // configuration. The first equal row wins, and an AssertionError names the missing label.
        for (TextView row : hub.rows) {
            if (row.getText().toString().equals(hub.getString(label))) return row;
        }
        throw new AssertionError("no hub row " + hub.getString(label));
    }

    /** Opens the hub, taps its row and builds the screen that the tap starts. */
    private <T extends Activity> T fromHub(int label, Class<T> type) {
        // The queue is drained first so the intent taken after the click is the one this row
        // started.
        drain();
        hubRow(hub(), label).performClick();
        return open(type, nextStarted());
    }

    /** The row of a settings page with this title. */
    private static LinearLayout row(SettingsListActivity page, int title) {
        // The search covers the whole view tree under listLayout, not only its direct children,
        // because rows can sit inside nested groups.
        View found = find(page.listLayout, page.getString(title));
        assertNotNull("no row " + page.getString(title), found);
        return (LinearLayout) found;
    }

    private static View find(ViewGroup group, String title) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            TextView t = child.findViewById(R.id.ds_row_title);
            // A child counts as a row only if three things hold: it is a LinearLayout, its
            // ds_row_title is attached and shows exactly this title, and it carries a tag under
            // ds_row_check. Otherwise the search descends into view groups in child order, and it
            // returns null when nothing matches.
            if (child instanceof LinearLayout && t != null && t.getParent() != null
                    && title.equals(t.getText().toString()) && child.getTag(R.id.ds_row_check) != null) {
                return child;
            }
            if (child instanceof ViewGroup) {
                View inner = find((ViewGroup) child, title);
                if (inner != null) return inner;
            }
        }
        return null;
    }

    private <T extends Activity> T fromRow(SettingsListActivity page, int title, Class<T> type) {
        // Same steps as fromHub, but for a row inside an already open settings page.
        drain();
        row(page, title).performClick();
        return open(type, nextStarted());
    }

    private static Dialog latestDialog() {
        // The looper is idled so a dialog whose show was posted by the click is up. The latest
        // dialog Robolectric tracked is returned only if it is showing.
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    // ------------------------------------------------------------------ the hub

    @Test
    public void quickPanelGearOpensTheHubWhoseSystemPageSetsThe24HourClockOfTheHud() {
        // Starting in 12-hour mode makes the AM/PM view visible first, so the switch to 24 hours
        // shows up as that view going GONE.
        prefs().edit().putBoolean(AppUtils.CLOCK_12H_KEY, true).commit();
        // The home activity is launched with a HOME intent. Its controller is kept so the same
        // activity can be paused and resumed after the setting changes.
        org.robolectric.android.controller.ActivityController<MainActivity> controller = Robolectric.buildActivity(
                MainActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
                        .setPackage(app.getPackageName())).setup();
        MainActivity home = controller.get();
        ShadowLooper.idleMainLooper();
        // amPmText is a static field, so the assertion reads whichever clock view was last
        // assigned to it.
        assertEquals(View.VISIBLE, unnamed.TimeWeatherWidget.amPmText.getVisibility());
        drain();
        // The quick panel is shown before its gear view is clicked.
        home.quickPanel.show();
        home.findViewById(R.id.qpSettings).performClick();
        SettingsPage2 hub = open(SettingsPage2.class, nextStarted());

        // These five groups must all start visible, so the filter checks below begin from a full
        // list.
        int[] groups = {R.string.settings_row_home_screen, R.string.settings_row_apps_privacy,
                R.string.settings_row_search_sound, R.string.sr_group_system_title, R.string.settings_row_themes};
        for (int group : groups) {
            assertEquals(View.VISIBLE, hubRow(hub, group).getVisibility());
        }
        // Unpaid: the Prime card shows.
        assertEquals(View.VISIBLE, hub.premiumCard.getVisibility());

        // An upper-case query keeps the system row and hides the themes row. Clearing the box
        // brings the hidden row back.
        hub.searchBox.setText("SYS");
        assertEquals(View.VISIBLE, hubRow(hub, R.string.sr_group_system_title).getVisibility());
        assertEquals(View.GONE, hubRow(hub, R.string.settings_row_themes).getVisibility());
        hub.searchBox.setText("");
        assertEquals(View.VISIBLE, hubRow(hub, R.string.settings_row_themes).getVisibility());

        drain();
        hubRow(hub, R.string.sr_group_system_title).performClick();
        SystemSettingsActivity system = open(SystemSettingsActivity.class, nextStarted());
        row(system, R.string.sr_clock_format_title).performClick();
        // This picks the 24-hour option in the clock sheet opened from the system page.
        latestDialog().findViewById(R.id.row_24h).performClick();

        // Back on the home screen the clock shows 24 hours: "HH:mm" without AM/PM.
        controller.pause().resume();
        ShadowLooper.idleMainLooper();
        // The clock's next tick (earlier tests' widgets tick on their own timers into the same views).
        unnamed.TimeWeatherWidget.updateClock(controller.get());
        assertEquals(View.GONE, unnamed.TimeWeatherWidget.amPmText.getVisibility());
        // The pattern accepts two digits, a colon and two digits, for example "14:05", and nothing
        // more.
        assertTrue(unnamed.TimeWeatherWidget.timeText.getText().toString().matches("\\d\\d:\\d\\d"));
    }

    // ------------------------------------------------------------------ system settings

    @Test
    public void clockSheetStoresThe24HourChoiceAndTheRowShowsIt() {
        // The preference starts at 12 hours so the row's caption has a known first value to change
        // from.
        prefs().edit().putBoolean(AppUtils.CLOCK_12H_KEY, true).commit();
        SystemSettingsActivity system = fromHub(R.string.sr_group_system_title, SystemSettingsActivity.class);
        LinearLayout clockRow = row(system, R.string.sr_clock_format_title);
        assertEquals(system.getString(R.string.sr_clock_12h),
                ((TextView) clockRow.findViewById(R.id.ds_row_caption)).getText().toString());

        clockRow.performClick();
        Dialog sheet = latestDialog();
        // The 12-hour check mark shows, so the sheet reflects the stored choice when it opens.
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.check_12h).getVisibility());
        sheet.findViewById(R.id.row_24h).performClick();
        ShadowLooper.idleMainLooper();

        // Choosing 24 hours closes the sheet, stores the choice read back by AppUtils, and updates
        // the caption on the same row view without reopening the page.
        assertFalse(sheet.isShowing());
        assertFalse(AppUtils.is12HourFormat(system));
        assertEquals(system.getString(R.string.sr_clock_24h),
                ((TextView) clockRow.findViewById(R.id.ds_row_caption)).getText().toString());
    }

    @Test
    public void restartAsksFirstThenStartsTheHomeScreenAfresh() {
        SystemSettingsActivity system = fromHub(R.string.sr_group_system_title, SystemSettingsActivity.class);
        row(system, R.string.restart_launcher).performClick();
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) latestDialog();
        // While the confirm dialog is up, nothing has been started yet. Only the positive button
        // starts the home screen.
        assertNull(nextStarted());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent started = nextStarted();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // The home screen intent must carry FLAG_ACTIVITY_CLEAR_TASK, and the settings page itself
        // must be finishing.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(system.isFinishing());
    }

    @Test
    public void aboutShowsTheFreePlanAndARestoreFindsNothingUnpaid() {
        SystemSettingsActivity system = fromHub(R.string.sr_group_system_title, SystemSettingsActivity.class);
        OrbitAboutActivity about = fromRow(system, R.string.sr_about_title, OrbitAboutActivity.class);
        // With no purchase the status reads "free". A restore shows the "none found" message and
        // leaves both the status and AppUtils.isPremium unchanged.
        assertEquals("free", about.statusView.getText().toString());
        about.restoreButton.performClick();
        // The idle lets the restore result, delivered through the main looper, reach the message
        // view.
        ShadowLooper.idleMainLooper();
        assertEquals(about.getString(R.string.paywall_restore_none), about.messageView.getText().toString());
        assertEquals("free", about.statusView.getText().toString());
        assertFalse(AppUtils.isPremium(about));
    }

    @Test
    public void rateAndPrimeRowsOpenTheStorePagesOfTheAppAndOfThePaidEdition() {
        SystemSettingsActivity system = fromHub(R.string.sr_group_system_title, SystemSettingsActivity.class);
        drain();
        row(system, R.string.sr_rate_title).performClick();
        Intent rate = nextStarted();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // The rate link's id query parameter is this app's package. The paid row's link uses the
        // same package with ".prime" appended.
        assertEquals("zennotec.launcher.jarvis", rate.getData().getQueryParameter("id"));
        row(system, R.string.sr_prime_title).performClick();
        Intent prime = nextStarted();
        assertEquals(Intent.ACTION_VIEW, prime.getAction());
        assertEquals("zennotec.launcher.jarvis.prime", prime.getData().getQueryParameter("id"));
    }

    private Dialog openReset(SystemSettingsActivity system) {
        // Tapping the reset row opens a sheet, and the dialog returned here is that sheet.
        row(system, R.string.sr_reset_title).performClick();
        return latestDialog();
    }

    private static EditText field(Dialog dialog) {
        // This returns the first EditText in a depth-first walk of the dialog's decor view.
        return (EditText) findType(dialog.getWindow().getDecorView(), EditText.class);
    }

    private static Button button(Dialog dialog, String text) {
        ArrayList<View> out = new ArrayList<>();
        // findViewsWithText collects views by their text. The first match that is a Button is
        // returned, and if there is none an AssertionError names the text.
        dialog.getWindow().getDecorView().findViewsWithText(out, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : out) if (v instanceof Button) return (Button) v;
        throw new AssertionError("no button " + text);
    }

    private static View findType(View v, Class<?> type) {
        // The view itself is checked before its children, so the search returns the outermost
        // match in depth-first order, or null.
        if (type.isInstance(v)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findType(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void resetWithTheConfirmWordErasesTheSettings() {
        // A known custom name is stored so the test can check whether the reset erased it.
        prefs().edit().putString("jarvis_home_text", "FRIDAY").commit();
        SystemSettingsActivity system = fromHub(R.string.sr_group_system_title, SystemSettingsActivity.class);
        Dialog sheet = openReset(system);
        // Typing "reset" enables the action button, and confirming closes the sheet and removes
        // the stored name.
        field(sheet).setText("reset");
        Button ok = button(sheet, system.getString(R.string.sr_reset_action));
        assertTrue(ok.isEnabled());
        ok.performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(sheet.isShowing());
        assertNull(prefs().getString("jarvis_home_text", null));
    }

    @Test
    public void resetRefusesAWrongWord() {
        prefs().edit().putString("jarvis_home_text", "FRIDAY").commit();
        SystemSettingsActivity system = fromHub(R.string.sr_group_system_title, SystemSettingsActivity.class);
        Dialog sheet = openReset(system);
        // Any other word leaves the action button disabled. Even a click on it must keep the sheet
        // open and the stored name "FRIDAY".
        field(sheet).setText("RESTART");
        Button ok = button(sheet, system.getString(R.string.sr_reset_action));
        assertFalse(ok.isEnabled());
        ok.performClick();
        assertTrue(sheet.isShowing());
        assertEquals("FRIDAY", prefs().getString("jarvis_home_text", null));
    }

    private RecyclerView openLanguageSheet(SystemSettingsActivity system) {
        row(system, R.string.language_str).performClick();
        RecyclerView list = latestDialog().findViewById(R.id.language_recycler);
        // The list is measured and laid out at 320 by 4000 px so the RecyclerView attaches its
        // rows as children. marked and languageRow only see attached children.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 4000);
        return list;
    }

    /** The names of the marked rows of the language sheet. */
    private static ArrayList<String> marked(RecyclerView list) {
        ArrayList<String> names = new ArrayList<>();
        // This collects the names of attached rows whose language_check is VISIBLE. With one
        // choice active, the list should hold exactly one name.
        for (int i = 0; i < list.getChildCount(); i++) {
            View item = list.getChildAt(i);
            if (item.findViewById(R.id.language_check).getVisibility() == View.VISIBLE) {
                names.add(((TextView) item.findViewById(R.id.language_name)).getText().toString());
            }
        }
        return names;
    }

    private static View languageRow(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View item = list.getChildAt(i);
            // A row is found by its language_name text. An AssertionError is thrown when no
            // attached row shows that name.
            if (name.equals(((TextView) item.findViewById(R.id.language_name)).getText().toString())) return item;
        }
        throw new AssertionError("no language " + name);
    }

    @Test
    public void languageSheetAppliesTheChosenLanguageToTheApp() {
        SystemSettingsActivity system = fromHub(R.string.sr_group_system_title, SystemSettingsActivity.class);
        RecyclerView list = openLanguageSheet(system);
        // The sheet has 25 entries, and on a fresh app only "System Default" is marked.
        assertEquals(25, list.getAdapter().getItemCount());
        assertEquals(Collections.singletonList("System Default"), marked(list));

        languageRow(list, "Deutsch").performClick();
        ShadowLooper.idleMainLooper();
        // Tapping "Deutsch" sets the application locales through LocaleManager, which then read
        // back as the tag "de".
        LocaleManager locales = app.getSystemService(LocaleManager.class);
        assertEquals("de", locales.getApplicationLocales().toLanguageTags());

        // A new system page opened from the hub must mark the chosen language, so the mark comes
        // from the stored locale and not from the tapped row.
        SystemSettingsActivity again = fromHub(R.string.sr_group_system_title, SystemSettingsActivity.class);
        assertEquals(Collections.singletonList("Deutsch"), marked(openLanguageSheet(again)));
    }

    @Test
    public void languageSheetMarksHebrewAndIndonesianUnderTheirCurrentTags() {
        LocaleManager locales = app.getSystemService(LocaleManager.class);
        SystemSettingsActivity system = fromHub(R.string.sr_group_system_title, SystemSettingsActivity.class);
        // The locale is set directly before each sheet opens. The sheet must then mark the Hebrew
        // row for "he" and "Bahasa Indonesia" for "id-ID".
        locales.setApplicationLocales(LocaleList.forLanguageTags("he"));
        assertEquals(Collections.singletonList("\u05e2\u05d1\u05e8\u05d9\u05ea"), marked(openLanguageSheet(system)));
        locales.setApplicationLocales(LocaleList.forLanguageTags("id-ID"));
        assertEquals(Collections.singletonList("Bahasa Indonesia"), marked(openLanguageSheet(system)));
    }

    // ------------------------------------------------------------------ home screen settings

    @Test
    public void homeScreenRowsOpenTheirScreensAndTheNameSheetRenamesTheOpenHome() {
        // The home activity is built first so HomeFragment.jarvisText exists. The rename is then
        // checked on that live view as well as in the preferences.
        Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
                .setPackage(app.getPackageName())).setup();
        ShadowLooper.idleMainLooper();
        HomeScreenSettingsActivity home = fromHub(R.string.settings_row_home_screen, HomeScreenSettingsActivity.class);
        fromRow(home, R.string.sr_manage_pages_title, PageManagerActivity.class);
        fromRow(home, R.string.icon_packs, IconPackActivity2.class);
        fromRow(home, R.string.fonts_str, FontsActivity.class);
        fromRow(home, R.string.home_page_animation, AnimationsActivity.class);
        drain();
        row(home, R.string.return_animations_title).performClick();
        // The return-animations row starts the same AnimationsActivity as the page-animation row,
        // but adds the extra "section" with the value "return".
        assertEquals("return", open(AnimationsActivity.class, nextStarted()).getIntent().getStringExtra("section"));

        row(home, R.string.home_page_name).performClick();
        Dialog sheet = latestDialog();
        ((EditText) sheet.findViewById(R.id.edit_text_jarvis)).setText("FRIDAY");
        // Saving closes the sheet and writes the text under "jarvis_home_text", the key the reset
        // tests also use.
        sheet.findViewById(R.id.save_btn).performClick();
        assertFalse(sheet.isShowing());
        assertEquals("FRIDAY", prefs().getString("jarvis_home_text", null));
        assertEquals("FRIDAY", unnamed.HomeFragment.jarvisText.getText().toString());
    }

    @Test
    public void immersiveModeStaysLockedUnpaid() {
        HomeScreenSettingsActivity home = fromHub(R.string.settings_row_home_screen, HomeScreenSettingsActivity.class);
        // While unpaid, the crown shows on the immersive row. Tapping it leaves the switch off and
        // the preference false, and shows an upgrade dialog.
        assertEquals(View.VISIBLE, home.immersiveRow.findViewById(R.id.ds_row_crown).getVisibility());
        home.immersiveRow.performClick();
        SwitchCompat sw = home.immersiveRow.findViewById(R.id.ds_row_switch);
        assertFalse(sw.isChecked());
        assertFalse(prefs().getBoolean("immersive_mode", false));
        // The upgrade offer leads to the purchase page.
        ((AlertDialog) latestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The upgrade dialog's positive button starts NewBillingPage.
        assertEquals(NewBillingPage.class.getName(), nextStarted().getComponent().getClassName());
    }

    // ------------------------------------------------------------------ apps and privacy

    @Test
    public void appsAndPrivacyRowsOpenTheLockerTheHiddenAppsAndTheBadgeSettings() {
        AppsPrivacySettingsActivity page = fromHub(R.string.settings_row_apps_privacy, AppsPrivacySettingsActivity.class);
        fromRow(page, R.string.app_locker, LockedAppsActivity.class);
        fromRow(page, R.string.hide_app_str, HiddenAppsActivity.class);
        // Each of the three rows must start its own screen, checked by open's class assertion.
        UnreadNotificationBadge badges = fromRow(page, R.string.notification_badge_text, UnreadNotificationBadge.class);
        // Badges are a Prime feature: locked unpaid.
        assertTrue(badges.locked);
        // While unpaid, the badge screen reports locked and its switch is disabled. The badge
        // row's "new" tag is gone once its screen has been opened.
        assertFalse(badges.badgeSwitch.isEnabled());
        assertEquals(View.GONE, page.badgeRow.findViewById(R.id.ds_row_new_tag).getVisibility());
    }

    @Test
    public void appLockerTicksLockAndUnlockAnApp() {
        // Two apps are installed so the locker lists more than one CheckBox, and the test must
        // pick "Bank" by its label.
        install("com.bank.app", "Bank", ApplicationInfo.CATEGORY_UNDEFINED);
        install("com.chat.app", "Chat", ApplicationInfo.CATEGORY_SOCIAL);
        AppsPrivacySettingsActivity page = fromHub(R.string.settings_row_apps_privacy, AppsPrivacySettingsActivity.class);
        LockedAppsActivity locker = fromRow(page, R.string.app_locker, LockedAppsActivity.class);
        CheckBox bank = null;
        for (int i = 0; i < locker.appList.getChildCount(); i++) {
            CheckBox box = (CheckBox) locker.appList.getChildAt(i);
            if ("Bank".equals(box.getText().toString())) bank = box;
        }
        assertNotNull(bank);
        assertFalse(bank.isChecked());
        bank.performClick();
        // Each tap toggles the package in the ListStore list "locked_apps": the first tap adds
        // "com.bank.app" and the second removes it.
        assertTrue(new ListStore(app).getList("locked_apps").contains("com.bank.app"));
        bank.performClick();
        assertFalse(new ListStore(app).getList("locked_apps").contains("com.bank.app"));
    }

    private void hide(String... packages) {
        // Hidden packages are stored as a JSON array string under HIDDEN_APPS_KEY, for example
        // ["com.secret.notes","com.secret.vault"].
        prefs().edit().putString(AppUtils.HIDDEN_APPS_KEY, new org.json.JSONArray(java.util.Arrays.asList(packages))
                .toString()).commit();
    }

    @Test
    public void hiddenAppsListLaunchesAndUnhidesItsApps() {
        install("com.secret.notes", "Notes", ApplicationInfo.CATEGORY_PRODUCTIVITY);
        install("com.secret.vault", "Vault", ApplicationInfo.CATEGORY_UNDEFINED);
        hide("com.secret.notes", "com.secret.vault");
        AppsPrivacySettingsActivity page = fromHub(R.string.settings_row_apps_privacy, AppsPrivacySettingsActivity.class);
        HiddenAppsActivity hidden = fromRow(page, R.string.hide_app_str, HiddenAppsActivity.class);
        // Each hidden app is one LinearLayout in the flow layout. Child 1 is its label and child 2
        // is the control that unhides it.
        assertEquals(2, hidden.flowLayout.getChildCount());
        LinearLayout notes = (LinearLayout) hidden.flowLayout.getChildAt(0);
        assertEquals("Notes", ((TextView) notes.getChildAt(1)).getText().toString());

        drain();
        notes.performClick();
        // Tapping the entry starts the hidden app's launcher activity.
        assertEquals("com.secret.notes", nextStarted().getComponent().getPackageName());

        // Unhiding removes the package from the stored list and its view from the layout. Unhiding
        // the last app shows the empty view.
        notes.getChildAt(2).performClick();
        assertEquals(Collections.singletonList("com.secret.vault"), AppUtils.getHiddenApps(app));
        assertEquals(1, hidden.flowLayout.getChildCount());
        ((LinearLayout) hidden.flowLayout.getChildAt(0)).getChildAt(2).performClick();
        assertEquals(View.VISIBLE, hidden.emptyView.getVisibility());
    }

    @Test
    public void hiddenAppsAskForTheDeviceCredentialFirstWhenTheLockScreenIsSecure() {
        install("com.secret.notes", "Notes", ApplicationInfo.CATEGORY_PRODUCTIVITY);
        hide("com.secret.notes");
        // Both the keyguard and the device report secure, which makes the hidden-apps screen ask
        // for the credential before listing anything.
        shadowOf(app.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
        shadowOf(app.getSystemService(KeyguardManager.class)).setIsDeviceSecure(true);
        AppsPrivacySettingsActivity page = fromHub(R.string.settings_row_apps_privacy, AppsPrivacySettingsActivity.class);
        drain();
        row(page, R.string.hide_app_str).performClick();
        Intent intent = nextStarted();

        HiddenAppsActivity hidden = open(HiddenAppsActivity.class, intent);
        // The credential request is started for a result. Until RESULT_OK arrives the list stays
        // empty, and after it one app shows.
        Intent confirm = shadowOf(hidden).getNextStartedActivityForResult().intent;
        assertNotNull(confirm);
        assertEquals(0, hidden.flowLayout.getChildCount());
        shadowOf(hidden).receiveResult(confirm, Activity.RESULT_OK, null);
        assertEquals(1, hidden.flowLayout.getChildCount());

        // A second screen built from the same intent gets RESULT_CANCELED and must finish instead
        // of showing the apps.
        HiddenAppsActivity refused = open(HiddenAppsActivity.class, intent);
        Intent confirm2 = shadowOf(refused).getNextStartedActivityForResult().intent;
        shadowOf(refused).receiveResult(confirm2, Activity.RESULT_CANCELED, null);
        assertTrue(refused.isFinishing());
    }

    // ------------------------------------------------------------------ search and sound

    @Test
    public void searchSwitchesAreSavedAndReadBackAndTheSoundRowTogglesSounds() {
        SearchSoundSettingsActivity page = fromHub(R.string.settings_row_search_sound, SearchSoundSettingsActivity.class);
        int[] titles = {R.string.show_new_apps, R.string.show_recent_searched_apps, R.string.show_auto_correct_suggestions};
        // titles and keys are parallel arrays: each row title at index i saves its switch under
        // keys[i].
        String[] keys = {"show_new_apps", "recent_app_search_enabled", "web_search_suggestions_enabled"};
        boolean[] before = new boolean[3];
        for (int i = 0; i < 3; i++) {
            SwitchCompat sw = row(page, titles[i]).findViewById(R.id.ds_row_switch);
            before[i] = sw.isChecked();
            row(page, titles[i]).performClick();
            // The preference default is the switch's old state, so the assert passes only if a tap
            // wrote the opposite value.
            assertEquals(!before[i], prefs().getBoolean(keys[i], before[i]));
        }
        // A newly opened page must show the toggled states, which proves the switches are read
        // back from preferences.
        SearchSoundSettingsActivity again = fromHub(R.string.settings_row_search_sound, SearchSoundSettingsActivity.class);
        for (int i = 0; i < 3; i++) {
            assertEquals(!before[i], ((SwitchCompat) row(again, titles[i]).findViewById(R.id.ds_row_switch)).isChecked());
        }

        // The keyboard row opens the keyboard settings and loses its "new" tag.
        drain();
        row(again, R.string.keyboard_row_title).performClick();
        assertEquals(zennotec.launcher.jarvis.keyboard.JarvisKeyboardActivity.class.getName(),
                nextStarted().getComponent().getClassName());
        // After it opens the keyboard settings, the keyboard row's "new" tag is GONE on the same
        // page without reopening it.
        assertEquals(View.GONE, row(again, R.string.keyboard_row_title).findViewById(R.id.ds_row_new_tag).getVisibility());

        boolean sounds = prefs().getBoolean(AppUtils.UI_SOUNDS_KEY, true);
        row(again, R.string.utilities_sound_effect).performClick();
        // The sound row flips UI_SOUNDS_KEY, which defaults to true. The toast names the new
        // state: if sounds were on, it says they are off.
        assertEquals(!sounds, prefs().getBoolean(AppUtils.UI_SOUNDS_KEY, true));
        assertEquals(again.getString(sounds ? R.string.sound_effects_off : R.string.sound_effects_on),
                ShadowToast.getTextOfLatestToast());
    }

    // ------------------------------------------------------------------ the app picker

    private AppPickerActivity openPicker(int slot) throws Exception {
        // The HUD's empty slot opens the picker from the home screen's activity.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        drain();
        // openPicker is called with a plain activity and the slot index; the picker is whatever
        // intent that call starts.
        EmptySlotClickListener.openPicker(home, slot);
        AppPickerActivity picker = open(AppPickerActivity.class, nextStarted());
        // The adapter is created after the picker opens, so the test polls with waitFor until it
        // is set.
        waitFor(() -> picker.adapter != null);
        return picker;
    }

    private static ArrayList<String> shown(AppPickerActivity picker) {
        ArrayList<String> labels = new ArrayList<>();
        // The adapter's items are cast to AppEntry3 so each entry's label can be read in list
        // order.
        for (Object item : picker.adapter.items) labels.add(((unnamed.AppEntry3) item).label);
        return labels;
    }

    private static void lay(AppPickerActivity picker) {
        // Laying the list out at 300 by 300 px lets the layout manager report first and last
        // visible positions after a scroll.
        picker.appList.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        picker.appList.layout(0, 0, 300, 300);
    }

    private static TextView scrollerLetter(AppPickerActivity picker, String letter) {
        for (int i = 0; i < picker.fastScroller.getChildCount(); i++) {
            TextView t = (TextView) picker.fastScroller.getChildAt(i);
            if (letter.equals(t.getText().toString())) return t;
        }
        throw new AssertionError(letter);
    }

    @Test
    public void appPickerFiltersByTextAndCategoryAndScrollsByLetter() throws Exception {
        // The launcher list labels apps by package name here (the platform finds no visible glyphs
        // in a label without native graphics), so the packages are named like apps.
        String[] names = {"atlas", "bolt", "camera", "dune", "echo", "forge", "gallery", "harbor", "ink", "jolt",
                "kite", "lumen", "maps", "zephyr"};
        // Fourteen plain apps and two games make 16. Hiding "maps" leaves 15 in the picker.
        for (String name : names) install(name, name, ApplicationInfo.CATEGORY_UNDEFINED);
        install("2048", "2048", ApplicationInfo.CATEGORY_GAME);
        install("chess", "chess", ApplicationInfo.CATEGORY_GAME);
        hide("maps");
        AppPickerActivity picker = openPicker(2);
        // Hidden apps are left out.
        assertEquals(15, picker.adapter.getItemCount());
        assertFalse(shown(picker).contains("maps"));

        // The query "CHE" matches only "chess", so the filter ignores case.
        picker.searchBox.setText("CHE");
        assertEquals(Collections.singletonList("chess"), shown(picker));
        picker.searchBox.setText("");

        // The Games chip is found by its tag. A first tap keeps only the two games, and a second
        // tap restores all 15 apps.
        View games = picker.findViewById(R.id.picker_category_row).findViewWithTag("Games");
        games.performClick();
        assertEquals(java.util.Arrays.asList("2048", "chess"), shown(picker));
        games.performClick();
        assertEquals(15, shown(picker).size());

        LinearLayoutManager layout = (LinearLayoutManager) picker.appList.getLayoutManager();
        // Tapping "Z" scrolls to the end, where "zephyr" is the last visible row. Tapping "#"
        // scrolls back to position 0, where "2048" sorts first.
        scrollerLetter(picker, "Z").performClick();
        lay(picker);
        // The list scrolls to its end, where "zephyr" shows.
        assertTrue(layout.findFirstVisibleItemPosition() > 0);
        assertEquals(shown(picker).indexOf("zephyr"), layout.findLastVisibleItemPosition());
        scrollerLetter(picker, "#").performClick();
        lay(picker);
        assertEquals(0, layout.findFirstVisibleItemPosition());
        assertEquals("2048", shown(picker).get(0));
    }

    @Test
    public void appPickerPutsTheTappedAppIntoTheHomeSlot() throws Exception {
        install("com.example.atlas", "Atlas", ApplicationInfo.CATEGORY_UNDEFINED);
        // Fourteen slots are all marked empty. The picker opened for slot 5 must fill exactly
        // index 5.
        ArrayList<String> slots = new ArrayList<>(Collections.nCopies(14, "TAG_EMPTY//TAG_EMPTY"));
        new ListStore(app).putList("home_array_new", slots);
        AppPickerActivity picker = openPicker(5);
        lay(picker);
        picker.appList.getChildAt(0).performClick();
        String slot = new ListStore(app).getList("home_array_new").get(5);
        // The slot string must begin with TAG_APP, the package and the activity, separated by
        // "//". The picker finishes once it has placed the app.
        assertTrue(slot, slot.startsWith("TAG_APP//com.example.atlas//com.example.atlas.Main"));
        assertTrue(picker.isFinishing());
    }

    // ------------------------------------------------------------------ the purchase page

    @Test
    public void primeCardOpensThePurchasePageAndTheUnpaidStoreUnlocksNothing() {
        SettingsPage2 hub = hub();
        drain();
        // The paid-edition card on the hub starts the purchase page.
        hub.premiumCard.performClick();
        NewBillingPage page = open(NewBillingPage.class, nextStarted());
        assertEquals(page.getString(R.string.prime_title),
                ((TextView) page.contentContainer.getChildAt(0)).getText().toString());
        Button buy = null;
        // The buy button is found among contentContainer's children by its get_prime text. If
        // several match, the last one is kept.
        for (int i = 0; i < page.contentContainer.getChildCount(); i++) {
            View v = page.contentContainer.getChildAt(i);
            if (v instanceof Button && page.getString(R.string.get_prime).equals(((Button) v).getText().toString())) {
                buy = (Button) v;
            }
        }
        assertNotNull(buy);
        buy.performClick();
        ShadowLooper.idleMainLooper();
        // The purchase fails here: the toast starts with the failure prefix and AppUtils.isPremium
        // stays false.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(page.getString(R.string.purchase_failed_prefix)));
        assertFalse(AppUtils.isPremium(page));
        // Back on the hub, the card still offers Prime.
        SettingsPage2 back = hub();
        assertEquals(View.VISIBLE, back.premiumCard.getVisibility());
    }
}
