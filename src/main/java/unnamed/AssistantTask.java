/*
 * Bundles many small deferred jobs behind one Runnable: the constructor stores an integer selector
 * with a target and an argument, and run() switches on that selector, casts both objects and
 * performs one step. The steps include forwarding token changes, answering the assistant and
 * running the action it names, finding the next calendar event, filtering app search results and
 * updating views. Cases 9 and 24 each post a new AssistantTask with another selector (10 and 25)
 * to finish on the main thread, so the background and UI halves of one job share this class. A
 * caller must pair each selector with the target and argument types its case casts to, or run()
 * throws ClassCastException; selectors without a case fall to the default branch, which treats the
 * target as a HomeFragment.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.CalendarContract;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import zennotec.launcher.jarvis.MyApplication;
import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.assistant.AssistantActivity;
import zennotec.launcher.jarvis.chrono.ChronoPageActivity;
import zennotec.launcher.jarvis.dialer.ContactsPanelView;
import zennotec.launcher.jarvis.dialer.HeroDialerView;
import zennotec.launcher.jarvis.homepage.AppPickerSheet;
import zennotec.launcher.jarvis.utils.CalendarEvents;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.firebase.appcheck.AppCheckTokenResult;
import com.google.firebase.database.core.TokenProvider;
import com.google.firebase.internal.InternalTokenResult;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * run() only reads the three final fields, so an instance holds no state of its own beyond what it
 * was built with.
 */
public final class AssistantTask implements Runnable {
    // Selects which task run() performs
    public final int kind;
    /**
     * The object the chosen case casts and acts on; its required type depends entirely on kind.
     */
    public final Object target;
    /**
     * The second value for the chosen case; its type also depends on kind, and some cases check it
     * for null (a missing Dialog in case 14, a missing follow-up Runnable in case 20).
     */
    public final Object argument;

    /**
     * The parameters come in the order target, selector, argument, which differs from the order
     * the fields are declared in.
     */
    public AssistantTask(Object obj, int i, Object obj2) {
        this.kind = i;
        this.target = obj;
        this.argument = obj2;
    }

    /**
     * Fixes the selector at 20 and leaves the argument null, so run() only hides the panel and has
     * no follow-up to call.
     */
    public AssistantTask(ContactsPanelView contactsPanelView) {
        this.kind = 20;
        this.target = contactsPanelView;
        this.argument = null;
    }

