/*
 * Robolectric checks of small static helpers: widget presets and their lock state, adding an app
 * to the saved home slot array, reading filter ids and abbreviated counts, the default server base
 * URL, and turning a dim level into an overlay colour. Each test sets or reads the default shared
 * preferences of the Robolectric application itself, so what a test checks rests only on what it
 * wrote.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WallpaperAndWidgetHelpersTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void widgetPresetsAndLocks() {
        assertEquals("comms", WidgetUpdater.presetOf("comms"));
        // An unknown widget name falls back to DEFAULT_PRESET instead of being echoed back.
        assertEquals(WidgetUpdater.DEFAULT_PRESET, WidgetUpdater.presetOf("no-such-widget"));
        assertFalse(WidgetUpdater.isLocked(context, "chrono"));
        // Without the upgrade the other presets stay locked.
        assertTrue(WidgetUpdater.isLocked(context, "comms"));
        assertTrue(WidgetUpdater.WIDGETS.length >= 7);
    }

    @Test
    public void addAppFillsTheHomeSlot() throws Exception {
        // Two empty slots are written first, so the result shows only what addApp changed;
        // commit() writes at once, before addApp reads the array.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("home_array_new", "[\"TAG_EMPTY\",\"TAG_EMPTY\"]").commit();
        AppConstants.addApp(context, "com.example", "com.example.Main", "Example", false, 1);
        JSONArray slots = new JSONArray(PreferenceManager.getDefaultSharedPreferences(context).getString("home_array_new", "[]"));
        assertEquals("TAG_EMPTY", slots.getString(0));
        // Only the prefix of the app entry is checked: tag, package and activity joined by //,
        // with anything after it left open.
        assertTrue(slots.getString(1).startsWith("TAG_APP//com.example//com.example.Main//"));
    }

    @Test
    public void filtersAndCountsAreRead() {
        // 42 is outside the accepted filter ids and comes back as 0, while 3 passes through
        // unchanged.
        assertEquals(0, FilterMapper.normalize(42));
        assertEquals(3, FilterMapper.normalize(3));
        // A suffix scales the number: 1.2 with k gives 1200, 3 with M gives 3,000,000, and text
        // that is not a number gives 0.
        assertEquals(1200, FragmentActionListener.count("1.2k"));
        assertEquals(3000000, FragmentActionListener.count("3M"));
        assertEquals(0, FragmentActionListener.count("n/a"));
    }

    @Test
    public void serverAddressIsASettingOnThisMachine() {
        assertTrue(AppConstants.getServerBaseUrl(context).startsWith("http://localhost"));
        assertTrue(AppConstants.getServerBaseUrl(context).endsWith("/"));
    }

    @Test
    public void overlayColourKeepsTheDimLevel() {
        AppConstants.saveOverlayColor(context, 50);
        // 0x80 is 128, about half of 255, in the alpha byte of a black ARGB colour, so a dim level
        // of 50 is read back as half opacity.
        assertEquals("#80000000", AppConstants.getSavedOverlayColor(context));
    }
}
