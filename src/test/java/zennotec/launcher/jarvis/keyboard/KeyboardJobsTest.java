/*
 * Drives the keyboard screen the way a user would. openKeyboard clicks the keyboard row on the
 * search and sound settings screen, checks that the started intent targets JarvisKeyboardActivity,
 * and builds that activity from the same intent. The helpers find views by their visible text
 * through a depth-first walk, so tests press layout names, skin names and key captions rather than
 * ids. Each test then checks what that input produced: the text in tryField, the values stored in
 * KeyboardInfo preferences, the Hangul composer on the watcher, preview versus stored skins, and
 * the suggestion strip.
 */
package zennotec.launcher.jarvis.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import unnamed.KeyboardInfo;
import zennotec.launcher.jarvis.NewBillingPage;
import zennotec.launcher.jarvis.settings.SearchSoundSettingsActivity;

/** The keyboard screen's jobs, opened from its row on the search and sound settings page. */
@RunWith(RobolectricTestRunner.class)
public class KeyboardJobsTest {
    /**
     * The shadow of this application records started activities, and the keyboard writes its
     * preferences through it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private JarvisKeyboardActivity openKeyboard() {
        SearchSoundSettingsActivity settings = Robolectric.buildActivity(SearchSoundSettingsActivity.class).setup().get();
        settings.listLayout.performClick();
        // Takes the intent the settings row fired; the keyboard activity is built from it so it
        // receives the same extras.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(JarvisKeyboardActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(JarvisKeyboardActivity.class, started).setup().get();
    }

    /**
     * Returns the first view, in depth-first child order, whose text equals the label exactly, or
     * null when none matches.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Searches the whole window, so buttons outside the key panel are found. It then idles the
     * main looper so posted updates land before the asserts.
     */
    private static void click(JarvisKeyboardActivity keyboard, String label) {
        View view = withText(keyboard.getWindow().getDecorView(), label);
        assertNotNull(label, view);
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Looks only inside the key panel, so matching captions elsewhere are ignored. The looper is
     * not idled between keys. A missing key fails with that single character as the message.
     */
    private static void typeKeys(JarvisKeyboardActivity keyboard, String keys) {
        for (int i = 0; i < keys.length(); i++) {
            View key = withText(keyboard.keyPanel, String.valueOf(keys.charAt(i)));
            assertNotNull(keys.substring(i, i + 1), key);
            key.performClick();
        }
    }

    private static String field(JarvisKeyboardActivity keyboard) {
        return keyboard.tryField.getText().toString();
    }

    @Test
    public void typingJamoOnTheKoreanLayoutComposesSyllables() {
        JarvisKeyboardActivity keyboard = openKeyboard();
        // No composer exists until the korean layout is chosen. The choice is stored under
        // "jarvis_keyboard_layout".
        assertNull(keyboard.watcher.composer);
        click(keyboard, "korean");
        assertEquals("korean", KeyboardInfo.getPrefs(app).getString("jarvis_keyboard_layout", null));
        assertNotNull(keyboard.watcher.composer);
        // ㅎ ㅏ ㄴ ㄱ ㅡ ㄹ: 한글
        typeKeys(keyboard, "\u314e\u314f\u3134\u3131\u3161\u3139");
        assertEquals("\ud55c\uae00", field(keyboard));
        // ㄷ ㅏ ㄹ ㄱ: the compound final gives 닭; a vowel moves its second half on: 달가
        click(keyboard, "\u232b");
        click(keyboard, "\u232b");
        click(keyboard, "\u232b");
        assertEquals("\ud55c", field(keyboard));
        // type() inserts the space directly rather than through a key view.
        keyboard.type(" ");
        typeKeys(keyboard, "\u3137\u314f\u3139\u3131");
        assertEquals("\ud55c \ub2ed", field(keyboard));
        typeKeys(keyboard, "\u314f");
        assertEquals("\ud55c \ub2ec\uac00", field(keyboard));
        // only the last syllable is still composed: ㄱ makes 각, ㅗ moves it on (가고), ㅏ joins ㅗ: 과
        typeKeys(keyboard, "\u3131\u3157\u314f");
        assertEquals("\ud55c \ub2ec\uac00\uacfc", field(keyboard));
        // backspace takes the compound vowel apart
        click(keyboard, "\u232b");
        assertEquals("\ud55c \ub2ec\uac00\uace0", field(keyboard));
    }

    @Test
    public void theLayoutSwitchSetsTheKeysAndAutoFollowsTheLanguage() {
        JarvisKeyboardActivity keyboard = openKeyboard();
        // With no stored choice, the layout starts as qwerty.
        assertEquals("qwerty", keyboard.activeLayout);
        click(keyboard, "azerty");
        assertEquals("azerty", keyboard.activeLayout);
        // The first key of the first row now shows the azerty layout's top-left letter.
        assertEquals("a", ((TextView) ((ViewGroup) keyboard.keyPanel.getChildAt(0)).getChildAt(0)).getText().toString());
        typeKeys(keyboard, "az");
        assertEquals("az", field(keyboard));
        assertEquals("Layout: azerty", keyboard.layoutText.getText().toString());
        // With "ko" stored as the keyboard language, choosing auto resolves to korean and creates
        // a composer. Picking qwertz afterwards removes it again.
        KeyboardInfo.getPrefs(app).edit().putString("jarvis_keyboard_language", "ko").commit();
        click(keyboard, "auto");
        assertEquals("korean", keyboard.activeLayout);
        assertNotNull(keyboard.watcher.composer);
        click(keyboard, "qwertz");
        assertNull(keyboard.watcher.composer);
    }

    @Test
    public void aProSkinIsOnlyPreviewedUnpaidAndAFreeSkinIsKept() {
        JarvisKeyboardActivity keyboard = openKeyboard();
        click(keyboard, "neon (pro)");
        // Choosing the pro skin without payment applies it to the preview text and to the key
        // colours, but stores nothing.
        assertEquals("Skin: neon", keyboard.previewText.getText().toString());
        assertEquals("neon", keyboard.currentSkin.name);
        assertNull(KeyboardInfo.getPrefs(app).getString("jarvis_keyboard_skin", null));
        TextView key = (TextView) ((ViewGroup) keyboard.keyPanel.getChildAt(0)).getChildAt(0);
        assertEquals(keyboard.currentSkin.textColor, key.getCurrentTextColor());
        // The Get Prime button starts the billing page.
        click(keyboard, "Get Prime");
        assertEquals(NewBillingPage.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // A free skin is stored under "jarvis_keyboard_skin" and clears any pending pro skin.
        click(keyboard, "hud");
        assertEquals("hud", KeyboardInfo.getPrefs(app).getString("jarvis_keyboard_skin", null));
        assertNull(keyboard.pendingSkin);
        assertEquals("Skin: hud", keyboard.previewText.getText().toString());
    }

    @Test
    public void theSuggestionStripOffersEarlierWordsAndATapCompletesTheWord() {
        JarvisKeyboardActivity keyboard = openKeyboard();
        // Typing "hello" and then a space makes it an earlier word. The prefix "he" then offers
        // exactly that one suggestion.
        typeKeys(keyboard, "hello");
        keyboard.type(" ");
        typeKeys(keyboard, "he");
        assertEquals(1, keyboard.suggestionStrip.getChildCount());
        TextView suggestion = (TextView) keyboard.suggestionStrip.getChildAt(0);
        assertEquals("hello", suggestion.getText().toString());
        // The tap replaces the prefix with the whole word plus a trailing space, giving "hello
        // hello ", and empties the strip.
        suggestion.performClick();
        assertEquals("hello hello ", field(keyboard));
        assertEquals(0, keyboard.suggestionStrip.getChildCount());
        // The Back control finishes the activity.
        click(keyboard, "Back");
        assertTrue(keyboard.isFinishing());
    }
}
