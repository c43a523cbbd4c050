package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Process;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import zennotec.launcher.jarvis.MyApplication;
import zennotec.launcher.jarvis.themes.tone.JarvisTones;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void premiumOnlyWithTheStoredPurchase() {
        assertFalse(AppUtils.isPremium(context));
        assertTrue(AppUtils.isLockedTile(context, "TAG_JARVIS_LIVE", "CORE_3"));
        assertFalse(AppUtils.isLockedTile(context, "TAG_JARVIS_LIVE", "CORE_1"));
        assertFalse(AppUtils.isLockedTile(context, "TAG_JARVIS_APP", "JARVIS_3"));
        assertFalse(AppUtils.isMonogramSupported(context));
        AppUtils.savePrime(context, true);
        assertTrue(AppUtils.isPremium(context));
        assertFalse(AppUtils.isLockedTile(context, "TAG_JARVIS_LIVE", "CORE_3"));
        AppUtils.savePrime(context, false);
        assertFalse(AppUtils.isPremium(context));
    }

    @Test
    public void themeModeAndColoursFollowTheTone() {
        MyApplication.getPrefs(context).edit().putString(AppUtils.TONE_KEY, "paper").commit();
        assertEquals(2, AppUtils.getThemeMode(context));
        assertTrue(AppUtils.isDarkTheme(context));
        assertEquals(JarvisTones.getById("paper").prime, AppUtils.getPrimaryColor(context));
        assertEquals(JarvisTones.getById("paper").pulse, AppUtils.getPulseColor(context));
        MyApplication.getPrefs(context).edit().putString(AppUtils.TONE_KEY, "tide").commit();
        assertEquals(1, AppUtils.getSavedTone(context));
    }

    @Test
    public void hiddenAppsAndIconSourcesRoundTrip() {
        assertTrue(AppUtils.getHiddenApps(context).isEmpty());
        MyApplication.getPrefs(context).edit()
                .putString(AppUtils.HIDDEN_APPS_KEY, "[\"a.b\",\"c.d\",\"a.b\"]").commit();
        assertEquals(Arrays.asList("a.b", "c.d"), AppUtils.getHiddenApps(context));
        AppUtils.saveIconSource(context, "x/y//__jarvis_default__//0");
        assertEquals(Arrays.asList("x/y//__jarvis_default__//0"), AppUtils.getSourceEntries(context));
    }

    @Test
    public void userHandlesInBothStoredForms() {
        assertEquals(Process.myUserHandle(), AppUtils.parseUserHandle(context, Process.myUserHandle().toString()));
        assertNull(AppUtils.parseUserHandle(context, "not a user"));
    }

    @Test
    public void weatherAndFontSettings() {
        AppUtils.saveWeatherCity(context, "Oslo");
        assertEquals("Oslo", AppUtils.getCityName(context));
        assertEquals("Oslo", AppUtils.getCurrentLocation(context));
        MyApplication.getPrefs(context).edit().putString(AppUtils.fontKey, "font_2").commit();
        assertEquals(Typeface.MONOSPACE, AppUtils.getTypeface(context));
        assertEquals(35, AppUtils.getHeroSizePercent(context));
        MyApplication.getPrefs(context).edit().putInt(AppUtils.HERO_SIZE_KEY, 80).commit();
        assertEquals(50, AppUtils.getHeroSizePercent(context));
    }

    @Test
    public void powerSaverAndMotion() {
        assertFalse(PowerSaver.isLowPowerMode(context));
        assertTrue(PrefsHelper.getInstance(context).animationsEnabled());
        MyApplication.getPrefs(context).edit().putBoolean(PowerSaver.KEY, true).commit();
        assertTrue(PowerSaver.isLowPowerMode(context));
        assertEquals("true", PowerSaver.boolToString(true));
    }
}
