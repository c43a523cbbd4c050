/*
 * Runs a chat-style assistant screen that takes typed or spoken input, answers some commands on
 * the device, and sends everything else to the `askJarvis` callable cloud function. A turn starts
 * in submitInput, or in the speech path started by startListening2. It appends a user bubble and
 * calls handleTurn, which tries the local fast-path first, then the remote kill-switch, then the
 * daily quota, and only then makes the network call. Replies come back through deliverReply, which
 * fills the pending typing bubble. applyState keeps the core orb, status line and hint in step
 * with the `state` field. The `messages` list is shared with ThreadAdapter, so every change to it
 * is followed by the matching notify call and scrollToEnd.
 */
package zennotec.launcher.jarvis.assistant;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.jarvis.MyApplication;
import zennotec.launcher.jarvis.R;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.functions.HttpsCallableResult;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import unnamed.ActivityCallback;
import unnamed.Analytics;
import unnamed.AppEntry;
import unnamed.AppLauncher;
import unnamed.AppRegistry;
import unnamed.AppUtils;
import unnamed.AssistantActions;
import unnamed.AssistantBrainCallback;
import unnamed.AssistantCallback;
import unnamed.BackCallback;
import unnamed.BaseActivity;
import unnamed.BrainClient;
import unnamed.ChatMessage;
import unnamed.ClickListener;
import unnamed.CloudFunctions;
import unnamed.CoreState;
import unnamed.DelayedAction;
import unnamed.EditorActionListener;
import unnamed.FastPathResult;
import unnamed.InputWatcher;
import unnamed.InsetsListener;
import unnamed.LanguageSettings;
import unnamed.LogMessages;
import unnamed.PermissionDialog;
import unnamed.PermissionHelper;
import unnamed.PowerSaver;
import unnamed.RemoteFlags;
import unnamed.SpeakDoneCallback;
import unnamed.SpeechUtils;
import unnamed.TaggedWrapper;
import unnamed.ThreadItemListener;
import unnamed.TtsCallbacks;
import unnamed.TtsInitListener;
import unnamed.ViewHelpers;
import unnamed.ViewInsetsHelper;
import unnamed.VoiceInputState;
import unnamed.VoiceListener;

/**
 * The "Ask Jarvis" assistant screen.
 *
 * State machine —  IDLE → LISTENING → THINKING → SPEAKING → IDLE.
 *   In IDLE the user taps the core to listen, or types.
 *   In LISTENING the speech recognizer is running.
 *   In THINKING the question is posted to the `askJarvis` cloud function.
 *   In SPEAKING the reply is read aloud.
 *
 * UI layers
 * ---------
 *   backdrop   — AssistantBackdropView
 *   core       — AssistantCoreView: state-aware orb (center)
 *   thread     — RecyclerView of conversation bubbles
 *   console    — input field + send (bottom)
 */
public class AssistantActivity extends BaseActivity {

    private static final String TAG = "AssistantActivity";

    // ═══════════════════════════════════════════════════════════════════════
    // STATE MACHINE
    // ═══════════════════════════════════════════════════════════════════════

    private static final int STATE_IDLE = 1;
    private static final int STATE_LISTENING = 2;
    private static final int STATE_THINKING = 3;
    private static final int STATE_SPEAKING = 4;

    // Message types in the thread.
    private static final int TYPE_USER = 0;
    private static final int TYPE_ASSISTANT = 1;
    private static final int TYPE_CHIP = 2;
    private static final int TYPE_QUOTA = 3;

    /** Set when the assistant opens; the home screen clears it when the user comes back. */
    public static boolean active;

    /**
     * Holds one of the STATE_ constants and is changed only through applyState. Several methods
     * read it to refuse work, such as submitInput while THINKING, or to clean up, such as onPause
     * while LISTENING.
     */
    public int state = STATE_IDLE;

    /**
     * Read by updateInsets to size the console padding and detect the keyboard; onStop resets
     * insetBottom to 0.
     */
    public int insetTop, insetBottom, insetLeft;
    /**
     * Extra bottom padding in pixels, set in onCreate to 10dp, added on top of the largest inset.
     */
    public int extraBottomPadding;

    /**
     * Backing list for ThreadAdapter, which gets this same instance in onCreate. Add and remove
     * items only on the main thread, and follow each change with the matching notifyItem* call, or
     * the adapter and the list fall out of step.
     */
    public final ArrayList<ChatMessage> messages = new ArrayList<>();

    public RecyclerView threadView;
    public ThreadAdapter threadAdapter;

    /**
     * The bubble shown while listening. removeListeningPlaceholder removes it from the thread and
     * sets this field back to null.
     */
    public ChatMessage listeningMessage;
    /**
     * Set on submit, cleared when the reply shows.
     */
    public ChatMessage pendingReplyMessage;

    // ── WIRING ───────────────────────────────────────────────────────────────
    public VoiceInputState voiceInput;

    // ── UI ───────────────────────────────────────────────────────────────────
    public AssistantBackdropView backdropView;
    public AssistantCoreView coreView;
    public TextView statusView;
    public TextView hintView;
    public TextView quotaView;
    public EditText inputField;

    public View consoleView;
    /**
     * Ensures the quota-exhausted bubble is added at most once per activity instance, however many
     * blocked turns follow.
     */
    public boolean quotaNoticeShown;