    @Override
    public final void run() {
        String str;
        switch (this.kind) {
            // Cases 0 and 1 deliver the token from two different result types to the same kind of
            // listener.
            case 0:
                ((TokenProvider.TokenChangeListener) this.target).onTokenChange(((AppCheckTokenResult) this.argument).getToken());
                return;
            case 1:
                ((TokenProvider.TokenChangeListener) this.target).onTokenChange(((InternalTokenResult) this.argument).getToken());
                return;
            case 2:
                // getTop() is measured inside the view's parent, so the scroll brings the view's
                // top edge to the top of the ScrollView when that parent is the scrolled content.
                int top = ((View) this.argument).getTop();
                ScrollView scrollView = (ScrollView) this.target;
                scrollView.smoothScrollTo(0, top);
                return;
            case 3:
                LockReleaser lockReleaser = (LockReleaser) this.target;
                // The finally block releases the lock even when the runnable throws, and the
                // return inside try still passes through it.
                try {
                    ((Runnable) this.argument).run();
                    return;
                } finally {
                    lockReleaser.release();
                }
            case 4:
                ((AppPickerSheet) this.target).chipContainer.removeView((View) this.argument);
                return;
            case 5:
                AssistantActivity assistantActivity = (AssistantActivity) this.target;
                // Nothing is asked once the activity is finishing, so no reply is requested for a
                // closing screen.
                if (!assistantActivity.isFinishing()) {
                    // The sound preference defaults to true when it was never saved; state 4 is
                    // applied only when it is on, and the question is sent either way.
                    if (MyApplication.getPrefs(assistantActivity).getBoolean("isVoiceAssistantSoundOn", true)) {
                        assistantActivity.applyState(4);
                    }
                    BrainClient brainClient = assistantActivity.speechOutput;
                    ActivityCallback activityCallback = new ActivityCallback(assistantActivity);
                    // The reply arrives later through ActivityCallback, which holds this same
                    // activity.
                    brainClient.ask(assistantActivity, (String) this.argument, activityCallback);
                    return;
                }
                return;
            case 6:
                // Shows the reply text and speaks it, then, if the reply names an action, runs
                // that action and reports the outcome through an AssistantBrainCallback. The
                // CacheEditor carries the reply text in key, the flag passed to speak in loaded,
                // the action name in value and the action's JSON parameters in store.
                final AssistantCallback assistantCallback = (AssistantCallback) this.target;
                AssistantActivity assistantActivity2 = (AssistantActivity) assistantCallback.activity;
                if (assistantActivity2.isFinishing()) {
                    return;
                }
                final CacheEditor cacheEditor = (CacheEditor) this.argument;
                AssistantActivity.deliverReply(assistantActivity2, (String) cacheEditor.key);
                // The result of speak is kept until the end: when it is false the activity is put
                // into state 1 after the action has run.
                boolean speak = assistantActivity2.speak((String) cacheEditor.key, cacheEditor.loaded);
                final String action = (String) cacheEditor.value;
                if (action != null) {
                    JSONObject jSONObject = (JSONObject) cacheEditor.store;
                    AssistantBrainCallback assistantBrainCallback = new AssistantBrainCallback(assistantCallback);
                    // Any exception thrown by an action is logged together with its name and then
                    // reported with no label and no text, so the callback is still answered.
                    try {
                        switch (action) {
                            case "BATTERY_STATUS":
                                try {
                                    try {
                                        // The charge percent comes from BatteryManager, or -1 when
                                        // the service is missing. Passing a null receiver to
                                        // registerReceiver returns the last battery broadcast
                                        // without registering anything.
                                        int i3 = BatteryManager.BATTERY_PROPERTY_CAPACITY;
                                        BatteryManager batteryManager = (BatteryManager) assistantActivity2.getSystemService("batterymanager");
                                        int intProperty = batteryManager != null ? batteryManager.getIntProperty(i3) : -1;
                                        Intent registerReceiver = assistantActivity2.registerReceiver(null, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
                                        int intExtra = registerReceiver != null ? registerReceiver.getIntExtra("status", -1) : -1;
                                        // Status 2 is charging and 5 is full, and both pick the
                                        // charging sentence; for example, 80 percent with status 2
                                        // gives the charging line with 80, while status 3 gives
                                        // the plain battery line.
                                        str = (intExtra == 2 || intExtra == 5) ? assistantActivity2.getString(R.string.as_battery_charging, Integer.valueOf(intProperty)) : assistantActivity2.getString(R.string.as_battery_line, Integer.valueOf(intProperty));
                                    } catch (Exception unused) {
                                        str = assistantActivity2.getString(R.string.as_battery_unknown);
                                    }
                                    // The sentence goes in as the text with no label.
                                    AssistantActions.report(assistantBrainCallback, null, str);
                                    break;
                                } catch (Exception e) {
                                    Log.e("AssistantActions", "action failed: ".concat(action), e);
                                    AssistantActions.report(assistantBrainCallback, null, null);
                                    break;
                                }
                            case "CHANGE_THEME":
                                AssistantActions.applyThemeColor(assistantActivity2, AssistantActions.optString(jSONObject, "color", null));
                                AssistantActions.report(assistantBrainCallback, "THEME APPLIED", null);
                                break;
                            case "CHANGE_WALLPAPER":
                                AssistantActions.changeWallpaper(assistantBrainCallback, assistantActivity2);
                                break;
                            case "FLASHLIGHT":
                                // The light is turned on when there is no parameter object or when
                                // it has no "on" key; only an explicit false turns it off.
                                final boolean turnOn = jSONObject == null || jSONObject.optBoolean("on", true);
                                boolean flashChanged = AssistantActions.setFlashlight(assistantActivity2, turnOn);
                                // A successful change gives the label FLASHLIGHT ON or FLASHLIGHT
                                // OFF and no text; a failed change gives no label and the
                                // "unavailable" text.
                                AssistantActions.report(assistantBrainCallback, flashChanged ? turnOn ? "FLASHLIGHT ON" : "FLASHLIGHT OFF" : null, flashChanged ? null : assistantActivity2.getString(R.string.as_flash_unavailable));
                                break;
                            case "GET_WEATHER":
                                // An empty location, a missing one or the word "current" in any
                                // case is replaced by the device's current location. The request
                                // uses the device language, and the WeatherCallback reports later,
                                // so this branch makes no report of its own.
                                String location = AssistantActions.optString(jSONObject, "location", "");
                                if (location == null || location.isEmpty() || location.equalsIgnoreCase("current")) {
                                    location = AppUtils.getCurrentLocation(assistantActivity2);
                                }
                                WeatherClient.request(assistantActivity2, location, Locale.getDefault().getLanguage(), new WeatherCallback(assistantActivity2, assistantBrainCallback));
                                break;
                            case "OPEN_APP":
                                // The "name" key is tried first, then "package", then an empty
                                // string.
                                final String appName = AssistantActions.optString(jSONObject, "name", AssistantActions.optString(jSONObject, "package", ""));
                                AppEntry app = AssistantActions.findApp(appName);
                                if (app != null) {
                                    AppLauncher.launch(assistantActivity2, app.packageName, app.className, null, null);
                                    // The label is upper-cased with Locale.ROOT so that it does
                                    // not change with the device language.
                                    AssistantActions.report(assistantBrainCallback, assistantActivity2.getString(R.string.as_chip_opened, app.label).toUpperCase(Locale.ROOT), null);
                                    break;
                                } else {
                                    AssistantActions.report(assistantBrainCallback, null, assistantActivity2.getString(R.string.as_app_not_found, appName));
                                    break;
                                }
                            case "OPEN_SETTINGS":
                                // When no target is given, "launcher" is used.
                                AssistantActions.openSettings(assistantActivity2, AssistantActions.optString(jSONObject, "target", "launcher"));
                                AssistantActions.report(assistantBrainCallback, "SETTINGS", null);
                                break;
                            case "OPEN_URL":
                                AssistantActions.openUrl(assistantActivity2, AssistantActions.optString(jSONObject, "url", ""));
                                AssistantActions.report(assistantBrainCallback, "LINK OPENED", null);
                                break;
                            case "PLAY_MUSIC":
                                final String musicQuery = AssistantActions.optString(jSONObject, "query", "");
                                // First tries a media play-from-search intent. If tryStart returns
                                // false, a music web search with the encoded query is opened
                                // instead, and both paths report the same label.
                                if (AssistantActions.tryStart(assistantActivity2, new Intent("android.media.action.MEDIA_PLAY_FROM_SEARCH").putExtra("android.intent.extra.focus", "vnd.android.cursor.item/*").putExtra("query", musicQuery))) {
                                    AssistantActions.report(assistantBrainCallback, "PLAYING MUSIC", null);
                                    break;
                                } else {
                                    // Uri.encode escapes the query for the URL; for example, "lo
                                    // fi" becomes "lo%20fi".
                                    AssistantActions.openUrl(assistantActivity2, "https://music.youtube.com/search?q=" + Uri.encode(musicQuery));
                                    AssistantActions.report(assistantBrainCallback, "PLAYING MUSIC", null);
                                    break;
                                }
                            case "SET_ALARM":
                                // A missing hour becomes -1, which rejects the request; a missing
                                // minute becomes 0. For example, {"hour":7} sets 07:00 and reports
                                // "ALARM SET · 07:00". SKIP_UI asks the clock app not to show its
                                // own screen.
                                final int hour = jSONObject != null ? jSONObject.optInt("hour", -1) : -1;
                                final int minute = jSONObject != null ? jSONObject.optInt("minute", 0) : 0;
                                // A rejected request gets no label and no text.
                                if (hour < 0) {
                                    AssistantActions.report(assistantBrainCallback, null, null);
                                    break;
                                } else if (AssistantActions.tryStart(assistantActivity2, new Intent("android.intent.action.SET_ALARM").putExtra("android.intent.extra.alarm.HOUR", hour).putExtra("android.intent.extra.alarm.MINUTES", minute).putExtra("android.intent.extra.alarm.MESSAGE", AssistantActions.optString(jSONObject, "label", "Assistant")).putExtra("android.intent.extra.alarm.SKIP_UI", true))) {
                                    AssistantActions.report(assistantBrainCallback, String.format(Locale.ROOT, "ALARM SET · %02d:%02d", Integer.valueOf(hour), Integer.valueOf(minute)), null);
                                    break;
                                } else {
                                    AssistantActions.report(assistantBrainCallback, null, assistantActivity2.getString(R.string.as_no_clock_app));
                                    break;
                                }
                            case "SET_TIMER":
                                // A missing seconds value or a non-positive one is rejected before
                                // any intent is built.
                                final int seconds = jSONObject != null ? jSONObject.optInt("seconds", 0) : 0;
                                if (seconds <= 0) {
                                    AssistantActions.report(assistantBrainCallback, null, null);
                                    break;
                                } else if (AssistantActions.tryStart(assistantActivity2, new Intent("android.intent.action.SET_TIMER").putExtra("android.intent.extra.alarm.LENGTH", seconds).putExtra("android.intent.extra.alarm.MESSAGE", AssistantActions.optString(jSONObject, "label", "Assistant")).putExtra("android.intent.extra.alarm.SKIP_UI", true))) {
                                    // The label appends formatDuration of the requested seconds.
                                    AssistantActions.report(assistantBrainCallback, "TIMER SET · " + AssistantActions.formatDuration(seconds), null);
                                    break;
                                } else {
                                    AssistantActions.report(assistantBrainCallback, null, assistantActivity2.getString(R.string.as_no_clock_app));
                                    break;
                                }
                            case "WEB_SEARCH":
                                final String searchQuery = AssistantActions.optString(jSONObject, "query", "");
                                // The query is encoded the same way as for the music search before
                                // being placed in the URL.
                                AssistantActions.openUrl(assistantActivity2, "https://www.google.com/search?q=" + Uri.encode(searchQuery));
                                AssistantActions.report(assistantBrainCallback, "WEB SEARCH", null);
                                break;
                            // Any action name not listed above is reported with no label and no
                            // text.
                            default:
                                AssistantActions.report(assistantBrainCallback, null, null);
                                break;
                        }
                    } catch (Exception e2) {
                        Log.e("AssistantActions", "action failed: ".concat(action), e2);
                        AssistantActions.report(assistantBrainCallback, null, null);
                    }
                }
                // When speak returned true, the activity is left in its current state.
                if (speak) {
                    return;
                }
                assistantActivity2.applyState(1);
                return;
            case 7:
                // Handles a failed request: the text "QUOTA" selects the quota message, and any
                // other value, null included, selects the generic error, which is then shown and
                // spoken.
                AssistantActivity assistantActivity3 = (AssistantActivity) ((AssistantCallback) this.target).activity;
                if (assistantActivity3.isFinishing()) {
                    return;
                }
                String string = "QUOTA".equals((String) this.argument) ? assistantActivity3.getString(R.string.as_error_brain_quota) : assistantActivity3.getString(R.string.as_error_brain);
                AssistantActivity.deliverReply(assistantActivity3, string);
                assistantActivity3.speak(string, false);
                return;
            case 8:
                ((PurchaseAndLauncherHandler) this.argument).onRestoreResult(AppUtils.isPremium((Context) ((ContextWrapperHolder) ((ContextHolder) this.target).holder).context), false);
                return;
            case 9:
                // Looks for the next calendar event and hands it to the main thread as case 10.
                // Without calendar permission nothing is queried and null is posted.
                Context context = (Context) this.target;
                CalendarEvents.EventItem nextEvent = null;
                if (PermissionChecker.hasCalendarPermission(context)) {
                    long currentTimeMillis = System.currentTimeMillis();
                    String[] strArr = {"event_id", "title", "begin", "end", "allDay"};
                    // Earliest event starting within the coming week
                    try (Cursor query = CalendarContract.Instances.query(context.getContentResolver(), strArr, currentTimeMillis, currentTimeMillis + 604800000L)) {
                        if (query != null) {
                            int columnIndex = query.getColumnIndex("event_id");
                            int columnIndex2 = query.getColumnIndex("title");
                            int columnIndex3 = query.getColumnIndex("begin");
                            int columnIndex4 = query.getColumnIndex("end");
                            int columnIndex5 = query.getColumnIndex("allDay");
                            while (query.moveToNext()) {
                                long j = query.getLong(columnIndex3);
                                // Rows that began before now are skipped. The strict < keeps the
                                // first row when two events share a begin time; for example, rows
                                // beginning at now+2h and then now+1h end with the now+1h event
                                // kept.
                                if (j >= currentTimeMillis) {
                                    if (nextEvent == null || j < nextEvent.beginMillis) {
                                        CalendarEvents.EventItem event = new CalendarEvents.EventItem();
                                        event.eventId = query.getLong(columnIndex);
                                        event.title = query.getString(columnIndex2);
                                        event.beginMillis = j;
                                        event.endMillis = query.getLong(columnIndex4);
                                        event.allDay = query.getInt(columnIndex5) != 0;
                                        nextEvent = event;
                                    }
                                }
                            }
                        }
                    } catch (SecurityException e4) {
                        // Calendar access was refused; post whatever was found so far
                    }
                }
                // The result is always delivered on the main looper, whichever thread ran the
                // query, because case 10 touches the fragment's views.
                new Handler(Looper.getMainLooper()).post(new AssistantTask((PurchaseAndLauncherHandler) this.argument, 10, nextEvent));
                return;
            case 10:
                PurchaseAndLauncherHandler purchaseAndLauncherHandler = (PurchaseAndLauncherHandler) this.target;
                SearchPresenter searchPresenter = (SearchPresenter) purchaseAndLauncherHandler.target;
                // The event is dropped when the fragment is no longer attached.
                if (searchPresenter.isAdded()) {
                    searchPresenter.nextEvent = (CalendarEvents.EventItem) this.argument;
                    searchPresenter.showNextEvent();
                    return;
                }
                return;
            case 11:
                ChronoController chronoController = (ChronoController) this.target;
                ChronoPageActivity chronoActivity = chronoController.activity;
                if (chronoActivity.isFinishing()) {
                    return;
                }
                // The map is stored on the activity first, and then a per-date count is built from
                // each list's size, so a date with three events gets a count of 3.
                Map eventsByDate = chronoActivity.eventsByDate = (Map) this.argument;
                HashMap<LocalDate, Integer> counts = new HashMap<>();
                for (Map.Entry entry : (Set<Map.Entry>) eventsByDate.entrySet()) {
                    counts.put((LocalDate) entry.getKey(), ((List) entry.getValue()).size());
                }
                chronoActivity.calendarView.setEventCounts(counts);
                // The counts are set on the calendar before the events are refreshed.
                chronoActivity.refreshEvents();
                return;
            case 12:
                ((ItemCollector) this.target).addItems((Collection) this.argument);
                return;
            case 13:
                AppPickerController appPickerController = (AppPickerController) this.target;
                RecyclerView recyclerView = appPickerController.recyclerView;
                // The animator is restored only while the list exists and has none, so an animator
                // that is already set is never replaced.
                if (recyclerView == null || recyclerView.getItemAnimator() != null) {
                    return;
                }
                appPickerController.recyclerView.setItemAnimator((RecyclerView.ItemAnimator) this.argument);
                return;
            case 14:
                AppPickerController appPickerController2 = (AppPickerController) this.target;
                Dialog dialog = (Dialog) this.argument;
                // A dialog that is null or already hidden is skipped, and any exception from
                // dismiss is ignored so that the loading state below is still cleared.
                if (dialog != null && dialog.isShowing()) {
                    try {
                        dialog.dismiss();
                    } catch (Exception unused2) {
                    }
                }
                AppPickerController appPickerController3 = (AppPickerController) this.target;
                // Loading is cleared even when the controller is detached; only the toast requires
                // it to be attached.
                appPickerController3.setLoading(false);
                if (appPickerController3.isAdded()) {
                    Toast.makeText(appPickerController3.appContext, R.string.apps_added, 0).show();
                    return;
                }
                return;
            case 15:
                EventDispatcher eventDispatcher = ((PanelHost) this.target).panel.dispatcher;
                // The event is dropped when the panel has no dispatcher.
                if (eventDispatcher != null) {
                    eventDispatcher.dispatch((DispatchEvent) this.argument);
                    return;
                }
                return;
            case 16:
                // Parses a weather JSON reply: it reads location.name, current.condition.icon and
                // temp_c or temp_f, depending on the unit setting.
                String str5 = (String) this.argument;
                SearchPresenter searchPresenter2 = (SearchPresenter) ((ThreadItemListener) this.target).target;
                if (searchPresenter2.isAdded()) {
                    try {
                        JSONObject jSONObject2 = new JSONObject(str5);
                        JSONObject jSONObject3 = jSONObject2.getJSONObject("current");
                        String string2 = jSONObject2.getJSONObject("location").getString("name");
                        String string3 = jSONObject3.getJSONObject("condition").getString("icon");
                        // The icon value is used after adding "https:" in front of it, and the
                        // result is both saved and shown.
                        String str6 = "https:" + string3;
                        AppUtils.saveWeatherIconUrl(searchPresenter2.hostContext, str6);
                        searchPresenter2.showWeatherIcon(str6);
                        boolean celsius = AppUtils.isCelsius(searchPresenter2.hostContext);
                        String unit = celsius ? "°c" : "°f";
                        // The temperature is cut to an int rather than rounded; for example, 21.7
                        // °C shows 21 and is saved as "21//°c".
                        int temperature = (int) jSONObject3.getDouble(celsius ? "temp_c" : "temp_f");
                        searchPresenter2.temperatureView.setText(String.valueOf(temperature));
                        searchPresenter2.unitView.setText(unit);
                        searchPresenter2.locationView.setText(string2);
                        AppUtils.saveWeatherCity(searchPresenter2.hostContext, string2);
                        AppUtils.saveWeatherTemperature(searchPresenter2.hostContext, temperature + "//" + unit);
                        return;
                    } catch (Exception e3) {
                        e3.printStackTrace();
                        return;
                    }
                }
                return;
            case 17:
                AppUtils.loadProfileImage((Context) this.target, (ShapeableImageView) this.argument);
                return;
            case 18:
                List<Id> listeners = (List) this.target;
                ae tracker = (ae) this.argument;
                for (Id listener : listeners) {
                    listener.a(tracker.e);
                }
                return;
            case 19:
                ConstraintTrackingWorker constraintTrackingWorker = (ConstraintTrackingWorker) this.target;
                vw innerFuture = (vw) this.argument;
                synchronized (constraintTrackingWorker.f) {
                    if (constraintTrackingWorker.r) {
                        UL future = constraintTrackingWorker.s;
                        future.j(new xw());
                    } else {
                        constraintTrackingWorker.s.l(innerFuture);
                    }
                }
                return;
            case 20:
                final ContactsPanelView contactsPanelView = (ContactsPanelView) this.target;
                // The panel takes no layout space; the follow-up runs after hiding.
                contactsPanelView.setVisibility(View.GONE);
                Runnable runnable = (Runnable) this.argument;
                // A null follow-up, as set by the one-argument constructor, means the panel is
                // only hidden.
                if (runnable != null) {
                    runnable.run();
                    return;
                }
                return;
            case 21:
                final ContextOwner contextOwner = (ContextOwner) this.target;
                final String str8 = (String) this.argument;
                // Removes the stored entry with this name, but only if it exists and its state is
                // 4; a null name does nothing.
                if (str8 != null) {
                    SettingsStore settingsStore = SettingsStore.getInstance(contextOwner.requireContext());
                    // The whole check-and-remove runs while holding the store's lock, so the list,
                    // the file store and the active name change together.
                    synchronized (settingsStore) {
                        AppEntry2 stored = settingsStore.getPage(str8);
                        if (stored != null && stored.state == 4) {
                            ((ArrayList) settingsStore.entries).remove(stored);
                            // The file store is created on first use, before the entry is deleted
                            // from it.
                            if (settingsStore.fileStore == null) {
                                settingsStore.fileStore = new TokenFileStore((Context) settingsStore.context);
                            }
                            settingsStore.unregister(str8);
                            ((TokenFileStore) settingsStore.fileStore).delete(str8);
                            // If the removed entry was the active one, the active name is cleared
                            // before listeners are notified.
                            if (str8.equals((String) settingsStore.activeName)) {
                                settingsStore.activeName = null;
                            }
                            settingsStore.notifyChanged();
                        }
                    }
                    return;
                }
                return;
            case 22:
                SwipeHandler swipeHandler = (SwipeHandler) this.target;
                // Acts only while a drag is still going on and a page switch is pending; otherwise
                // nothing is posted.
                if (swipeHandler.dragging && swipeHandler.pageSwitchPending) {
                    if (swipeHandler.canScroll(swipeHandler.pageSwitchDirection)) {
                        // A negative direction picks the "previous" message and any other value
                        // the "next" one; a resource of 0 means no toast is shown.
                        int messageRes = swipeHandler.pageSwitchDirection < 0 ? swipeHandler.previousMessageRes : swipeHandler.nextMessageRes;
                        if (messageRes != 0) {
                            try {
                                // The previous toast is cancelled first so that repeated switches
                                // do not queue up toasts, and any failure to show one is ignored.
                                Toast toast = swipeHandler.toast;
                                if (toast != null) {
                                    toast.cancel();
                                }
                                swipeHandler.toast = Toast.makeText(swipeHandler.context, messageRes, 0);
                                swipeHandler.toast.show();
                            } catch (Throwable unused3) {
                            }
                        }
                        ViewPager2 viewPager2 = (ViewPager2) this.argument;
                        // The direction is added to the current page; for example, page 2 with
                        // direction -1 moves to page 1, with animation.
                        viewPager2.setCurrentItem(viewPager2.getCurrentItem() + swipeHandler.pageSwitchDirection, true);
                        try {
                            swipeHandler.view.performHapticFeedback(1);
                        } catch (Throwable unused4) {
                        }
                        // State is reset before the indicator is redrawn from the last known
                        // position.
                        swipeHandler.resetState();
                        PagerPosition pagerPosition = swipeHandler.lastPosition;
                        if (pagerPosition != null) {
                            swipeHandler.updateIndicator(pagerPosition.x, pagerPosition.y);
                        }
                    }
                    // The delayed hook is posted 500 ms later whether or not the pager could
                    // scroll.
                    swipeHandler.handler.postDelayed(new DelayedHook(18, swipeHandler), 500L);
                    return;
                }
                return;
            case 23:
                MonogramDialogBuilder monogramDialogBuilder = (MonogramDialogBuilder) this.target;
                ((SheetDialog) this.argument).dismiss();
                Runnable runnable2 = monogramDialogBuilder.negativeAction;
                if (runnable2 != null) {
                    runnable2.run();
                    return;
                }
                return;
            case 24:
                // Filters the app list on the calling thread, then posts the result to the UI
                // thread as case 25.
                AppSearchPanel appSearchPanel = (AppSearchPanel) this.target;
                // toLowerCase() uses the default locale; each sortLabel is compared as it is
                // against this lowercased text.
                String lowerCase = ((String) this.argument).toLowerCase();
                ArrayList arrayList = new ArrayList();
                if (appSearchPanel.allApps != null) {
                    Iterator it = appSearchPanel.allApps.iterator();
                    while (it.hasNext()) {
                        AppEntry appEntry = (AppEntry) it.next();
                        // Prefix matches come first. An empty query matches every app, because
                        // every string starts with "".
                        if (appEntry.sortLabel.startsWith(lowerCase)) {
                            arrayList.add(appEntry);
                        }
                    }
                    // With fewer than four prefix matches, labels that contain the text anywhere
                    // are added after them, without duplicates. For example, the query "ma" over
                    // labels map, mail and cinema gives map and mail by prefix, and then cinema.
                    if (arrayList.size() < 4) {
                        Iterator it2 = appSearchPanel.allApps.iterator();
                        while (it2.hasNext()) {
                            AppEntry appEntry2 = (AppEntry) it2.next();
                            if (!arrayList.contains(appEntry2) && appEntry2.sortLabel.contains(lowerCase)) {
                                arrayList.add(appEntry2);
                            }
                        }
                    }
                }
                // The results are dropped when the panel has no activity.
                if (appSearchPanel.getActivity() != null) {
                    appSearchPanel.getActivity().runOnUiThread(new AssistantTask(appSearchPanel, 25, arrayList));
                    return;
                }
                return;
            case 25:
                AppSearchPanel appSearchPanel2 = (AppSearchPanel) this.target;
                // The list is replaced rather than appended to, and the results view is shown only
                // when the list is not empty (0 is VISIBLE, 8 is GONE).
                appSearchPanel2.results.clear();
                appSearchPanel2.results.addAll((ArrayList) this.argument);
                appSearchPanel2.resultsView.setVisibility(!appSearchPanel2.results.isEmpty() ? 0 : 8);
                appSearchPanel2.adapter.notifyDataSetChanged();
                return;
            case 26:
                HeroDialerView heroDialerView = (HeroDialerView) this.target;
                View view = (View) this.argument;
                // Shifts the view left by 2% of the screen width over 60 ms, which is -21.6 px for
                // a width of 1080, and then runs the end action.
                view.animate().translationX((heroDialerView.screenWidth * (-2)) / 100.0f).setDuration(60L).withEndAction(new AnimationEndAction(3, view)).start();
                return;
            case 27:
                ((ImageView) this.target).setImageDrawable((Drawable) this.argument);
                return;
            case 28:
                ((ShapeableImageView) this.target).setImageDrawable((Drawable) this.argument);
                return;
            default:
                // Saves the list under "home_array_new" and reloads the grid, but only while the
                // fragment is attached and has a context.
                HomeFragment homeFragment = (HomeFragment) this.target;
                if (homeFragment.isAdded() && homeFragment.context != null) {
                    homeFragment.homeStore.putList("home_array_new", (ArrayList) this.argument);
                    homeFragment.reloadHomeGrid();
                    return;
                }
                return;
        }
    }
}
