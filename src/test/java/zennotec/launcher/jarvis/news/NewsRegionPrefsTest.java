/*
 * Checks the news region preferences singleton in three ways: the region it detects on first run
 * from the default locale, its fallback to US, and the RSS query parameters built for a region. It
 * also checks that news animation turns off with the power saver. Each region test clears the
 * singleton by reflection after setting the default locale, and the After method puts the original
 * locale back for later tests.
 */
package zennotec.launcher.jarvis.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Locale;

import unnamed.PowerSaver;
import zennotec.launcher.jarvis.MyApplication;

@RunWith(RobolectricTestRunner.class)
public class NewsRegionPrefsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final Locale locale = Locale.getDefault();

    /** The singleton outlives a test; each test starts from a first run. */
    private NewsRegionPrefs firstRun(Locale l) throws Exception {
        Locale.setDefault(l);
        // Nulling the private static field makes getInstance build a fresh instance, which reads
        // the locale just set.
        Field instance = NewsRegionPrefs.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        return NewsRegionPrefs.getInstance(context);
    }

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    @Test
    public void firstRunDetectsTheRegionFromTheLocale() throws Exception {
        NewsRegionPrefs prefs = firstRun(Locale.GERMANY);
        assertEquals("DE", prefs.getCountryCode());
        assertEquals("hl=de&gl=DE&ceid=DE:de", NewsRegionPrefs.rssParamsFor(prefs.getRegion()).toQueryString());
    }

    @Test
    public void unknownPlacesFallBackToTheUnitedStates() throws Exception {
        NewsRegionPrefs prefs = firstRun(new Locale("xx", "QQ"));
        assertEquals("US", prefs.getRegion().code);
        // A lowercase country with a Portuguese language still resolves to Brazil, and its ceid
        // uses pt-419.
        prefs.setRegion("br", "PT");
        assertEquals("BR:pt-419", NewsRegionPrefs.rssParamsFor(prefs.getRegion()).ceid);
        // An unrecognised language code does not cause the country to be rejected.
        prefs.setRegion("BR", "xx");
        assertEquals("BR", prefs.getRegion().code);
    }

    @Test
    public void motionStopsWithThePowerSaver() {
        // Animation is on while the power saver key is unset; committing true for it turns
        // animation off.
        assertTrue(NewsTheme.animate(context));
        MyApplication.getPrefs(context).edit().putBoolean(PowerSaver.KEY, true).commit();
        assertFalse(NewsTheme.animate(context));
    }
}