    /**
     * Main-looper handler for delayed actions; onDestroy removes all its pending callbacks so none
     * run after teardown.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public BrainClient speechOutput;
    public InputWatcher inputWatcher;
    // ── CLOUD + SPEECH ───────────────────────────────────────────────────────
    public CloudFunctions cloudFunctions;
    public boolean ready;
    // ── OFFLINE STATE (assistant disabled via remote config) ────────────────
    // Set when RemoteFlags.isAssistantEnabled() is false. See enterOfflineMode().
    public boolean offline;

    public String lastText;

    public final Random random = new Random();

    /** Delivers an assistant reply, filling the pending typing bubble if there is one. */
    public static void deliverReply(AssistantActivity activity, String text) {
        // When a turn is in flight, handleTurn has put an empty pending bubble in the thread. Here
        // that bubble is filled in place instead of adding a new one, so the reply appears where
        // the typing indicator was.
        ChatMessage placeholder = activity.pendingReplyMessage;
        if (placeholder != null) {
            // A null reply becomes an empty string, so the bubble never holds null text; instant
            // and typedLength are reset to the same values a fresh reply bubble gets in addReply.
            placeholder.text = text == null ? "" : text;
            placeholder.pending = false;
            placeholder.instant = false;
            placeholder.typedLength = 0;
            // The placeholder is still in `messages`, so indexOf finds its row for the change
            // notification. Clearing pendingReplyMessage afterward means a second delivery goes
            // through addReply instead.
            int idx = activity.messages.indexOf(placeholder);
            activity.threadAdapter.notifyItemChanged(idx);
            activity.pendingReplyMessage = null;
        } else {
            // Without a placeholder the reply goes through addReply, which also speaks it and
            // ignores null or empty text. The placeholder path above does not call speak.
            activity.addReply(text);
        }
        activity.scrollToEnd();
    }

    // ═══════════════════════════════════════════════════════════════════════
    // THREAD
    // ═══════════════════════════════════════════════════════════════════════
    public final void addStatusChip(String label) {
        // Null or empty labels add nothing, so callers can pass an optional chip straight through,
        // as handleTurn does with fp.chip.
        if (label == null || label.isEmpty()) return;
        messages.add(new ChatMessage(TYPE_CHIP, label));
        threadAdapter.notifyItemInserted(messages.size() - 1);
        scrollToEnd();
    }

    // ═══════════════════════════════════════════════════════════════════════
    // INSET HANDLING
    // ═══════════════════════════════════════════════════════════════════════

    /**
     * Pads the console by the largest inset plus a fixed buffer, and hides the
     * core and the hint while the keyboard is open.
     */
    public final void updateInsets() {
        // Can run before onCreate has found the views, so it returns early while consoleView is
        // still null.
        if (consoleView == null) return; // not laid out yet
        // The padding is the largest of the three insets plus extraBottomPadding; for example,
        // insets of 24, 0 and 300 pixels with 10dp at density 2 give 300 + 20 = 320 pixels.
        int buffer = Math.max(insetTop, Math.max(insetLeft, insetBottom));
        consoleView.setPadding(0, 0, 0, buffer + extraBottomPadding);

        // A non-zero left or bottom inset counts as the keyboard being open; the orb and the hint
        // are then hidden so the thread and console keep the room.
        boolean kbOpen = insetLeft > 0 || insetBottom > 0;
        coreView.setVisibility(kbOpen ? View.GONE : View.VISIBLE);
        hintView.setVisibility(kbOpen ? View.GONE : View.VISIBLE);
    }

    // ═══════════════════════════════════════════════════════════════════════
    // OFFLINE MODE
    // ═══════════════════════════════════════════════════════════════════════
    public final void enterOfflineMode() {
        // The guard makes repeated calls from onCreate, handleTurn or elsewhere harmless; the
        // notice bubble is added only the first time.
        if (offline) return;

        Log.i(TAG, "assistant disabled remotely \u2014 offline mode");
        offline = true;

        // Cancel any active listening or speech.
        SpeechRecognizer recognizer = (SpeechRecognizer) voiceInput.recognizer;
        if (recognizer != null) {
            try { recognizer.cancel(); } catch (Exception ignored) {}
        }
        speechOutput.stop();
        removeListeningPlaceholder();
        applyState(STATE_IDLE);

        // Set after applyState, because applyState(STATE_IDLE) writes the online status and hint
        // text, which these lines then overwrite.
        statusView.setText(R.string.as_status_offline);
        hintView.setText(R.string.as_hint_offline);
        quotaView.setVisibility(View.GONE);

        // Remote config can override the notice via `assistant_notice_message`;
        // if absent we fall back to R.string.as_offline_message.
        String customMsg = "";
        FirebaseRemoteConfig rc = RemoteFlags.config();
        if (rc != null) {
            try {
                String raw = rc.getString("assistant_notice_message");
                if (raw != null) customMsg = raw.trim();
            } catch (Throwable ignored) {}
        }
        String noticeText = customMsg.isEmpty()
                ? getString(R.string.as_offline_message)
                : customMsg;
        ChatMessage noticeMsg = new ChatMessage(TYPE_ASSISTANT, noticeText);
        // Marked instant, unlike replies from addReply, and it is not spoken.
        noticeMsg.instant = true;
        messages.add(noticeMsg);
        threadAdapter.notifyItemInserted(messages.size() - 1);
        scrollToEnd();

        // A fixed 350 ms delay before DelayedAction code 0 runs on the main handler; onDestroy
        // cancels it if the screen closes first.
        mainHandler.postDelayed(new DelayedAction(this, 0), 350L);
    }

