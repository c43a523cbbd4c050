/*
 * Checks the tone catalogue's lock rules, its lookup fallbacks and how the saved tone preference
 * sets the theme's accent colour. The checks use Robolectric's application context and the
 * preferences from MyApplication. The lock test relies on the prime flag being unset until it
 * writes that flag itself.
 */
package zennotec.launcher.jarvis.themes.tone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.AppUtils;
import zennotec.launcher.jarvis.MyApplication;

@RunWith(RobolectricTestRunner.class)
public class JarvisTonesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void freeTonesStayOpenAndOthersOpenOnlyWithPrime() {
        JarvisTone free = JarvisTones.getById("reef");
        JarvisTone paid = JarvisTones.getById("viper");
        assertFalse(JarvisTones.isLocked(context, free));
        assertTrue(JarvisTones.isLocked(context, paid));
        // Writing the prime flag is the only change between the two checks on the paid tone, so
        // only that flag can explain the unlock.
        MyApplication.getPrefs(context).edit().putBoolean(AppUtils.PRIME_KEY, true).commit();
        assertFalse(JarvisTones.isLocked(context, paid));
    }

    @Test
    public void lookupsFallBack() {
        assertEquals(JarvisTones.DEFAULT_ID, JarvisTones.getById("no-such-tone").id);
        assertEquals(JarvisTones.DEFAULT_ID, JarvisTones.getById(null).id);
        // Asking for tone 7 returns a first entry of tone 0, so an unmatched tone falls back to
        // tone 0's list, while tone 2 matches directly.
        assertEquals(0, JarvisTones.byTone(7).get(0).tone);
        assertEquals(2, JarvisTones.byTone(2).get(0).tone);
        // Fixes the catalogue size, so adding or removing a tone makes this check fail.
        assertEquals(69, JarvisTones.all().size());
    }

    @Test
    public void savedToneDrivesTheThemeColours() {
        MyApplication.getPrefs(context).edit().putString(AppUtils.TONE_KEY, "amber").commit();
        assertEquals(JarvisTones.getById("amber").accent, AppUtils.getAccentColor(context));
    }
}
