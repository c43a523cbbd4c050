/*
 * Robolectric checks of the per-kind wallpaper filter settings, the air-quality index conversion,
 * country-name lookup and the store of muted apps. The filter and mute tests write preferences
 * through a helper and read them back through the same helper, so each setter is checked against
 * its getter.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WallpaperFilterAndWeatherHelpersTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void filterChoiceIsSavedPerWallpaperKind() {
        // LIVE doubles as DEFAULT and PARALLAX as INSTANCE, so either name of a pair reaches the
        // same object.
        assertSame(FilterDefaults.LIVE, FilterDefaults.DEFAULT);
        assertSame(FilterDefaults.PARALLAX, FilterDefaults.INSTANCE);
        assertEquals(0, FilterDefaults.LIVE.getFilter(context));
        assertEquals(FilterDefaults.DEFAULT_STRENGTH, FilterDefaults.LIVE.getStrength(context));
        // Saves filter 2 at strength 80 for the live kind; amount() turns that strength into the
        // fraction 0.8.
        FilterDefaults.LIVE.applyTo(context, 2, 80);
        WallpaperParams live = FilterDefaults.LIVE.load(context);
        assertEquals(2, live.filterType);
        assertEquals(80, live.strength);
        assertEquals(0.8f, live.amount(), 1e-6);
        // The parallax choice is kept apart from the live one.
        assertEquals(0, FilterDefaults.PARALLAX.paramsFor(context).filterType);
        // A strength of 250 is held at 100 when the params are built.
        assertEquals(100, new WallpaperParams(1, 250).strength);
    }

    @Test
    public void airQualityIndexFollowsTheEpaBreakpoints() {
        // The ends of the first two bands, 12.0 and 35.4, map to 50 and 100; 900 lies past the
        // table and is held at 500.
        assertEquals(0, WeatherUtils.toAqiIndex(0));
        assertEquals(50, WeatherUtils.toAqiIndex(12.0));
        assertEquals(100, WeatherUtils.toAqiIndex(35.4));
        assertEquals(500, WeatherUtils.toAqiIndex(900));
    }

    @Test
    public void countryNamesGiveTheirCodes() {
        assertEquals("IN", WeatherUtils.toCountryCode("India"));
        assertEquals("US", WeatherUtils.toCountryCode("United States of America"));
        // Unknown names and null both give an empty string rather than throwing.
        assertEquals("", WeatherUtils.toCountryCode("Nowhere"));
        assertEquals("", WeatherUtils.toCountryCode(null));
    }

    @Test
    public void mutedAppsCanBeUnmuted() {
        // Robolectric gives each test a fresh application and preferences, so nothing is muted at
        // the start.
        assertTrue(CommsMuteStore.getMuted(context).isEmpty());
        CommsMuteStore.setMuted(context, "com.example.chat", true);
        assertTrue(CommsMuteStore.getMuted(context).contains("com.example.chat"));
        CommsMuteStore.setMuted(context, "com.example.chat", false);
        assertFalse(CommsMuteStore.getMuted(context).contains("com.example.chat"));
    }
}