    // ═══════════════════════════════════════════════════════════════════════
    // TURN HANDLING — fast-path → quota → Gemini
    // ═══════════════════════════════════════════════════════════════════════
    public final void handleTurn(String text) {
        // This limit and usage lookup only feed the log line below; the quota gate computes the
        // same values again later. Usage counts only when the stored day string matches today's
        // yyyyMMdd, so the count starts at 0 on a new day.
        int logLimit = AppUtils.isPremium(this) ? RemoteFlags.intValue(100, "assistant_prime_daily_limit")
                : RemoteFlags.intValue(10, "assistant_free_daily_limit");
        SharedPreferences logPrefs = MyApplication.getPrefs(this);
        int logUsed = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date())
                .equals(logPrefs.getString("as_quota_day", "")) ? logPrefs.getInt("as_quota_used", 0) : 0;
        Log.i(TAG, "turn: " + text.length() + " chars, quota left=" + Math.max(0, logLimit - logUsed));

        // ── LOCAL FAST-PATH ───────────────────────────────────────────────
        ActivityCallback cb = new ActivityCallback(this);
        // Matching works on the trimmed, lower-cased text, so "Open Camera " and "open camera"
        // match alike. An empty string skips every fast-path branch and goes on to the cloud
        // checks.
        String command = text.trim().toLowerCase(Locale.ROOT);
        FastPathResult fp = null;
        if (!command.isEmpty()) {
            String[] words = command.split("\\s+");
            String verb = words[0];
            // A verb with nothing after it, such as just "open", fails this test and falls through
            // to the keyword branches. "open flashlight" enters this branch, though, and if no app
            // matches it goes to the cloud and not to the flashlight branch.
            if ((verb.equals("open") || verb.equals("launch") || verb.equals("start")) && words.length > 1) {
                // Passes the text after the verb; for example, "launch my camera" sends "my
                // camera" to findApp. A null result leaves fp null, so the turn continues to the
                // cloud.
                AppEntry app = AssistantActions.findApp(command.substring(verb.length()).trim());
                if (app != null) {
                    AppLauncher.launch(this, app.packageName, app.className, null, null);
                    Analytics.logEvent(this, "open_app", app.packageName);
                    fp = new FastPathResult(getString(R.string.as_opening, app.label), 2,
                            getString(R.string.as_chip_opened, app.label).toUpperCase(Locale.ROOT));
                }
            } else if (command.contains("flashlight") || command.contains("torch")) {
                // Explicit "off" turns it off; otherwise "on" or a toggle of the current state.
                boolean turnOn = !command.contains("off")
                        && (command.contains("on") || !AssistantActions.flashlightOn);
                if (AssistantActions.setFlashlight(this, turnOn)) {
                    Analytics.logEvent(this, "flashlight", turnOn ? "on" : "off");
                    fp = new FastPathResult(getString(turnOn ? R.string.as_flash_on : R.string.as_flash_off), 2,
                            turnOn ? "FLASHLIGHT ON" : "FLASHLIGHT OFF");
                } else {
                    // When the flashlight can't be set, the turn still counts as handled, with an
                    // unavailable reply and no chip, so it never reaches the cloud or uses quota.
                    fp = new FastPathResult(getString(R.string.as_flash_unavailable), 2, null);
                }
            } else if (command.contains("change wallpaper") || command.contains("random wallpaper")) {
                Analytics.logEvent(this, "change_wallpaper", null);
                AssistantActions.changeWallpaper(cb, this);
                fp = new FastPathResult(getString(R.string.as_wallpaper_start), 2, null);
            } else if (command.contains("change theme") || command.contains("random theme")) {
                Analytics.logEvent(this, "change_theme", null);
                AssistantActions.applyRandomTheme(this, null);
                fp = new FastPathResult(getString(R.string.as_theme_applied), 2, "THEME SHUFFLED");
            }
        }
        // Local commands are checked before the kill-switch and the quota gate, so they still work
        // in offline mode and never count against the daily limit.
        boolean handledLocally = fp != null;

        if (handledLocally) {
            Log.i(TAG, "turn handled by local fast-path");
            String chip = (String) fp.chip;
            if (chip != null) addStatusChip(chip);
            // addReply speaks the reply and moves to SPEAKING, or back to IDLE when it can't
            // speak.
            addReply((String) fp.reply);
            return;
        }

        // Checked on every turn because the flag can change after onCreate. enterOfflineMode is
        // skipped on later calls once already offline.
        if (!RemoteFlags.isAssistantEnabled()) {
            Log.i(TAG, "turn blocked: assistant disabled remotely");
            enterOfflineMode();
            return;
        }

