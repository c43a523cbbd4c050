/*
 * Robolectric tests for the assistant screen's reply parsing, timer formatting and quota rules.
 * Each chat turn goes through ask, which calls submitInput directly and idles the main looper. It
 * then waits while pendingReplyMessage is set, up to 250 rounds of 20 ms, so a reply from the
 * network thread has landed before the asserts. The counter as_quota_used and its day key
 * as_quota_day in the app prefs show which turns were charged.
 */
package zennotec.launcher.jarvis.assistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import unnamed.AssistantActions;
import unnamed.CacheEditor;
import unnamed.ChatMessage;
import unnamed.CloudFunctions;
import zennotec.launcher.jarvis.MyApplication;
import zennotec.launcher.jarvis.R;

@RunWith(RobolectricTestRunner.class)
public class AssistantActivityTest {

    private static AssistantActivity open() {
        return Robolectric.buildActivity(AssistantActivity.class).setup().get();
    }

    /**
     * Gives up after about 5 s even if no reply arrives; the caller's asserts then fail on
     * whatever message is last.
     */
    private static void ask(AssistantActivity a, String text) throws Exception {
        a.inputField.setText(text);
        a.submitInput();
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 250 && a.pendingReplyMessage != null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Returns the newest message; it throws on an empty list.
     */
    private static ChatMessage last(AssistantActivity a) {
        return a.messages.get(a.messages.size() - 1);
    }

    @Test
    public void parsesStructuredAndPlainReplies() {
        // The speech lands in key, the action comes back upper-cased in value, and the listen flag
        // lands in loaded.
        CacheEditor r = CloudFunctions.parse("{\"speech\":\"Hi\",\"action\":\"flashlight\",\"params\":{\"on\":false},\"listen\":true}");
        assertEquals("Hi", r.key);
        assertEquals("FLASHLIGHT", r.value);
        assertTrue(r.loaded);
        // Text that is not JSON becomes the speech, with no action.
        CacheEditor plain = CloudFunctions.parse("just words");
        assertEquals("just words", plain.key);
        assertNull(plain.value);
        // A JSON object wrapped in a json code fence is still parsed.
        assertEquals("Yo", CloudFunctions.parse("```json\n{\"speech\":\"Yo\",\"action\":\"none\"}\n```").key);
    }

    @Test
    public void formatsTimerDurations() {
        // 90 s becomes one minute and 30 seconds, while a whole hour shows only hours.
        assertEquals("1 MIN 30 S", AssistantActions.formatDuration(90));
        assertEquals("1 H", AssistantActions.formatDuration(3600));
    }

    @Test
    public void unreachableBrainGivesTheErrorReplyAndCountsTheQuota() throws Exception {
        // Binding and then closing a socket gives a loopback port with nothing listening, so the
        // request fails to connect.
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        closed.close();
        MyApplication.getPrefs(RuntimeEnvironment.getApplication()).edit().putString(CloudFunctions.BASE_URL_KEY,
                "http://127.0.0.1:" + closed.getLocalPort() + "/").commit();
        AssistantActivity a = open();
        ask(a, "what is the meaning of life");
        assertEquals(a.getString(R.string.as_error_brain), last(a).text);
        assertFalse(last(a).pending);
        // A failed call still counts one turn against the quota.
        assertEquals(1, MyApplication.getPrefs(a).getInt("as_quota_used", 0));
    }

    @Test
    public void exhaustedQuotaStopsTheTurn() throws Exception {
        AssistantActivity a = open();
        // The day key is today's date in yyyyMMdd, so the stored count of 10 applies now rather
        // than being reset as a new day.
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        MyApplication.getPrefs(a).edit().putString("as_quota_day", today).putInt("as_quota_used", 10).apply();
        ask(a, "tell me a joke");
        // Type 3 is the message shown for a used-up quota, and the counter stays at 10.
        assertEquals(3, last(a).type);
        assertEquals(10, MyApplication.getPrefs(a).getInt("as_quota_used", 0));
    }

    @Test
    public void localThemeCommandNeedsNoQuota() throws Exception {
        AssistantActivity a = open();
        ask(a, "change theme");
        boolean chip = false;
        // The THEME SHUFFLED chip is a type 2 message.
        for (ChatMessage m : a.messages) chip |= m.type == 2 && "THEME SHUFFLED".equals(m.text);
        assertTrue(chip);
        assertEquals(0, MyApplication.getPrefs(a).getInt("as_quota_used", 0));
    }
}
