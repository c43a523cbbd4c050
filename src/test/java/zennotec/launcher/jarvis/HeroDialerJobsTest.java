/*
 * Robolectric tests that start MainActivity with a HOME intent, open HeroDialerView by tapping
 * HomeFragment.utilIcon2, and then work its keypad, contact search, call button, SIM switch and
 * favourites row. Contacts come from TestContacts, registered under the contacts authority, so the
 * dialer's phone queries read the rows each test inserts. Static state is reset around every test:
 * the provider rows and the ContactsRepository singleton before, and the dialer's static instance
 * after. Every test grants permissions and adds contacts before startHome. Calls are checked
 * through the telecom shadow, and launches through the application's started-activity queue.
 */
package zennotec.launcher.jarvis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telecom.TelecomManager;
import android.view.MotionEvent;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTelecomManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import unnamed.Contact;
import unnamed.ContactsRepository;
import unnamed.HomeFragment;
import zennotec.launcher.jarvis.dialer.HeroDialerView;

/**
 * The hero dialer's jobs through the HOME start: the overlay opened from the HUD page's dialer
 * icon and closed by Home and back, the keypad, contact search by name and by keypad letters,
 * placing a call and the favourites row; then the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class HeroDialerJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by startHome and used afterwards to deliver a new HOME intent and to pause and resume
     * the activity.
     */
    private ActivityController<MainActivity> controller;

    /** A contacts provider for the test: the rows put in are the phone numbers the dialer reads. */
    public static final class TestContacts extends ContentProvider {
        static final List<ContentValues> rows = new ArrayList<>();

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            List<ContentValues> sorted = new ArrayList<>(rows);
            // The comparator reads DISPLAY_NAME from every row, which addContact always sets.
            sorted.sort((a, b) -> a.getAsString(Phone.DISPLAY_NAME).compareToIgnoreCase(b.getAsString(Phone.DISPLAY_NAME)));
            for (ContentValues row : sorted) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) values[i] = row.get(projection[i]);
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override public String getType(Uri uri) { return null; }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            rows.add(new ContentValues(values));
            return uri;
        }

        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void setUp() {
        TestContacts.rows.clear();
        ContactsRepository.getInstance().contacts = new ArrayList<>();
        ContactsRepository.getInstance().loaded = false;
        Robolectric.setupContentProvider(TestContacts.class, ContactsContract.AUTHORITY);
        MyApplication.getPrefs(app).edit().putBoolean("intro_showcase_shown_v1", true)
                .putBoolean("onboarding_completed", true).commit();
    }

    @After
    public void tearDown() {
        // The dialer is reached through a static weak reference; clearing it keeps openDialer in
        // the next test from finding this test's view.
        HeroDialerView.instance = new java.lang.ref.WeakReference<>(null);
    }

    /**
     * Goes through the content resolver so the row lands in TestContacts; STARRED is stored as 1
     * or 0 and TIMES_CONTACTED as 0.
     */
    private void addContact(long id, String name, String number, boolean starred) {
        ContentValues values = new ContentValues();
        values.put(Phone.CONTACT_ID, id);
        values.put(Phone.DISPLAY_NAME, name);
        values.put(Phone.NUMBER, number);
        values.put(Phone.STARRED, starred ? 1 : 0);
        values.put(Phone.TIMES_CONTACTED, 0);
        app.getContentResolver().insert(Phone.CONTENT_URI, values);
    }

    /**
     * The same intent both starts the activity and, passed to newIntent, acts as a Home press.
     */
    private static Intent homeIntent() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
    }

    private MainActivity startHome() {
        controller = Robolectric.buildActivity(MainActivity.class, homeIntent()).setup();
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    private static void idle(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    /**
     * Up to 250 rounds of a 20 ms sleep plus a main-looper idle, about 5 s in all. It then checks
     * the condition once more, so a timeout fails with "condition not reached".
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 250 && !done.call(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("condition not reached", done.call());
    }

    /** A finger tap on a view, given to the view's own touch handling. */
    private static void press(View target) {
        // Touches the view's centre, at least (1, 1). A view with width 0 gets a 10 x 10 layout
        // first, but its point was already worked out, so such a view is touched at (1, 1). UP
        // follows DOWN after 50 ms on the same spot, and the looper is idled so any posted click
        // runs.
        long t = SystemClock.uptimeMillis();
        float x = Math.max(1, target.getWidth() / 2f);
        float y = Math.max(1, target.getHeight() / 2f);
        if (target.getWidth() == 0) target.layout(0, 0, 10, 10);
        target.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        target.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    /** Taps the HUD page's dialer icon and lets the open animation run. */
    private HeroDialerView openDialer() {
        assertNotNull(HomeFragment.utilIcon2);
        press(HomeFragment.utilIcon2);
        idle(1000);
        // The view is taken from the static instance rather than searched for in the view tree.
        HeroDialerView dialer = (HeroDialerView) HeroDialerView.instance.get();
        assertNotNull(dialer);
        return dialer;
    }

    /**
     * Finds the digit's index in keypadDigits and clicks the button at that index, so the two
     * arrays must share one order; a string not in keypadDigits gives index -1 and an
     * out-of-bounds error.
     */
    private static void key(HeroDialerView dialer, String digit) {
        int index = java.util.Arrays.asList(HeroDialerView.keypadDigits).indexOf(digit);
        dialer.keypadButtons[index].performClick();
    }

    private static List<String> names(List<Contact> contacts) {
        List<String> out = new ArrayList<>();
        for (Contact c : contacts) out.add(c.name);
        return out;
    }

    private void grant(String... permissions) {
        shadowOf(app).grantPermissions(permissions);
    }

    // ---------------------------------------------------------------- (a) open and close

    @Test
    public void dialerIconOpensTheOverlayAndHomeAndBackCloseIt() {
        // Right after opening, either state 1 or 2 is accepted, and the view must sit directly in
        // HomeFragment.mainLayout. Home, sent as a new HOME intent, and back, through the
        // back-pressed dispatcher, each bring the state to 0 and the view to GONE. openDialer must
        // work again after the first close.
        startHome();
        HeroDialerView dialer = openDialer();
        assertTrue(dialer.state == 1 || dialer.state == 2);
        assertEquals(View.VISIBLE, dialer.getVisibility());
        assertTrue(dialer.getParent() == HomeFragment.mainLayout);

        controller.newIntent(homeIntent());
        idle(1000);
        assertEquals(0, dialer.state);
        assertEquals(View.GONE, dialer.getVisibility());

        dialer = openDialer();
        assertEquals(View.VISIBLE, dialer.getVisibility());
        controller.get().getOnBackPressedDispatcher().onBackPressed();
        idle(1000);
        assertEquals(0, dialer.state);
        assertEquals(View.GONE, dialer.getVisibility());
    }

    // ---------------------------------------------------------------- (b) keypad

    @Test
    public void keypadDigitsAreShownAndDeleted() {
        // Pressing 5, 5 and # shows "55#" in both the buffer and the display. A delete click
        // removes the last character, giving "55". A long press clears the rest, and an empty
        // buffer shows the dialer_enter_number prompt instead of digits.
        startHome();
        HeroDialerView dialer = openDialer();
        key(dialer, "5");
        key(dialer, "5");
        key(dialer, "#");
        assertEquals("55#", dialer.dialedDigits.toString());
        assertEquals("55#", dialer.numberDisplay.getText().toString());
        dialer.deleteButton.performClick();
        assertEquals("55", dialer.dialedDigits.toString());
        dialer.deleteButton.performLongClick();
        assertEquals("", dialer.dialedDigits.toString());
        assertEquals(app.getString(R.string.dialer_enter_number), dialer.numberDisplay.getText().toString());
    }

    // ---------------------------------------------------------------- (c) search

    @Test
    public void contactsAreFoundByNameAndByKeypadLetters() throws Exception {
        // Once the repository holds both contacts, typing "sto" matches only "Bob Stone", since
        // the text matches the start of his second word regardless of case.
        grant("android.permission.READ_CONTACTS");
        addContact(1, "Ann Lee", "555-0101", false);
        addContact(2, "Bob Stone", "555-0202", false);
        startHome();
        HeroDialerView dialer = openDialer();
        waitFor(() -> ContactsRepository.getInstance().loaded && ContactsRepository.getInstance().contacts.size() == 2);
        assertEquals(View.VISIBLE, dialer.searchField.getVisibility());

        dialer.searchField.setText("sto");
        // The results are read after idling the main looper, so any update posted from the text
        // change has run.
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("Bob Stone"), names(dialer.resultsAdapter.items));
        assertEquals(View.VISIBLE, dialer.resultsList.getVisibility());

        // Keys 5 and 3 match Lee's key string 533 from its start, so only Ann Lee is found. The
        // search field stays empty, which shows that keypad digits are matched against key strings
        // and are not typed into the field.
        key(dialer, "5");
        key(dialer, "3"); // "le": the second word of Ann Lee
        assertEquals("", dialer.searchField.getText().toString());
        assertEquals(List.of("Ann Lee"), names(dialer.resultsAdapter.items));
    }

    @Test
    public void withoutReadContactsThePanelAsksForIt() {
        // No permission is granted here, so the panel asking for contacts shows and the search
        // field is hidden. The panel's last child is its button, and tapping it must request
        // exactly READ_CONTACTS.
        startHome();
        HeroDialerView dialer = openDialer();
        assertEquals(View.VISIBLE, dialer.permissionPanel.getVisibility());
        assertEquals(View.GONE, dialer.searchField.getVisibility());
        View button = dialer.permissionPanel.getChildAt(dialer.permissionPanel.getChildCount() - 1);
        button.performClick();
        String[] asked = shadowOf(controller.get()).getLastRequestedPermission().requestedPermissions;
        assertEquals(List.of("android.permission.READ_CONTACTS"), List.of(asked));
    }

    // ---------------------------------------------------------------- (d) call

    @Test
    public void callButtonPlacesTheCallWhenCallPhoneIsGranted() {
        // With CALL_PHONE granted, the call button sends the keyed digits as an outgoing call that
        // the telecom shadow records, with the address "tel:5550101".
        grant("android.permission.CALL_PHONE");
        startHome();
        HeroDialerView dialer = openDialer();
        for (char c : "5550101".toCharArray()) key(dialer, String.valueOf(c));
        press(dialer.callButton);
        ShadowTelecomManager telecom = shadowOf((TelecomManager) app.getSystemService(Context.TELECOM_SERVICE));
        assertNotNull(telecom.getLastOutgoingCall());
        assertEquals("tel:5550101", telecom.getLastOutgoingCall().address.toString());
    }

    @Test
    public void withTwoSimsTheChosenOneCarriesTheCall() {
        // Registers two enabled call-provider accounts. setIsEnabled is called by reflection
        // because it is not part of the public builder API. With two accounts the SIM button
        // shows, and its label starts at "1". One press moves it to "2", and the call must then
        // carry sim2's handle.
        grant("android.permission.CALL_PHONE", "android.permission.READ_PHONE_STATE");
        TelecomManager tm = (TelecomManager) app.getSystemService(Context.TELECOM_SERVICE);
        android.content.ComponentName service = new android.content.ComponentName(app, MainActivity.class);
        android.telecom.PhoneAccountHandle sim1 = new android.telecom.PhoneAccountHandle(service, "sim1");
        android.telecom.PhoneAccountHandle sim2 = new android.telecom.PhoneAccountHandle(service, "sim2");
        for (android.telecom.PhoneAccountHandle handle : List.of(sim1, sim2)) {
            android.telecom.PhoneAccount.Builder builder = android.telecom.PhoneAccount.builder(handle, handle.getId())
                    .setCapabilities(android.telecom.PhoneAccount.CAPABILITY_CALL_PROVIDER);
            org.robolectric.util.ReflectionHelpers.callInstanceMethod(builder, "setIsEnabled",
                    org.robolectric.util.ReflectionHelpers.ClassParameter.from(boolean.class, true));
            tm.registerPhoneAccount(builder.build());
        }
        startHome();
        HeroDialerView dialer = openDialer();
        assertEquals(View.VISIBLE, dialer.simButton.getVisibility());
        assertEquals("1", dialer.simLabel.getText().toString());
        press(dialer.simButton);
        assertEquals("2", dialer.simLabel.getText().toString());
        for (char c : "5550101".toCharArray()) key(dialer, String.valueOf(c));
        press(dialer.callButton);
        assertEquals(sim2, shadowOf(tm).getLastOutgoingCall().phoneAccount);
    }

    // ---------------------------------------------------------------- (e) favourites

    @Test
    public void starredContactsAreListedAsFavouritesAndATapCallsThem() throws Exception {
        // Only Ann Lee is starred, so the favourites row gets exactly one child and the
        // no-favourites text is hidden. A long press opens her contact card as ACTION_VIEW on the
        // contacts URI with CONTACT_ID 1 appended. A tap calls her stored number "555-0101" as
        // "tel:5550101", with the dashes dropped.
        grant("android.permission.READ_CONTACTS", "android.permission.CALL_PHONE");
        addContact(1, "Ann Lee", "555-0101", true);
        addContact(2, "Bob Stone", "555-0202", false);
        startHome();
        HeroDialerView dialer = openDialer();
        waitFor(() -> dialer.favouritesRow.getChildCount() == 1);
        assertEquals(View.VISIBLE, dialer.favouritesPanel.getVisibility());
        assertEquals(View.GONE, dialer.noFavouritesText.getVisibility());

        // Empties the queue of earlier starts so the next read is the one the long press made.
        while (shadowOf(app).getNextStartedActivity() != null) { }
        dialer.favouritesRow.getChildAt(0).performLongClick(); // the contact card, where a star is set
        Intent card = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, card.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_URI + "/1", card.getData().toString());

        dialer.favouritesRow.getChildAt(0).performClick();
        ShadowTelecomManager telecom = shadowOf((TelecomManager) app.getSystemService(Context.TELECOM_SERVICE));
        assertEquals("tel:5550101", telecom.getLastOutgoingCall().address.toString());
    }

    // ---------------------------------------------------------------- rules

    @Test
    public void digitsMatchTheLettersOfTheirKeys() {
        // keysOf maps letters to phone keys regardless of case: "Ann" gives 2, 6, 6, while "pqrs"
        // and "WXYZ" fall entirely on 7 and 9. A Contact keeps one key string per word in wordKeys
        // and joins them in fullKey, so "Ann Lee" gives "266" and "533", then "266533".
        assertEquals("266", Contact.keysOf("Ann"));
        assertEquals("7777", Contact.keysOf("pqrs"));
        assertEquals("9999", Contact.keysOf("WXYZ"));
        Contact ann = new Contact(1, "Ann Lee");
        assertEquals(List.of("266", "533"), ann.wordKeys);
        assertEquals("266533", ann.fullKey);
        assertEquals(List.of("Ann Lee"), names(ContactsRepository.search("ann", 30, List.of(ann))));
    }

    @Test
    public void aNumberWithNoContactShowsNoMatchesAndStillCalls() throws Exception {
        // No loaded contact matches the keys 9999, so the results are empty and the no-matches
        // text shows. The call still goes out as "tel:9999".
        grant("android.permission.READ_CONTACTS", "android.permission.CALL_PHONE");
        addContact(1, "Ann Lee", "555-0101", false);
        startHome();
        HeroDialerView dialer = openDialer();
        waitFor(() -> ContactsRepository.getInstance().loaded);
        for (char c : "9999".toCharArray()) key(dialer, String.valueOf(c));
        assertTrue(dialer.resultsAdapter.items.isEmpty());
        assertEquals(View.VISIBLE, dialer.noMatchesText.getVisibility());
        press(dialer.callButton);
        ShadowTelecomManager telecom = shadowOf((TelecomManager) app.getSystemService(Context.TELECOM_SERVICE));
        assertEquals("tel:9999", telecom.getLastOutgoingCall().address.toString());
    }

    @Test
    public void aDeniedCallPermissionFallsBackToTheDialApp() {
        // Without CALL_PHONE, the call button places no call and keeps "5550101" as
        // pendingCallNumber. After the pause and resume, with the permission still not granted,
        // the dialer starts ACTION_DIAL for "tel:5550101" and sets pendingCallNumber back to null.
        startHome();
        HeroDialerView dialer = openDialer();
        for (char c : "5550101".toCharArray()) key(dialer, String.valueOf(c));
        press(dialer.callButton);
        assertEquals("5550101", dialer.pendingCallNumber);
        ShadowTelecomManager telecom = shadowOf((TelecomManager) app.getSystemService(Context.TELECOM_SERVICE));
        assertTrue(telecom.getAllOutgoingCalls().isEmpty());

        while (shadowOf(app).getNextStartedActivity() != null) { }
        controller.pause().resume(); // the permission dialog is answered "deny"
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(Intent.ACTION_DIAL, started.getAction());
        assertEquals("tel:5550101", started.getData().toString());
        assertNull(dialer.pendingCallNumber);
    }
}
