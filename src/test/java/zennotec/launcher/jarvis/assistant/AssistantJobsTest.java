/*
 * Robolectric tests of the assistant's jobs against a local askJarvis endpoint. serveBrain starts
 * an HttpServer on a free loopback port and points CloudFunctions.BASE_URL_KEY at it. The handler
 * stores each request body in asked and answers with the current status and answer fields. Tests
 * set those fields before asking, so one server gives a different reply per turn. Turns go through
 * the send button in ask, which waits while pendingReplyMessage is set. reset stops the server and
 * restores the assistant_enabled default to true.
 */
package zennotec.launcher.jarvis.assistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Bundle;
import android.os.Looper;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;

import unnamed.AppEntry;
import unnamed.AppRegistry;
import unnamed.AssistantActions;
import unnamed.ChatMessage;
import unnamed.CloudFunctions;
import unnamed.HomeFragment;
import unnamed.RemoteFlags;
import zennotec.launcher.jarvis.MainActivity;
import zennotec.launcher.jarvis.MyApplication;
import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.settings.SettingsPage2;

/** The assistant's jobs: voice, spoken replies, local and cloud commands, errors, kill-switch. */
@RunWith(RobolectricTestRunner.class)
public class AssistantJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private HttpServer server;
    /**
     * These fields are volatile because the handler thread reads them while the test thread writes
     * them between turns.
     */
    private volatile int status;
    private volatile String answer = "";
    private volatile String asked;

    /** The brain: askJarvis on a local server, answering status and answer. */
    @Before
    public void serveBrain() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/askJarvis", exchange -> {
            // The whole request body is kept, so tests can assert the prompt that was sent.
            asked = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            // Any status goes out together with the answer body, so error codes can carry a JSON
            // error payload.
            exchange.sendResponseHeaders(status, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        MyApplication.getPrefs(app).edit().putString(CloudFunctions.BASE_URL_KEY,
                "http://127.0.0.1:" + server.getAddress().getPort() + "/").commit();
    }

    @After
    public void reset() {
        server.stop(0);
        // Puts back the flag default that the kill-switch test sets to false.
        RemoteFlags.config().setDefaultsAsync(Collections.singletonMap("assistant_enabled", true));
    }

    private static AssistantActivity open() {
        return Robolectric.buildActivity(AssistantActivity.class).setup().get();
    }

    private static void ask(AssistantActivity a, String text) throws Exception {
        a.inputField.setText(text);
        // Clicks the send button rather than calling submitInput, so the button's wiring is
        // exercised too.
        a.findViewById(R.id.as_send).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 250 && a.pendingReplyMessage != null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static boolean hasMessage(AssistantActivity a, int type, String text) {
        for (ChatMessage m : a.messages) if (m.type == type && text.equals(m.text)) return true;
        return false;
    }

    /**
     * Wraps the model text as a JSON string under result.response; for example, {"speech":"Hi"} is
     * sent as {"result":{"response":"{\"speech\":\"Hi\"}"}}.
     */
    private void replyWith(String json) {
        status = 200;
        answer = "{\"result\":{\"response\":" + JSONObject.quote(json) + "}}";
    }

    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void spokenRequestIsHeardAndRun() {
        // With RECORD_AUDIO granted and a recognition service registered, tapping the core view
        // creates a recognizer.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ComponentName service = new ComponentName("com.example.speech", "com.example.speech.Recognizer");
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(service);
        shadowOf(app.getPackageManager()).addIntentFilterForService(service,
                new IntentFilter("android.speech.RecognitionService"));
        AssistantActivity a = open();
        a.coreView.performClick();
        SpeechRecognizer recognizer = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        assertNotNull(recognizer);
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION,
                new ArrayList<>(Collections.singletonList("change theme")));
        // The recognized text runs as a turn: it shows the user message (type 0) and then the
        // THEME SHUFFLED chip.
        shadowOf(recognizer).triggerOnResults(results);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(hasMessage(a, 0, "change theme"));
        assertTrue(hasMessage(a, 2, "THEME SHUFFLED"));

        a.coreView.performClick();
        // A network recognition error ends in a non-empty type 2 message.
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnError(SpeechRecognizer.ERROR_NETWORK);
        shadowOf(Looper.getMainLooper()).idle();
        ChatMessage last = a.messages.get(a.messages.size() - 1);
        assertEquals(2, last.type);
        assertTrue(last.text.length() > 0);
    }

    @Test
    public void microphoneIsAskedForBeforeListening() {
        AssistantActivity a = open();
        a.coreView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Without the microphone permission, no recognizer is created and a dialog is shown
        // instead.
        assertEquals(null, ShadowSpeechRecognizer.getLatestSpeechRecognizer());
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
    }

    @Test
    public void cloudReplyIsSpoken() throws Exception {
        replyWith("{\"speech\":\"Good evening\"}");
        AssistantActivity a = open();
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // TTS initialization is completed by hand here, before the turn is asked.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        ask(a, "greet me");
        assertEquals("Good evening", shadowOf(tts).getLastSpokenText());
        assertTrue(hasMessage(a, 1, "Good evening"));
        // The request body carries the user's text under data.prompt.
        assertEquals("greet me", new JSONObject(asked).getJSONObject("data").getString("prompt"));
    }

    @Test
    public void openAppAndFlashlightRunLocally() throws Exception {
        AppEntry maps = new AppEntry();
        maps.label = "Maps";
        maps.packageName = "com.example.maps";
        maps.className = "com.example.maps.Main";
        // The single app entry is placed in AppRegistry.installedApps, where "open maps" is
        // matched by its label.
        AppRegistry.installedApps = new ArrayList<>(Collections.singletonList(maps));
        CameraManager cm = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        CameraCharacteristics back = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(back).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        // A camera with a flash unit lets the torch commands switch it on and off.
        shadowOf(cm).addCamera("0", back);
        AssistantActivity a = open();

        ask(a, "open maps");
        Intent launched = nextStarted();
        assertEquals("com.example.maps", launched.getComponent().getPackageName());

        ask(a, "flashlight on");
        assertTrue(shadowOf(cm).getTorchMode("0"));
        assertTrue(hasMessage(a, 2, "FLASHLIGHT ON"));
        ask(a, "torch off");
        assertFalse(shadowOf(cm).getTorchMode("0"));
        // The open-app and torch turns used no quota.
        assertEquals(0, MyApplication.getPrefs(a).getInt("as_quota_used", 0));
    }

    @Test
    public void cloudActionsStartTheirIntents() throws Exception {
        // Marks intro and onboarding as done before the home screen opens.
        MyApplication.getPrefs(app).edit().putBoolean("intro_showcase_shown_v1", true)
                .putBoolean("onboarding_completed", true).commit();
        Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_HOME).setPackage(app.getPackageName())).setup();
        shadowOf(Looper.getMainLooper()).idle();
        while (nextStarted() != null) {
            // what the home start itself opened
        }
        // The assistant is opened from the home icon, and the intent that icon started is then
        // used to build the activity.
        HomeFragment.jarvisIcon.performClick();
        AssistantActivity a = Robolectric.buildActivity(AssistantActivity.class, nextStarted()).setup().get();
        // Each case holds the model reply, the intent action it must start, and the chip text; for
        // example, 90 seconds shows as 1 MIN 30 S and 7:05 shows as 07:05.
        String[][] cases = {
                {"{\"speech\":\"ok\",\"action\":\"set_alarm\",\"params\":{\"hour\":7,\"minute\":5}}", "android.intent.action.SET_ALARM", "ALARM SET · 07:05"},
                {"{\"speech\":\"ok\",\"action\":\"set_timer\",\"params\":{\"seconds\":90}}", "android.intent.action.SET_TIMER", "TIMER SET · 1 MIN 30 S"},
                {"{\"speech\":\"ok\",\"action\":\"web_search\",\"params\":{\"query\":\"robots\"}}", Intent.ACTION_VIEW, "WEB SEARCH"},
                {"{\"speech\":\"ok\",\"action\":\"open_url\",\"params\":{\"url\":\"example.com\"}}", Intent.ACTION_VIEW, "LINK OPENED"},
                {"{\"speech\":\"ok\",\"action\":\"play_music\",\"params\":{\"query\":\"jazz\"}}", "android.media.action.MEDIA_PLAY_FROM_SEARCH", "PLAYING MUSIC"},
        };
        for (String[] c : cases) {
            replyWith(c[0]);
            ask(a, "do it " + c[1]);
            // nextStarted takes the oldest start, so each turn must have started its own intent.
            assertEquals(c[1], nextStarted().getAction());
            assertTrue(c[2], hasMessage(a, 2, c[2]));
        }
        replyWith("{\"speech\":\"ok\",\"action\":\"open_settings\",\"params\":{\"target\":\"launcher\"}}");
        ask(a, "settings please");
        // open_settings with the launcher target opens the settings page.
        assertEquals(SettingsPage2.class.getName(), nextStarted().getComponent().getClassName());

        replyWith("{\"speech\":\"ok\",\"action\":\"battery_status\"}");
        ask(a, "battery?");
        ChatMessage last = a.messages.get(a.messages.size() - 1);
        assertEquals(1, last.type);
        // The battery status comes back as a type 1 reply containing a percent sign or a digit.
        assertTrue(last.text.contains("%") || last.text.matches(".*\\d.*"));
    }

    @Test
    public void eachErrorCodeShowsItsMessage() throws Exception {
        AssistantActivity a = open();
        // A 500 status with an empty body gives the general brain error.
        status = 500;
        answer = "";
        ask(a, "server failure");
        assertEquals(a.getString(R.string.as_error_brain), a.messages.get(a.messages.size() - 1).text);

        status = 429;
        // A 429 status gives the quota-specific brain error.
        answer = "{\"error\":{\"status\":\"RESOURCE_EXHAUSTED\",\"message\":\"limit\"}}";
        ask(a, "too many");
        assertEquals(a.getString(R.string.as_error_brain_quota), a.messages.get(a.messages.size() - 1).text);

        // An empty response string gives the general error.
        replyWith("");
        ask(a, "empty");
        assertEquals(a.getString(R.string.as_error_brain), a.messages.get(a.messages.size() - 1).text);

        // A response that is a number rather than a string also gives the general error.
        answer = "{\"result\":{\"response\":42}}";
        ask(a, "garbled");
        assertEquals(a.getString(R.string.as_error_brain), a.messages.get(a.messages.size() - 1).text);
        // All four failed turns were counted against the quota.
        assertEquals(4, MyApplication.getPrefs(a).getInt("as_quota_used", 0));
    }

    @Test
    public void killSwitchPutsTheAssistantOffline() {
        // Setting the remote default to false before opening the activity puts the assistant
        // offline.
        RemoteFlags.config().setDefaultsAsync(Collections.singletonMap("assistant_enabled", false));
        AssistantActivity a = open();
        assertTrue(a.offline);
        assertTrue(hasMessage(a, 1, a.getString(R.string.as_offline_message)));
        a.inputField.setText("hello");
        a.findViewById(R.id.as_send).performClick();
        // The text stays in the field, and no quota is used.
        assertEquals("hello", a.inputField.getText().toString());
        assertEquals(0, MyApplication.getPrefs(a).getInt("as_quota_used", 0));
    }

    @Test
    public void emptyRequestIsNotATurn() throws Exception {
        AssistantActivity a = open();
        int before = a.messages.size();
        // Whitespace-only input adds no message and uses no quota.
        ask(a, "   ");
        assertEquals(before, a.messages.size());
        assertEquals(0, MyApplication.getPrefs(a).getInt("as_quota_used", 0));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the real image decoder, as the start command runs it
    public void changeWallpaperSetsThePictureFromTheServer() throws Exception {
        // A drawable from the app's resources is served, read from a path relative to the module
        // directory.
        byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/d_crown.png"));
        // Any path under /wallpapers/ returns that image.
        server.createContext("/wallpapers/", exchange -> {
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
            exchange.close();
        });
        // The wallpaper base URL points at the same server as the brain.
        MyApplication.getPrefs(app).edit().putString(AssistantActions.WALLPAPER_BASE_URL_KEY,
                "http://127.0.0.1:" + server.getAddress().getPort() + "/").commit();
        AssistantActivity a = open();
        ask(a, "change wallpaper");
        // ask may return before the wallpaper is set, so this keeps polling for the WALLPAPER
        // APPLIED chip for up to 250 more rounds.
        for (int i = 0; i < 250 && !hasMessage(a, 2, "WALLPAPER APPLIED"); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(hasMessage(a, 2, "WALLPAPER APPLIED"));
        // The picture is set on the home screen (FLAG_SYSTEM).
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
    }
}