        // ── QUOTA GATE — surface the quota-exhausted state, stop, no call ──
        int limit = AppUtils.isPremium(this) ? RemoteFlags.intValue(100, "assistant_prime_daily_limit")
                : RemoteFlags.intValue(10, "assistant_free_daily_limit");
        SharedPreferences limitPrefs = MyApplication.getPrefs(this);
        // Same day-keyed lookup as above. For example, a free user with the default limit of 10
        // and a stored count of 10 for today has 0 remaining and is blocked. Yesterday's stored
        // day reads as 0 used.
        int used = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date())
                .equals(limitPrefs.getString("as_quota_day", "")) ? limitPrefs.getInt("as_quota_used", 0) : 0;
        int remaining = Math.max(0, limit - used);
        if (remaining <= 0) {
            Log.i(TAG, "turn blocked: quota exhausted");
            if (!quotaNoticeShown) {
                quotaNoticeShown = true;
                // The quota bubble carries empty text, so the history builder below drops it
                // because of its type and its empty text.
                messages.add(new ChatMessage(TYPE_QUOTA, ""));
                threadAdapter.notifyItemInserted(messages.size() - 1);
            }
            scrollToEnd();
            applyState(STATE_IDLE);
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard is hidden so the quota bubble just added can be seen.
            if (imm != null) imm.hideSoftInputFromWindow(inputField.getWindowToken(), 0);
            return;
        }

        // ── GEMINI TURN ──────────────────────────────────────────────────
        SharedPreferences quotaPrefs = MyApplication.getPrefs(this);
        String quotaToday = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        int quotaUsedToday = quotaToday.equals(quotaPrefs.getString("as_quota_day", "")) ? quotaPrefs.getInt("as_quota_used", 0) : 0;
        // The count is raised and saved before the call is made, so a turn that later fails or
        // times out still uses one unit. Writing today's date also resets the counter on the first
        // turn of a new day.
        quotaPrefs.edit().putString("as_quota_day", quotaToday).putInt("as_quota_used", quotaUsedToday + 1).apply();
        updateQuotaDisplay();
        Analytics.logEvent(this, "gemini_query", null);

        applyState(STATE_THINKING);
        // An empty, pending bubble shown while waiting. deliverReply fills this same object, and
        // the history loop skips it because it is pending.
        ChatMessage typing = new ChatMessage(TYPE_ASSISTANT, "");
        typing.pending = true;
        typing.instant = true;
        pendingReplyMessage = typing;
        messages.add(typing);
        threadAdapter.notifyItemInserted(messages.size() - 1);
        scrollToEnd();

        // replyCallback is shared by the success and failure listeners registered at the end of
        // this method.
        AssistantCallback replyCallback = new AssistantCallback(6, this);
        // The recognition locale's language name in English, such as "German", is sent to the
        // function; an empty name falls back to "English".
        String language = LanguageSettings.speechLocale(this).getDisplayLanguage(Locale.ENGLISH);
        if (language == null || language.isEmpty()) {
            language = "English";
        }
        String tier = AppUtils.isPremium(this) ? "prime" : "free";

        // Conversation history: finished user/assistant bubbles, at most the last 12.
        ArrayList<Map<String, Object>> history = new ArrayList<>();
        List<Map<String, Object>> recentHistory = history;
        if (messages != null) {
            for (ChatMessage message : messages) {
                // Hidden, pending and empty-text bubbles are left out, as are chips and the quota
                // notice, because only USER and ASSISTANT types get a role.
                if (message.hidden || message.pending) continue;
                if (message.text == null || message.text.isEmpty()) continue;
                String role;
                if (message.type == TYPE_USER) {
                    role = "user";
                } else if (message.type == TYPE_ASSISTANT) {
                    role = "model";
                } else {
                    continue;
                }
                HashMap<String, Object> entry = new HashMap<>();
                entry.put("role", role);
                entry.put("text", message.text);
                history.add(entry);
            }
            // The prompt itself is sent separately, so drop it from the tail.
            if (!history.isEmpty()) {
                Map last = (Map) LogMessages.itemFromEnd(1, history);
                if ("user".equals(last.get("role")) && ((String) last.get("text")).equals(text)) {
                    history.remove(history.size() - 1);
                }
            }
            // Keeps the last 12 entries; with 20 entries, start is 8 and entries 8 to 19 are sent.
            // subList is a view over `history`, which is not changed after this point.
            int start = history.size() - 12;
            if (start > 0) {
                recentHistory = history.subList(start, history.size());
            }
        }

        // Installed app names, at most 60.
        ArrayList<String> appNames = new ArrayList<>();
        if (AppRegistry.installedApps != null) {
            // Collects at most 60 non-empty labels in registry order. An entry that throws, such
            // as on a failed cast, is skipped, and the loop goes on with the next one.
            for (int i = 0; i < AppRegistry.installedApps.size() && appNames.size() < 60; i++) {
                try {
                    String label = ((AppEntry) AppRegistry.installedApps.get(i)).label;
                    if (label != null && !label.isEmpty()) {
                        appNames.add(label);
                    }
                } catch (Exception ignored) {}
            }
        }

        HashMap<String, Object> payload = new HashMap<>();
        // The request body: schema marker 2, the prompt, the language name, the tier, the trimmed
        // history and the app names.
        payload.put("v", 2);
        payload.put("prompt", text);
        payload.put("language", language);
        payload.put("tier", tier);
        payload.put("history", recentHistory);
        payload.put("apps", appNames);
        Log.i("AssistantBrain",
                "askJarvis v2: lang=" + language + " tier=" + tier + " history=" + recentHistory.size() + " apps="
                        + appNames.size() + " promptLen=" + text.length());
        // The call gives up after 25 seconds; both outcomes are delivered on the main thread, so
        // the callbacks can touch views directly.
        Task<HttpsCallableResult> task = cloudFunctions.functions.getHttpsCallable("askJarvis")
                .withTimeout(25L, TimeUnit.SECONDS).call(payload);
        AssistantBrainCallback successListener = new AssistantBrainCallback(replyCallback);
        Executor mainThread = TaskExecutors.MAIN_THREAD;
        task.addOnSuccessListener(mainThread, successListener);
        // The failure path gets its own wrapper around the same replyCallback, so success and
        // failure end up in one reply handler.
        task.addOnFailureListener(mainThread, new AssistantBrainCallback(replyCallback));
    }

    public final void removeListeningPlaceholder() {
        // Safe to call when no listening bubble exists. The index check covers a bubble that was
        // already taken out of `messages`, and the field is cleared either way.
        if (listeningMessage == null) return;
        int idx = messages.indexOf(listeningMessage);
        if (idx >= 0) {
            messages.remove(idx);
            threadAdapter.notifyItemRemoved(idx);
        }
        listeningMessage = null;
    }

    /**
     * Appends an assistant reply bubble and speaks the text aloud.
     */
    public final void addReply(String text) {
        // Null or empty replies add no bubble and start no speech; in that case the state is left
        // as it is.
        if (text == null || text.isEmpty()) return;
        ChatMessage msg = new ChatMessage(TYPE_ASSISTANT, text);
        msg.instant = false;
        messages.add(msg);
        threadAdapter.notifyItemInserted(messages.size() - 1);
        scrollToEnd();
        // Passing false means listening does not restart after this reply is spoken;
        // SpeakDoneCallback receives that flag.
        speak(text, false);
    }

    public final void scrollToEnd() {
        // Counts through the adapter's own items list rather than `messages`; an empty thread
        // posts nothing.
        int count = threadAdapter.items.size();
        if (count <= 0) return;
        // Posted to the RecyclerView's queue rather than run at once, so it runs after the insert
        // or change just notified. onDestroy's clearing of mainHandler does not reach these posts.
        threadView.post(new DelayedAction(this, 2));
    }

    /**
     * Moves the state machine and updates the core view, status and hint.
     */
    public final void applyState(int newState) {
        // The transition is logged only when the state actually changes, but the views below are
        // refreshed every time, so calling with the current state is a cheap way to restore the
        // status and hint text.
        if (state != newState) {
            Log.d(TAG, "state " + LogMessages.stateName(state) + " \u2192 " + LogMessages.stateName(newState));
        }
        state = newState;
        // Cases 1 to 3 of LogMessages.stateIndex drive the listening, thinking and speaking views;
        // every other value, IDLE included, falls to the default online look.
        switch (LogMessages.stateIndex(newState)) {
            case 1:
                coreView.setState(CoreState.LISTENING);
                statusView.setText(R.string.as_status_listening);
                hintView.setText(R.string.as_hint_tap_stop);
                break;
            case 2:
                coreView.setState(CoreState.THINKING);
                statusView.setText(R.string.as_status_thinking);
                hintView.setText(R.string.as_status_thinking);
                break;
            case 3:
                coreView.setState(CoreState.SPEAKING);
                statusView.setText(R.string.as_status_speaking);
                hintView.setText(R.string.as_hint_tap);
                break;
            default:
                coreView.setState(CoreState.IDLE);
                statusView.setText(R.string.as_status_online);
                hintView.setText(R.string.as_hint_tap);
                break;
        }
    }

    // ═══════════════════════════════════════════════════════════════════════
    // LIFECYCLE
    // ═══════════════════════════════════════════════════════════════════════

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before any view setup, so the flag is on even if setup below fails partway.
        active = true;
        setContentView(R.layout.activity_assistant);

        ViewHelpers.setTransparentSystemBars(this);

        backdropView = findViewById(R.id.as_backdrop);
        coreView = findViewById(R.id.as_core);
        threadView = findViewById(R.id.as_thread);
        statusView = findViewById(R.id.as_status);
        hintView = findViewById(R.id.as_hint);
        quotaView = findViewById(R.id.as_quota);
        inputField = findViewById(R.id.as_input);
        View headerView = findViewById(R.id.as_header);
        consoleView = findViewById(R.id.as_console);
        ImageView backBtn = findViewById(R.id.as_back);
        ImageView settingsBtn = findViewById(R.id.as_settings);
        ImageView sendBtn = findViewById(R.id.as_send);

        // Padding is applied here, before the insets listener is set further down.
        ViewHelpers.applyPaddingFrom(findViewById(R.id.as_root), null);

        // Tint the status line to a lighter shade of the theme color.
        int accent = AppUtils.getAccentColor(this);
        int r = Color.red(accent), g = Color.green(accent), b = Color.blue(accent);
        // Moves each channel a third of the way toward 255; for example, an accent of (0, 120,
        // 255) becomes (85, 165, 255).
        int lr = r + (255 - r) / 3, lg = g + (255 - g) / 3, lb = b + (255 - b) / 3;
        statusView.setTextColor(Color.rgb(lr, lg, lb));

        boolean lowPower = PowerSaver.isLowPowerMode(this);
        // The low-power flag is set on both animated layers here; onResume reads it to decide
        // whether to restart their animation.
        backdropView.setLowPower(lowPower);
        coreView.setLowPower(lowPower);

        float density = getResources().getDisplayMetrics().density;
        // An 8dp side buffer given to the insets listener; at density 2.75 this is (int) 22.0 = 22
        // pixels.
        int sideBuffer = (int) (density * 8.0F);
        extraBottomPadding = (int) (density * 10.0F);   // bottom buffer around the console

        View rootView = findViewById(R.id.as_root);
        ViewInsetsHelper.setInsetsListener(rootView, new InsetsListener(this, sideBuffer, headerView));

        threadAdapter = new ThreadAdapter(this, messages, new ThreadItemListener(this, false));

        LinearLayoutManager lm = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        // Stacking from the end keeps a short thread pinned to the bottom, near the console.
        lm.setStackFromEnd(true);
        threadView.setLayoutManager(lm);
        threadView.setAdapter(threadAdapter);
        // With no item animator, in-place updates such as deliverReply filling the typing bubble
        // show without a change animation.
        threadView.setItemAnimator(null);

        cloudFunctions = new CloudFunctions(this);

        voiceInput = new VoiceInputState();
        // The recognition listener is built around the same VoiceInputState that startListening2
        // later reads for its callback and recognizer.
        voiceInput.recognitionListener = new VoiceListener(voiceInput);
        voiceInput.context = this;

        // Speech output — owns its own TTS engine.
        speechOutput = new BrainClient();
        speechOutput.handler = new Handler(Looper.getMainLooper());
        // Starts not ready, so speak() falls back to idle until the TTS engine is ready;
        // TtsInitListener gets the BrainClient, which holds that flag. The application context is
        // used for the engine.
        speechOutput.ready = false;
        speechOutput.owner = this;
        speechOutput.progressListener = new TtsCallbacks(speechOutput);
        speechOutput.tts = new TextToSpeech(getApplicationContext(), new TtsInitListener(speechOutput));

        // ── WIRING ───────────────────────────────────────────────────
        coreView.setOnClickListener(new ClickListener(this, 0));
        sendBtn.setOnClickListener(new ClickListener(this, 1));
        inputField.setOnEditorActionListener(new EditorActionListener(0, this));
        backBtn.setOnClickListener(new ClickListener(this, 2));
        settingsBtn.setOnClickListener(new ClickListener(this, 3));

        getOnBackPressedDispatcher().addCallback(this, new BackCallback(this, 0));

        // ── INITIAL STATE ───────────────────────────────────────────
        updateQuotaDisplay();
        applyState(STATE_IDLE);

        FirebaseRemoteConfig rcInstance = RemoteFlags.config();
        if (rcInstance != null) RemoteFlags.onEvent(rcInstance, "open");

        // Remote kill-switch: go straight to offline mode.
        if (!RemoteFlags.isAssistantEnabled()) {
            enterOfflineMode();
            // Returning here skips the delayed action below, so an offline screen never schedules
            // it.
            return;
        }

        // DelayedAction code 1 runs 450 ms after creation on the main handler, and onDestroy
        // cancels it if the screen closes before then.
        mainHandler.postDelayed(new DelayedAction(this, 1), 450L);
    }

    @Override
    public final void onDestroy() {
        // Removes every pending callback and message on mainHandler, including the delayed actions
        // from onCreate and enterOfflineMode.
        mainHandler.removeCallbacksAndMessages(null);
        // The callbacks are cleared before the recognizer and TTS engine are torn down, so late
        // events from either find no callback to run.
        voiceInput.callback = null;
        SpeechRecognizer recognizer = (SpeechRecognizer) voiceInput.recognizer;
        if (recognizer != null) {
            try { recognizer.destroy(); } catch (Exception ignored) {}
            voiceInput.recognizer = null;
        }
        speechOutput.listener = null;
        speechOutput.ready = false;
        TextToSpeech tts = (TextToSpeech) speechOutput.tts;
        if (tts != null) {
            // The field is cleared before shutdown, so any later read of speechOutput.tts finds
            // null rather than a shut-down engine.
            speechOutput.tts = null;
            try { tts.stop(); tts.shutdown(); } catch (Exception ignored) {}
        }
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Stop the ambient layers from animating while off-screen.
        backdropView.animating = false;
        coreView.animating = false;
        // Don't leave the mic live with no owner.
        if (state == STATE_LISTENING) {
            SpeechRecognizer recognizer = (SpeechRecognizer) voiceInput.recognizer;
            if (recognizer != null) {
                try { recognizer.cancel(); } catch (Exception ignored) {}
            }
            removeListeningPlaceholder();
            applyState(STATE_IDLE);
        }
        // Speech is stopped only when the activity is finishing, so a reply being spoken carries
        // on through an ordinary pause.
        if (isFinishing()) speechOutput.stop();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Listening restarts only for request code 101 with the first permission granted; a denial
        // does nothing and leaves the state as it is.
        if (requestCode == 101 && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startListening2();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Re-arm the ambient layers paused in onPause().
        if (!backdropView.lowPower && !backdropView.animating) {
            backdropView.animating = true;
            backdropView.frameTime = 0L;
            backdropView.postInvalidateOnAnimation();
        }
        if (!coreView.lowPower && !coreView.animating) {
            coreView.animating = true;
            coreView.frameTime = 0L;
            coreView.postInvalidateOnAnimation();
        }
        Analytics.logScreen(this, "AssistantV2");
    }

    // ── INPUT HANDLING ──────────────────────────────────────────────────────

    @Override
    public final void onStart() {
        super.onStart();
        // The watcher is attached in onStart and detached in onStop, so a new one is made on every
        // visible period.
        inputWatcher = InputWatcher.attach(inputField, new ActivityCallback(this));
    }

    @Override
    public final void onStop() {
        InputWatcher.detach(inputWatcher);
        inputWatcher = null;
        // The bottom inset is zeroed while stopped so a stale keyboard inset is not reused on
        // return; it is read again when new insets arrive.
        insetBottom = 0;
        super.onStop();
    }

    public final void showMicPermissionDialog() {
        PermissionDialog dialog = new PermissionDialog(this);
        dialog.title = getString(R.string.as_mic_permission_title);
        dialog.message = getString(R.string.as_mic_permission_body);
        String allowText = getString(R.string.as_mic_permission_allow);
        // DelayedAction code 3 runs on the allow button. "Later" has no action, so declining only
        // closes the dialog and leaves the screen idle.
        DelayedAction requestPermission = new DelayedAction(this, 3);
        dialog.positiveText = allowText;
        dialog.positiveAction = requestPermission;
        dialog.negativeText = getString(R.string.as_mic_permission_later);
        dialog.negativeAction = null;
        dialog.build().show();
    }

    // ═══════════════════════════════════════════════════════════════════════
    // SPEECH OUTPUT
    // ═══════════════════════════════════════════════════════════════════════
    public final boolean speak(String text, boolean thenListen) {
        // Speaks only when the sound preference is on (default true), the TTS engine is ready and
        // the text is not empty. thenListen is passed on to SpeakDoneCallback.
        if (MyApplication.getPrefs(this).getBoolean("isVoiceAssistantSoundOn", true)
                && speechOutput.ready && text != null && !text.isEmpty()) {
            applyState(STATE_SPEAKING);
            speechOutput.speak(this, text, new SpeakDoneCallback(this, thenListen));
            return true;
        }
        // Couldn't voice it (sound off or TTS not ready) → back to idle.
        if (state != STATE_LISTENING) applyState(STATE_IDLE);
        return false;
    }

    public final void startListening2() {
        // Refuses to listen while a cloud turn is in flight or the activity is closing.
        if (isFinishing() || state == STATE_THINKING) return;
        if (PermissionHelper.checkPermission(this, Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            showMicPermissionDialog();
            return;
        }

        // No recognizer available → show a line in the thread.
        if (!SpeechRecognizer.isRecognitionAvailable((Context) voiceInput.context)) {
            // The missing recognizer is reported as a chip in the thread, and the state stays as
            // it was.
            addStatusChip(getString(R.string.as_error_no_speech));
            return;
        }

        // Stop any ongoing speech before listening.
        speechOutput.stop();
        applyState(STATE_LISTENING);
        // Log the locale that will be passed to the recognizer.
        Log.i(TAG, "listen lang=" + LanguageSettings.speechLocale(this).toLanguageTag()
                + " (assistant pref=" + (LanguageSettings.assistantLanguage(this).isEmpty()
                        ? "auto/app-language" : LanguageSettings.assistantLanguage(this)) + ")");

        String languageTag = LanguageSettings.speechLocale(this).toLanguageTag();
        // Set as voiceInput.callback before the recognizer exists, so the NO_SERVICE and
        // START_FAILED errors below can be reported through it.
        TaggedWrapper callback = new TaggedWrapper(6, this);
        voiceInput.callback = callback;
        Context context = (Context) voiceInput.context;
        // A recognizer is created only once and reused by later calls until onDestroy destroys it.
        if ((SpeechRecognizer) voiceInput.recognizer == null) {
            SpeechRecognizer createdRecognizer = null;
            if (SpeechRecognizer.isRecognitionAvailable(context)) {
                // Prefer a known recognition service, else the first one that is
                // not a voice-interaction service.
                ComponentName service = null;
                try {
                    Intent serviceIntent = new Intent("android.speech.RecognitionService");
                    List<ResolveInfo> services = context.getPackageManager().queryIntentServices(serviceIntent, 0);
                    if (services != null && !services.isEmpty()) {
                        String[] preferred = SpeechUtils.PREFERRED_PACKAGES;
                        // The first two entries of SpeechUtils.PREFERRED_PACKAGES are checked in
                        // order, and the first service whose package matches either one is chosen.
                        for (int i = 0; i < 2 && service == null; i++) {
                            String preferredPackage = preferred[i];
                            for (ResolveInfo info : services) {
                                ServiceInfo serviceInfo = info.serviceInfo;
                                if (serviceInfo != null && preferredPackage.equals(serviceInfo.packageName)) {
                                    service = new ComponentName(serviceInfo.packageName, serviceInfo.name);
                                    break;
                                }
                            }
                        }
                        if (service == null) {
                            for (ResolveInfo info : services) {
                                ServiceInfo serviceInfo = info.serviceInfo;
                                // If no preferred package matched, the first service whose
                                // "package/name" contains "voiceinteraction" in no form of case is
                                // skipped and the next one is used.
                                if (serviceInfo == null || (serviceInfo.packageName + "/" + serviceInfo.name)
                                        .toLowerCase().contains("voiceinteraction")) {
                                    continue;
                                }
                                service = new ComponentName(serviceInfo.packageName, serviceInfo.name);
                                break;
                            }
                        }
                    }
                } catch (Throwable e) {
                    Log.w("SpeechUtils", "findBestRecognitionService failed", e);
                    service = null;
                }
                try {
                    // Uses the chosen component when one was found, otherwise the platform
                    // default. If creation throws, createdRecognizer stays null and the NO_SERVICE
                    // error is reported below.
                    createdRecognizer = service != null ? SpeechRecognizer.createSpeechRecognizer(context, service)
                            : SpeechRecognizer.createSpeechRecognizer(context);
                } catch (SecurityException e) {
                    Log.e("SpeechUtils", "SecurityException creating recognizer, will fall back", e);
                } catch (Throwable e) {
                    Log.e("SpeechUtils", "Failed to create recognizer", e);
                }
            }
            voiceInput.recognizer = createdRecognizer;
        }
        SpeechRecognizer recognizer = (SpeechRecognizer) voiceInput.recognizer;
        if (recognizer == null) {
            Log.w("VoiceInput", "start: no recognition service on this device");
            // With no recognizer the state was already set to LISTENING above; the error callback
            // receives the failure.
            callback.onVoiceError("NO_SERVICE", false);
        } else {
            try {
                recognizer.setRecognitionListener((VoiceListener) voiceInput.recognitionListener);
                Intent intent = new Intent("android.speech.action.RECOGNIZE_SPEECH");
                // Free-form model with partial results turned on; the same language tag from the
                // speech locale is given as both the language and the language preference.
                intent.putExtra("android.speech.extra.LANGUAGE_MODEL", "free_form");
                intent.putExtra("android.speech.extra.LANGUAGE", languageTag);
                intent.putExtra("android.speech.extra.LANGUAGE_PREFERENCE", languageTag);
                intent.putExtra("android.speech.extra.PARTIAL_RESULTS", true);
                intent.putExtra("calling_package", context.getPackageName());
                Log.i("VoiceInput", "startListening lang=" + languageTag);
                ((SpeechRecognizer) voiceInput.recognizer).startListening(intent);
            } catch (Throwable e) {
                Log.e("VoiceInput", "startListening failed", e);
                callback.onVoiceError("START_FAILED", false);
            }
        }
    }

    public final void submitInput() {
        // Offline input is not sent anywhere; the keyboard is hidden and RemoteFlags.handleOffline
        // takes over.
        if (offline) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) imm.hideSoftInputFromWindow(inputField.getWindowToken(), 0);
            RemoteFlags.handleOffline(this);
            return;
        }
        // Text sent while a reply is pending is ignored and stays in the field, because the field
        // is only cleared after this check.
        if (state == STATE_THINKING) return;
        String text = inputField.getText() == null
                ? "" : inputField.getText().toString().trim();
        // Whitespace-only input is trimmed to empty and ignored, leaving the field as it was.
        if (text.isEmpty()) return;
        inputField.setText("");
        // Typing while the mic is live cancels recognition and removes its bubble, so the typed
        // text replaces the spoken turn.
        if (state == STATE_LISTENING) {
            SpeechRecognizer recognizer = (SpeechRecognizer) voiceInput.recognizer;
            if (recognizer != null) {
                try { recognizer.cancel(); } catch (Exception ignored) {}
            }
            removeListeningPlaceholder();
        }
        speechOutput.stop();
        // The user bubble goes in before handleTurn runs; handleTurn relies on this order when it
        // removes the prompt from the history tail.
        messages.add(new ChatMessage(TYPE_USER, text));
        threadAdapter.notifyItemInserted(messages.size() - 1);
        scrollToEnd();
        handleTurn(text);
    }

    /**
     * The remaining-quota line. Hidden for Prime users and in offline mode.
     */
    public final void updateQuotaDisplay() {
        if (offline) {
            quotaView.setVisibility(View.GONE);
            return;
        }
        // Premium users see no quota line, so the limit below always resolves to the free key on
        // this path.
        if (AppUtils.isPremium(this)) {
            quotaView.setVisibility(View.GONE);
            return;
        }
        int max = AppUtils.isPremium(this) ? RemoteFlags.intValue(100, "assistant_prime_daily_limit")
                : RemoteFlags.intValue(10, "assistant_free_daily_limit");
        SharedPreferences prefs = MyApplication.getPrefs(this);
        String todayKey = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        int used = todayKey.equals(prefs.getString("as_quota_day", ""))
                ? prefs.getInt("as_quota_used", 0) : 0;
        // With the default limit of 10 and 3 used today, the line reads 7; a day change resets the
        // count to 0 and shows 10. At 0 remaining the text takes the ds_prime color instead of the
        // tertiary text color.
        int remaining = Math.max(0, max - used);
        quotaView.setVisibility(View.VISIBLE);
        quotaView.setText(getString(R.string.as_quota_left, remaining));
        quotaView.setTextColor(remaining == 0 ? getColor(R.color.ds_prime)
                : getColor(R.color.ds_text_tertiary));
    }
}
