/*
 * Runs one of many unrelated jobs, chosen by an integer type code fixed at construction, with
 * three untyped slots (target, payload, extra) whose roles change from case to case. Several cases
 * do blocking work, such as an HTTP download, package manager lookups or a calendar provider
 * query, and then pass their result on to the main thread as a new task. Two of those hand-offs
 * create another instance of this same class: type 7 posts type 8 through the presenter's handler,
 * and type 5 posts type 6 through runOnUiThread. The other cases only change views, dialogs,
 * stores or listeners, so the creator must run each instance on the thread its case needs. Each
 * case casts its slots to fixed types, so a slot filled with the wrong kind of object fails with a
 * ClassCastException when run is called.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.provider.CalendarContract;
import android.text.format.Time;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import zennotec.launcher.jarvis.MyApplication;
import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.category.CategoryAdapter;
import zennotec.launcher.jarvis.homepage.HomeGridItem;
import zennotec.launcher.jarvis.homepage.JarvisHomeFragment;
import zennotec.launcher.jarvis.news.NewsActivity;
import zennotec.launcher.jarvis.settings.EditIconActivity;
import zennotec.launcher.jarvis.settings.ReactorActivity;
import zennotec.launcher.jarvis.ui.customs.FastScrollStripView;
import zennotec.launcher.jarvis.utils.CalendarEvents;

import com.google.firebase.crashlytics.internal.common.Utils;
import com.google.firebase.messaging.EnhancedIntentService;
import com.google.firebase.remoteconfig.internal.ConfigContainer;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.time.Instant;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;

// Runnable that performs one of several tasks, selected by taskType.
public final class BackgroundTask implements Runnable {
    /**
     * Selects the branch taken in run. Values 0 through 25 each have a case, and any other value
     * falls through to the default branch.
     */
    public final int taskType;
    /**
     * Meaning depends on taskType. In some cases it is the object acted on (a presenter, activity,
     * fragment or store), and in case 1 it holds the query string.
     */
    public final Object target;
    /**
     * Usually the data the case works on, such as a package name, a view, a list or a month. Its
     * type is fixed by the case that reads it.
     */
    public final Object payload;
    /**
     * Usually a callback, context, handler or result object. Case 7 reads it as the Context used
     * for package lookups.
     */
    public final Object extra;

    // Constructor for Type 7 (App label and icon loading)
    public BackgroundTask(SearchPresenter presenter, Context context, String packageName) {
        // The slots match what case 7 casts: target is the presenter, extra is the Context and
        // payload is the package name. The type 8 follow-up reuses target and payload in the same
        // roles.
        this.taskType = 7;
        this.target = presenter;
        this.extra = context;
        this.payload = packageName;
    }

    // Constructor for Type 1 (Callback)
    public BackgroundTask(ReplyCallback callback, String title, String query) {
        // Note the layout: the title goes in payload and the query in target. Case 1 passes
        // payload first and target second to onReply, so the callback gets (title, query) in that
        // order.
        this.taskType = 1;
        this.extra = callback;
        this.payload = title;
        this.target = query;
    }

    // Constructor for Type 3 (Time Loop)
    public BackgroundTask(TextView timeTextView, Activity activity, RefreshCallback loopCallback) {
        // Case 3 reads payload as the TextView, target as the Activity used to format the time,
        // and extra as an optional callback that may be null.
        this.taskType = 3;
        this.payload = timeTextView;
        this.target = activity;
        this.extra = loopCallback;
    }

    // Generic constructor used by the remaining task types
    public BackgroundTask(Object target, Object payload, Object extra, int taskType) {
        // Takes the slots in the order (target, payload, extra, type). This order differs from
        // some of the specialised constructors above, so callers must match each slot to the cast
        // in the case they select.
        this.taskType = taskType;
        this.target = target;
        this.payload = payload;
        this.extra = extra;
    }

    @Override
    public void run() {
        // Each case reads the three slots only through the casts it declares. Case 20 can leave
        // run through an early return, while every other case ends with break.
        switch (this.taskType) {

            // Loads the label and icon off the main thread, then posts a type 8 task that carries
            // the package name in payload and the AppInfo in extra.
            case 7: {
                // Load label and icon off the main thread
                SearchPresenter searchPresenter = (SearchPresenter) this.target;
                String pkg = (String) this.payload;

                AppInfo info = new AppInfo();
                PackageManager pm = ((Context) this.extra).getPackageManager();
                try {
                    // Any failure in the label lookup, such as an uninstalled package, falls back
                    // to the raw package name, so the label is never left unset.
                    ApplicationInfo ai = pm.getApplicationInfo(pkg, 0);
                    info.label = pm.getApplicationLabel(ai).toString();
                } catch (Exception e) {
                    info.label = pkg;
                }
                try {
                    // The icon pack is only tried when the package has a launch intent with a
                    // component. Otherwise, or when the pack gives no icon, the default
                    // application icon is used. Any exception leaves the icon null.
                    Intent intent = pm.getLaunchIntentForPackage(pkg);
                    String className = (intent != null && intent.getComponent() != null) ? intent.getComponent().getClassName() : null;
                    if (className != null) {
                        info.icon = AppUtils.loadIcon((Context) this.extra, pkg, className, AppUtils.getIconPack((Context) this.extra));
                    }
                    if (info.icon == null) {
                        info.icon = pm.getApplicationIcon(pkg);
                    }
                } catch (Exception e) {
                    info.icon = null;
                }
                // The handler decides which thread runs case 8, where the presenter's shared cache
                // and pending set are updated.
                searchPresenter.handler.post(
                        new BackgroundTask(searchPresenter, pkg, info, 8)
                );
                break;
            }
            // Applies a type 7 result. The package is removed from the pending set before the
            // active check, so it leaves that set even when the result is thrown away.
            case 8: {
                SearchPresenter searchPresenter = (SearchPresenter) this.target;
                String pkg = (String) this.payload;
                searchPresenter.pendingPackages.remove(pkg);
                // When the presenter is no longer active, the loaded info is dropped and nothing
                // is refreshed.
                if (searchPresenter.isActive()) {
                    searchPresenter.appInfoCache.put(pkg, (AppInfo) this.extra);
                    searchPresenter.refreshResults();
                }
                break;
            }
            // Main-thread half of the app drawer load. target is the Activity, payload is the
            // AppDrawerViews holder and extra is the list that case 5 has already sorted.
            case 6:
                // Runs on the UI thread once the app list is loaded
                Activity uiActivity = (Activity) this.target;
                // A finishing activity skips all wiring, so no adapter or listener is attached to
                // views that are being torn down.
                if (uiActivity.isFinishing()) {
                    break;
                }
                AppDrawerViews uiViews = (AppDrawerViews) this.payload;
                List<AppItem> appList = (List<AppItem>) this.extra;

                // Initialize Adapter on the UI Thread
                CategoryAdapter uiAdapter = new CategoryAdapter(uiViews.context, appList);

                // Set Click Listener
                uiAdapter.itemListener = new MultiRoleCallback(uiViews.context, 1, uiViews.toggleButton);
                // The adapter has to exist before the search watcher, the fast-scroll callback,
                // the controller and the toggle listener are built, because each of them is given
                // this same instance.
                uiViews.recyclerView.setAdapter(uiAdapter);

                // Wire up Search Bar
                uiViews.searchField.addTextChangedListener(new DispatchingTextWatcher(2, uiAdapter));

                // Wire up FastScroll
                PurchaseAndLauncherHandler fastScrollCb = new PurchaseAndLauncherHandler(7, uiAdapter);
                 {
                    // The strip is pointed at the recycler view and the section callback before
                    // the controller below is created around the same views. The secondary
                    // callback is cleared explicitly.
                    FastScrollStripView scroll = uiViews.fastScroll;
                    scroll.recyclerView = uiViews.recyclerView;
                    scroll.sectionCallback = fastScrollCb;
                    scroll.secondaryCallback = null;
                    scroll.setGiantLetterView(uiViews.giantLetter);
                }

                // The controller is shared with the bubble collector, so bubble selections and the
                // fast-scroll strip drive the same adapter and recycler view.
                FastScrollController fastScroll = new FastScrollController(
                        uiAdapter, uiViews.fastScroll, uiViews.giantLetter, uiViews.recyclerView, uiViews.context
                );

                ItemCollector bubbles = new ItemCollector(
                        uiViews.context, uiViews.bubbleScroll, uiViews.bubbleContainer, fastScroll
                );

                // The bubble items are package names, not labels, taken in the same sorted order
                // as the adapter list.
                List<String> ltrLabels = new ArrayList<>(appList.size());
                for (AppItem app : appList) ltrLabels.add(app.packageName);
                bubbles.setItems(ltrLabels);

                // Wire up the toggle button
                DialogState listHolder = uiViews.dialogState;
                AppFilterList dispatchTracker = uiViews.filterList;
                View toggleBtn = uiViews.toggleButton;
                Dialog allAppsDialog = uiViews.dialog;

                // The toggle button is wired last, after the adapter and scrolling are ready. The
                // listener is given the drawer's dialog state, the filter list, the adapter and
                // the dialog.
                toggleBtn.setOnClickListener(
                        new ItemClickListener(listHolder, dispatchTracker, uiAdapter, allAppsDialog, 1)
                );
                break;

            // Background half of the app drawer load. target is the current filter list, payload
            // is the Context and extra is the AppDrawerViews holder passed through to case 6.
            case 5:
                // -------- 1. Fetch Loaded Apps (Background) --------
                ArrayList<AppItem> loadedApps = new ArrayList<>();

                // 1. Pre-calculate active IDs for instant lookup
                ArrayList<String> activeTrackers = new ArrayList<>();
                // Keys have the form "package##userHandle", with an empty handle part when the
                // handle is null. For example, package "a.b" with no handle becomes "a.b##".
                // Entries loaded below are marked selected only when they build exactly the same
                // key.
                for (DispatchEvent dispatch : ((AppFilterList) this.target).items) {
                    activeTrackers.add(dispatch.packageName + "##" + (dispatch.userHandle != null ? dispatch.userHandle : ""));
                }
                // Cached registry entries take priority over a fresh package manager scan. A null
                // or empty cache makes the code fall back to the scan.
                ArrayList<AppEntry> cached = AppRegistry.installedApps;
                Context context5 = (Context) this.payload;

                if (cached != null && !cached.isEmpty()) {
                    // Use the cached app entries
                    ArrayList<AppEntry> snapshot = new ArrayList<>(cached);
                    for (AppEntry e : snapshot) {
                        // The user handle is turned into the same string form used for the keys
                        // above, with "" for null, so selected state matches across profiles.
                        String uh = e.userHandle != null ? e.userHandle.toString() : "";
                        boolean selected = activeTrackers.contains(e.packageName + "##" + uh);
                        loadedApps.add(new AppItem(e.label, e.packageName, e.className, uh, selected));
                    }
                } else {
                    // No cached entries: scan launcher activities
                    PackageManager pm = context5.getPackageManager();

                    // Query for Intents
                    Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
                    List<ResolveInfo> infos = pm.queryIntentActivities(intent, 0);

                    String currentUserStringPm = android.os.Process.myUserHandle().toString();

                    for (ResolveInfo info : infos) {
                        String pkg = info.activityInfo.packageName;
                        String name = info.loadLabel(pm).toString(); // Load the string locally
                        String cls = info.activityInfo.name;

                        // Check if it's already enabled locally
                        boolean selected = activeTrackers.contains(pkg + "##" + currentUserStringPm);

                        loadedApps.add(new AppItem(name, pkg, cls, currentUserStringPm, selected));
                    }
                }

                // Sorting happens here, on the background side, so the UI case receives a list
                // that is already ordered.
                Collections.sort(loadedApps, new AppComparator(1));

                // -------- 2. Switch to UI Thread --------
                if (context5 instanceof Activity) {
                    ((Activity) context5).runOnUiThread(
                            new BackgroundTask(((Activity) context5), this.extra, loadedApps, 6)
                    );
                }
                break;
            // Downloads an image, centre-crops it to the screen and sets it as the wallpaper.
            // target is the Activity, payload is the path appended to the base URL and extra is
            // the callback that receives the outcome.
            case 0: // Wallpaper Handler

                Activity ac = (Activity) this.target;
                ReplyCallback cb = (ReplyCallback) this.extra;
                String url = AssistantActions.wallpaperBaseUrl(ac) + (String) this.payload;

                try {
                    // 1. Download
                    String fileName = ac.getCacheDir() + "/jarvis_wallpaper.jpeg";
                    // Try-with-resources closes both streams even when the copy fails. Data is
                    // copied in 4096-byte chunks until read returns -1.
                    try (InputStream in = new BufferedInputStream(new URL(url).openStream(), 8192);
                         OutputStream out = new FileOutputStream(fileName)) {
                        byte[] buffer = new byte[4096];
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                        }
                    }

                    // 2. Decode
                    Bitmap downloadedBitmap = BitmapFactory.decodeFile(fileName);
                    // A file that cannot be decoded is turned into an exception, so it reaches the
                    // same failure reply as a network error.
                    if (downloadedBitmap == null) throw new IllegalStateException("decode failed");

                    // 3. Crop
                    float screenWidth = ac.getResources().getDisplayMetrics().widthPixels;
                    float screenHeight = ac.getResources().getDisplayMetrics().heightPixels;
                    float aspectRatio = (float) downloadedBitmap.getWidth() / (float) downloadedBitmap.getHeight();

                    int scaledWidth, scaledHeight;
                    // A screen wider than the image, relative to height, fixes the width at the
                    // screen width and lets the height overflow. Otherwise the height is fixed and
                    // the width overflows.
                    if (screenWidth / screenHeight > aspectRatio) {
                        scaledWidth = (int) screenWidth;
                        scaledHeight = (int) (scaledWidth / aspectRatio);
                    } else {
                        scaledHeight = (int) screenHeight;
                        scaledWidth = (int) (scaledHeight * aspectRatio);
                    }

                    Bitmap scaledBitmap = Bitmap.createScaledBitmap(downloadedBitmap, scaledWidth, scaledHeight, true);

                    // The offsets centre the crop on the overflowing axis, and Math.max keeps them
                    // from going negative.
                    int xOffset = Math.max(0, (int) ((scaledWidth - screenWidth) / 2));
                    int yOffset = Math.max(0, (int) ((scaledHeight - screenHeight) / 2));

                    Bitmap wallpaperBitmap = Bitmap.createBitmap(scaledBitmap,
                            xOffset, yOffset, (int) screenWidth, (int) screenHeight);

                    // 4. Set Wallpaper
                    WallpaperManager.getInstance(ac).setBitmap(wallpaperBitmap);

                    // 5. Notify on the main thread
                    AssistantActions.mainHandler.post(new ApplyWallpaperTask(ac, 1));

                    // On success the callback gets a title and a message. The failure path below
                    // passes null as the title.
                    AssistantActions.postResult(cb, "WALLPAPER APPLIED", ac.getString(R.string.as_wallpaper_done));
                } catch (Exception e) {
                    Log.e("AssistantActions", "wallpaper apply failed", e);
                    AssistantActions.postResult(cb, null, ac.getString(R.string.as_wallpaper_failed));
                }
                break;
            // target holds the query and payload holds the title, so they are swapped back into
            // the (title, query) order of onReply.
            case 1: // Deliver result to callback
                ReplyCallback callback = (ReplyCallback) this.extra;
                String path = (String) this.payload;
                String query = (String) this.target;
                callback.onReply(path, query);
                break;

            // Styles two chips as a pair from one stored preference. The default of true means the
            // male chip is shown selected when the preference was never set, and the two chips
            // always get opposite background and text styles.
            case 2: // Chip UI Updater
                Activity act = (Activity) this.target;
                TextView maleBtn = (TextView) this.payload;
                TextView femaleBtn = (TextView) this.extra;

                boolean isMale = MyApplication.getPrefs(act).getBoolean("isVoiceAssistantMale", true);

                int maleBgRes = isMale ? R.drawable.ds_chip_selected : R.drawable.ds_chip_unselected;
                maleBtn.setBackgroundResource(maleBgRes);
                maleBtn.setTextColor(act.getColor(isMale ? R.color.ds_text_primary : R.color.ds_text_secondary));

                int femaleBgRes = isMale ? R.drawable.ds_chip_unselected : R.drawable.ds_chip_selected;
                femaleBtn.setBackgroundResource(femaleBgRes);
                femaleBtn.setTextColor(act.getColor(isMale ? R.color.ds_text_secondary : R.color.ds_text_primary));
                break;

            // Writes the current time text once and then notifies the callback, if one was given.
            // This case itself schedules no further update.
            case 3: // Time Loop
                Activity activityContext = (Activity) this.target;
                TextView timeView = (TextView) this.payload;
                RefreshCallback waitCallback = (RefreshCallback) this.extra;

                String time = DisplayUtils.getTimeText(activityContext);
                timeView.setText(time);

                if (waitCallback != null) {
                    waitCallback.onUpdated();
                }
                break;

            // Loads calendar instances for a padded window around a month and groups them by day.
            // target is the Context, payload is the YearMonth and extra is the controller that
            // receives the result.
            case 4: // Background Event Loader
                YearMonth currentMonth = (YearMonth) this.payload;
                Context contextView = (Context) this.target;
                // A LinkedHashMap keeps days in the order they are first met in the cursor. The
                // map stays empty when calendar permission is missing.
                Map<LocalDate, List<CalendarEvents.EventItem>> bgEvents = new LinkedHashMap<>();

                if (PermissionChecker.hasCalendarPermission(contextView)) {
                    ZoneId zoneId = ZoneId.systemDefault();
                    // The window starts at midnight seven days before the 1st of the month and
                    // ends at midnight eight days after the last day. That covers all of the
                    // seventh day after the month, so leading and trailing week rows of a grid can
                    // be filled.
                    long begin = currentMonth.atDay(1)
                            .minusDays(7)
                            .atStartOfDay(zoneId)
                            .toInstant()
                            .toEpochMilli();
                    long end = currentMonth.atEndOfMonth()
                            .plusDays(7)
                            .plusDays(1)
                            .atStartOfDay(zoneId)
                            .toInstant()
                            .toEpochMilli();

                    String[] projection = {
                            CalendarContract.Instances.EVENT_ID,
                            CalendarContract.Instances.TITLE,
                            CalendarContract.Instances.EVENT_LOCATION,
                            CalendarContract.Instances.BEGIN,
                            CalendarContract.Instances.END,
                            CalendarContract.Instances.ALL_DAY,
                            CalendarContract.Instances.START_DAY,
                            CalendarContract.Instances.END_DAY,
                            CalendarContract.Instances.DISPLAY_COLOR
                    };

                    // Try-with-resources closes the cursor. A null cursor adds nothing and leaves
                    // the map empty.
                    try (Cursor cursor = CalendarContract.Instances.query(contextView.getContentResolver(), projection, begin, end)) {
                        if (cursor != null) {
                            int idxId = cursor.getColumnIndex(CalendarContract.Instances.EVENT_ID);
                            int idxTitle = cursor.getColumnIndex(CalendarContract.Instances.TITLE);
                            int idxLocation = cursor.getColumnIndex(CalendarContract.Instances.EVENT_LOCATION);
                            int idxStart = cursor.getColumnIndex(CalendarContract.Instances.BEGIN);
                            int idxEnd = cursor.getColumnIndex(CalendarContract.Instances.END);
                            int idxAllDay = cursor.getColumnIndex(CalendarContract.Instances.ALL_DAY);
                            int idxStartDay = cursor.getColumnIndex(CalendarContract.Instances.START_DAY);
                            int idxEndDay = cursor.getColumnIndex(CalendarContract.Instances.END_DAY);
                            // Only the colour column is checked for a missing index. When it is
                            // absent, the colour is 0.
                            int idxColor = cursor.getColumnIndex(CalendarContract.Instances.DISPLAY_COLOR);

                            while (cursor.moveToNext()) {
                                boolean allDay = cursor.getInt(idxAllDay) != 0;
                                long startMillis = cursor.getLong(idxStart);
                                CalendarEvents.EventItem item = new CalendarEvents.EventItem();
                                item.eventId = cursor.getLong(idxId);
                                item.title = cursor.getString(idxTitle);
                                item.location = cursor.getString(idxLocation);
                                item.beginMillis = startMillis;
                                item.endMillis = cursor.getLong(idxEnd);
                                item.allDay = allDay;
                                item.color = idxColor >= 0 ? cursor.getInt(idxColor) : 0;

                                // All-day instances are added to every day from START_DAY through
                                // END_DAY inclusive, so a three-day event shows up on three dates.
                                // The same EventItem object is shared by all of those day lists.
                                if (allDay) {
                                    int startDay = cursor.getInt(idxStartDay);
                                    int endDay = cursor.getInt(idxEndDay);
                                    for (int d = startDay; d <= endDay; d++) {
                                        // START_DAY and END_DAY are Julian day numbers. Time in
                                        // UTC turns each one into a calendar date, and its
                                        // zero-based month needs the +1 that LocalDate.of expects.
                                        Time time2 = new Time("UTC");
                                        time2.setJulianDay(d);
                                        java.time.LocalDate date = LocalDate.of(time2.year, time2.month + 1, time2.monthDay);
                                        bgEvents.computeIfAbsent(date, y -> new ArrayList<>()).add(item);
                                    }
                                } else {
                                    // Timed instances are keyed only by the local date of their
                                    // start in the system zone, so a timed event that crosses
                                    // midnight is listed on its first day only.
                                    java.time.LocalDate date = Instant.ofEpochMilli(startMillis)
                                            .atZone(zoneId)
                                            .toLocalDate();
                                    bgEvents.computeIfAbsent(date, y -> new ArrayList<>()).add(item);
                                }
                            }
                        }
                    } catch (SecurityException e) {
                        // Without calendar permission the events collected so far are kept
                    }

                    // Within each day, all-day items come first (key 0 before 1), then items
                    // ordered by start time. Two all-day items are ordered by their begin millis.
                    for (List<CalendarEvents.EventItem> list : bgEvents.values()) {
                        list.sort(Comparator
                                .comparingInt((CalendarEvents.EventItem e) -> e.allDay ? 0 : 1)
                                .thenComparingLong(e -> e.beginMillis));
                    }
                }

                // Send the processed data back to the UI context
                new Handler(Looper.getMainLooper()).post(
                        new AssistantTask(((ChronoController) this.extra), 11, bgEvents)
                );
                break;
            case 9:
                ((ConfigListener) this.target).accept((String) this.payload, (ConfigContainer) this.extra);
                break;
            // Applies the text from a confirmation dialog. Both sides are trimmed and compared
            // ignoring case, so a confirm text of " Delete " accepts "delete ". With no confirm
            // text set, any input, even empty, is applied.
            case 11: // Apply the entered text
                MonogramDialogBuilder builder = (MonogramDialogBuilder) this.target;
                EditText inputField = (EditText) this.payload;
                // A null Editable is treated as an empty string, so the comparison and the
                // delivered value never see null.
                String currentText = inputField.getText() != null ? inputField.getText().toString().trim() : "";

                boolean wantToApply = builder.confirmText == null || builder.confirmText.trim().equalsIgnoreCase(currentText);

                if (wantToApply) {
                    // The dialog is dismissed before the text is delivered. When the text does not
                    // match, the dialog stays open and nothing is delivered.
                    SheetDialog sheetDialog = (SheetDialog) this.extra;
                    sheetDialog.dismiss();
                    builder.deliver(currentText);
                }
                break;
            // Sets a drawable that was loaded elsewhere, but only when the view still asks for the
            // same key. A view rebound to another item since the load started keeps its current
            // image.
            case 10: // Drawable Loader UI Updater
                android.widget.ImageView imgView = (android.widget.ImageView) this.target;
                String loadedKey = (String) this.payload;
                android.graphics.drawable.Drawable drawable = (android.graphics.drawable.Drawable) this.extra;

                Object currentTag = imgView.getTag(R.id.tag_icon_load_key);

                // Is this still the right item, and is the view attached?
                if (loadedKey.equals(currentTag) && imgView.getWindowToken() != null) {
                    imgView.setImageDrawable(drawable);
                }
                break;
            // Starts loading emoji font metadata. target supplies the context, payload is the
            // loader callback and extra is the executor used for the load.
            case 12:
                EmojiLoaderTask task = (EmojiLoaderTask) this.target;
                MetadataLoaderCallback mpl = (MetadataLoaderCallback) this.payload;
                ThreadPoolExecutor executor = (ThreadPoolExecutor) this.extra;

                try {
                    FontResult providerInfo = FontResult.create(task.context);
                    // A missing provider is turned into an exception, so it takes the same failure
                    // path as an error during the load.
                    if (providerInfo == null) {
                        throw new RuntimeException("EmojiCompat font provider not available on this device.");
                    }
                    // The executor is stored under the state's lock before load is called, so code
                    // that takes the same lock sees it set.
                    synchronized (((EmojiCompatState) providerInfo.metadataLoader).lock) {
                        ((EmojiCompatState) providerInfo.metadataLoader).executor = executor;
                    }
                    providerInfo.metadataLoader.load(new FontRequestWrapper(mpl, executor));
                } catch (Throwable t) {
                    mpl.onFailed(t);
                    executor.shutdown();
                }
                break;
            // Fills a first-run home layout. Each "TAG_EMPTY//TAG_EMPTY" slot in the live list
            // gets the next installed candidate from a fixed list of package and activity pairs,
            // then a fixed folder is stored and placed at slot 13.
            case 14: // Making the first folder
                HomeFragment homeFragment = (HomeFragment) this.target;
                homeFragment.getClass();

                String[][] pairs = new String[][]{
                        {"com.whatsapp", "com.whatsapp.Main"}, // Whatsapp
                        {"com.instagram.android", "com.instagram.android.activity.MainTabActivity"}, // Instagram
                        {"com.facebook.katana", "com.facebook.katana.LoginActivity"}, // Facebook
                        {"com.google.android.youtube", "com.google.android.youtube.app.honeycomb.Shell$HomeActivity"}, // Youtube
                        {"com.spotify.music", "com.spotify.music.MainActivity"}, // Spotify
                        {"com.google.android.gm", "com.google.android.gm.ConversationListActivityGmail"}, // Gmail
                        {"com.facebook.orca", "com.facebook.orca.auth.StartScreenActivity"}, // Messenger
                        {"com.snapchat.android", "com.snapchat.android.LandingPageActivity"}, // Snapchat
                        {"com.zhiliaoapp.musically", "com.ss.android.ugc.aweme.splash.SplashActivity"}, // TikTok
                        {"com.google.android.apps.maps", "com.google.android.maps.MapsActivity"}, // Maps
                        {"com.android.chrome", "com.google.android.apps.chrome.Main"}, // Chrome
                        {"com.amazon.mShop.android.shopping", "com.amazon.mShop.home.HomeActivity"}, // shopping
                        {"com.google.android.apps.nbu.paisa.user", "com.google.nbu.paisa.flutter.gpay.app.LauncherActivity"} //Gpay
                };

                ArrayList<String> liveList = ((ArrayList<String>) this.payload);

                // Fill empty slots with installed apps, each candidate used at most once
                int pairIndex = 0;
                for (int i = 0; i < liveList.size(); i++) {
                    if (liveList.get(i).equals("TAG_EMPTY//TAG_EMPTY")) {
                        while (pairIndex < pairs.length) {
                            String pkgName = pairs[pairIndex][0];
                            String activityName = pairs[pairIndex][1];
                            pairIndex++;

                            boolean appInstalled = false;
                            try {
                                // getPackageInfo throws NameNotFoundException for a package that
                                // is not installed, and that is the only signal used to skip a
                                // candidate.
                                homeFragment.context.getApplicationContext().getPackageManager().getPackageInfo(pkgName, 0);
                                appInstalled = true;
                            } catch (PackageManager.NameNotFoundException e) {
                                appInstalled = false;
                            }

                            if (appInstalled) {
                                // Filled slots use the form "TAG_APP//package//activity", the same
                                // form used for the folder entries below.
                                liveList.set(i, "TAG_APP//" + pkgName + "//" + activityName);
                                break;
                            }
                        }
                    }
                }

                // The folder contents are a fixed list, stored without checking whether each app
                // is installed. It is saved under the key that slot 13 refers to.
                ArrayList<String> useless_apps = new ArrayList<>();
                useless_apps.add("TAG_APP//com.google.android.apps.subscriptions.red//com.google.android.apps.subscriptions.red.LauncherActivity"); // Google One
                useless_apps.add("TAG_APP//com.google.android.videos//com.google.android.videos.GoogleTvEntryPoint"); // Google TV
                useless_apps.add("TAG_APP//com.google.android.apps.nbu.paisa.user//com.google.nbu.paisa.flutter.gpay.app.LauncherActivity"); // Gpay (extra)
                useless_apps.add("TAG_APP//com.google.android.apps.chromecast.app//com.google.android.apps.chromecast.app.DiscoveryActivity"); // Chromecast
                useless_apps.add("TAG_APP//com.google.android.gm//com.google.android.gm.ConversationListActivityGmail"); // Gmail (extra)
                useless_apps.add("TAG_APP//com.android.chrome//com.google.android.apps.chrome.Main"); // Chrome (extra)
                useless_apps.add("TAG_APP//com.google.android.apps.docs//com.google.android.apps.docs.app.NewMainProxyActivity"); // Google Drive
                useless_apps.add("TAG_APP//com.google.android.apps.nbu.files//com.google.android.apps.nbu.files.home.HomeActivity"); // Google Files
                useless_apps.add("TAG_APP//com.google.android.apps.maps//com.google.android.maps.MapsActivity"); // Google Maps (extra)
                useless_apps.add("TAG_APP//com.google.android.apps.tachyon//com.google.android.apps.tachyon.MainActivity"); // Google Meet
                useless_apps.add("TAG_APP//com.google.android.apps.photos//com.google.android.apps.photos.home.HomeActivity"); // Google Photos

                homeFragment.homeStore.putFolder("firstfolder", useless_apps);

                // Put the folder into slot index 13
                if (liveList.size() >= 14) {
                    liveList.set(13, "TAG_FOLDER//firstfolder");
                }


                // The finished list is posted through the Handler held in extra, so the fragment
                // gets it on that handler's thread.
                AssistantTask fal = new AssistantTask(homeFragment, 29, liveList);
                ((Handler) this.extra).post(fal);
                break;
            // Ends a drag by resetting the card in payload to identity translation, scale, alpha
            // and elevation. The optional view in extra only has its translation cleared.
            case 18:
                JarvisHomeFragment fragment = (JarvisHomeFragment) this.target;
                View v1 = (View) this.payload;
                View v2 = (View) this.extra;

                // Per-card clear
                v1.setTranslationX(0f);
                v1.setTranslationY(0f);
                v1.setScaleX(1f);
                v1.setScaleY(1f);
                v1.setAlpha(1f);
                v1.setElevation(0f);
                if (v2 != null) {
                    v2.setTranslationX(0f);
                    v2.setTranslationY(0f);
                }

                // Force a relayout of the grid
                if (fragment.homeGrid != null) {
                    fragment.homeGrid.requestLayout();
                }

                // Close the dragging session and clean up states
                fragment.endDragSession();
                break;

            // Ends a drag that may have shifted several cards. The dragged card is fully reset if
            // present, and every shifted view has its translation cleared. extra must be a
            // non-null list because it is looped over directly.
            case 19:
                JarvisHomeFragment fragment2 = (JarvisHomeFragment) this.target;
                View dragged = (View) this.payload;

                List<View> shifts = (List<View>) this.extra;

                // Restore the dragged card to its exact pre-drag state.
                if (dragged != null) {
                    dragged.setTranslationX(0f);
                    dragged.setTranslationY(0f);
                    dragged.setScaleX(1f);
                    dragged.setScaleY(1f);
                    dragged.setAlpha(1f);
                    dragged.setElevation(0f);
                }

                for (View shiftedView : shifts) {
                    shiftedView.setTranslationX(0f);
                    shiftedView.setTranslationY(0f);
                }

                // Force a relayout of the grid
                if (fragment2.homeGrid != null) {
                    fragment2.homeGrid.requestLayout();
                }

                // Close the dragging session and clean up states
                fragment2.endDragSession();

                break;
            case 15: // Save App List
                SettingsStore store = (SettingsStore) this.target;
                String key = (String) this.payload;
                List<String> apps = (List<String>) this.extra;

                // Saves the list through the store under the given key, on whatever thread runs
                // this task.
                store.saveAppList(key, apps);
                break;

            // Single-element arrays act as shared mutable holders, so the code that built this
            // task sees the flag cleared. The runnable removed is whichever one is in slot 0 when
            // this runs.
            case 16: // Reset flag and cancel the pending callback
                boolean[] changed = (boolean[]) this.target;
                Runnable[] calback = (Runnable[]) this.extra;
                Handler handler = (Handler) this.payload;

                changed[0] = false;
                handler.removeCallbacks(calback[0]);
                break;

            // Fills the two preview rows only while the dialog is showing and its activity is not
            // finishing. payload goes to the original row with true, and extra goes to the second
            // row with false.
            case 17: // Preview Dialog UI Update
                PreviewDialog pd = (PreviewDialog) this.target;
                List 진 = (List) this.payload;
                List 신 = (List) this.extra;

                if (pd.isShowing() && !pd.activity.isFinishing()) {
                    pd.fillRow(R.id.original_preview_row, 진, true);
                    pd.fillRow(R.id.jarvis_preview_row, 신, false);
                }
                break;

            // Removes an item from a folder and repacks the folder. Any pending animation is
            // cancelled first, even when the early returns below then skip the rest.
            case 20: {
                JarvisHomeFragment koi = (JarvisHomeFragment) this.target;

                if (koi.pendingAnimTask != null) {
                    koi.pendingAnimTask.cancel();
                }
                HomeGridItem folder = (HomeGridItem) this.payload;
                HomeGridItem removedItem = (HomeGridItem) this.extra;
                // Nothing to do without both the folder and the item
                if (folder == null) return;
                if (removedItem == null) return;

                // 1. Remove the dragged app from the target folder's data
                folder.getFolderItems().remove(removedItem);

                // 2. Re-sort and align the folder's internal data to prevent gaps
                List<HomeGridItem> folderItems = folder.getFolderItems();
                List<HomeGridItem> sortedItems = new ArrayList<>(folderItems);
                // Items are sorted, then placed row by row on a 4-column, 3-row grid. For example,
                // five items land at (row 0, col 0..3) and then (row 1, col 0). Items beyond the
                // twelfth keep their old positions because the outer loop stops after row 2.
                Collections.sort(sortedItems, new AppComparator(6));

                int index = 0;
                final int FOLDER_COLS = 4;
                final int FOLDER_ROWS = 3;
                outerLoop:
                for (int r = 0; r < FOLDER_ROWS; r++) {
                    for (int c = 0; c < FOLDER_COLS; c++) {
                        if (index >= sortedItems.size()) break outerLoop;
                        HomeGridItem itemToMove = sortedItems.get(index++);
                        itemToMove.setCol(c);
                        itemToMove.setRow(r);
                    }
                }

                // 3. Save the folder layout and update the UI icon
                koi.pageStore.savePage(koi.pageId, koi.homeItems);
                koi.refreshFolderTile(folder);
                koi.updateFolderCount(folder);

                koi.rebuildFolderPanel(folder);
                break;
            }
            // The title is always updated when its view exists. The subtitle is left alone while
            // it is locked.
            case 21: // Update panel title and subtitle
                PanelHolder holder = (PanelHolder) this.target;
                LauncherPanel panel = holder.panel;
                String firstLine = (String) this.payload;
                String secondLine = (String) this.extra;

                if (panel.titleView != null) panel.titleView.setText(firstLine);

                if (panel.subtitleView != null && !panel.subtitleLocked) panel.subtitleView.setText(secondLine);
                break;

            // Open the icon editor for an app
            case 22:
                // Opens the icon editor for a package. target is the Activity that starts it,
                // payload is the package name and extra is the launch class name.
                String packageName = (String) this.payload;
                Activity extension = (Activity) this.target;
                Context target2 = extension.getApplicationContext();
                PackageManager pm = target2.getPackageManager();

                // 1. Get the ApplicationInfo safely using PackageManager
                ApplicationInfo applicationInfo = null;
                try {
                    // We use the packageName to look up the app details
                    applicationInfo = pm.getApplicationInfo(packageName, 0);
                } catch (PackageManager.NameNotFoundException e) {
                    // Handle cases where the package is missing/uninstalled
                    applicationInfo = null;
                }

                // 2. Get the App Name (Label)
                String appName = (applicationInfo != null)
                        ? pm.getApplicationLabel(applicationInfo).toString()
                        : "(unknown)";

                // 3. Launch the EditIconActivity
                Intent intent = new Intent(extension, EditIconActivity.class);
                intent.putExtra("appname", appName);
                intent.putExtra("launchname", (String) this.extra);
                intent.putExtra("packagename", packageName);

                // Standard format for ComponentInfo comparison
                intent.putExtra("compareString", "ComponentInfo{" + packageName + "/" + this.extra + "}");

                extension.startActivity(intent);
                break;
            case 23:
                NewsActivity motley = (NewsActivity) this.target;
                TextView titleMini = (TextView) this.payload;
                View itemViewMini = (View) this.extra;

                // Passes the activity, title view and item view to the static mini-story update.
                NewsActivity.updateMiniStory(motley, titleMini, itemViewMini);
                break;

            case 13:
                EnhancedIntentService service = (EnhancedIntentService) this.target;
                EnhancedIntentService.a(service, (Intent) this.payload, (ServiceCallback) this.extra);
                break;
            case 24:
                // Finishes one job run. It reads the reschedule decision from the future, drops
                // the finished request and tells every listener the outcome.
                JobWorker worker = (JobWorker) this.target;
                JobRequest request = (JobRequest) this.extra;
                ScheduledJobFuture scheduledFuture = (ScheduledJobFuture) this.payload;

                boolean reschedule = true;
                try {
                    // get blocks until the future completes. An interruption or execution failure
                    // keeps the default of true.
                    reschedule = (Boolean) scheduledFuture.get();
                } catch (InterruptedException | ExecutionException e) {
                    // Keep the default of rescheduling
                }
                // The lookup, removal and listener calls all run under the worker's lock, so they
                // do not interleave with other code holding that lock.
                synchronized (worker.lock) {
                    final JobInfo info = JobInfo.of(request.workSpec);
                    final String tag = info.id;

                    // The request is only removed when the stored entry for this tag is this same
                    // instance. A newer request stored under the same tag is left in place.
                    if (worker.findRequest(tag) == request) {
                        worker.removeRequest(tag);
                    }
                    WorkLogger.get().debug(JobWorker.TAG, "" + JobWorker.class.getSimpleName() + " " + tag + " executed; reschedule = " + reschedule);

                    // Every listener is called while the lock is still held, in list order, with
                    // the job info and the reschedule flag.
                    for (JobListener listener : (ArrayList<JobListener>) worker.listeners) {
                        listener.onExecuted(info, reschedule);
                    }
                }
                break;
            case 25: // scrollselected
                // Case 25 reads its target, payload and extra slots in the helper below.
                scrollToSelectedTile();
                break;
            default:
                // Any type code without its own case lands here, with target as a Callable,
                // payload as an Executor and extra as a ServiceCallback.
                Callable instance = (Callable) this.target;
                Executor executor2 = (Executor) this.payload;
                ServiceCallback thirdTaskCompletionSource = (ServiceCallback) this.extra;

                Utils.e(instance, executor2, thirdTaskCompletionSource);
                break;
        }
    }

    /**
     * Scrolls the reactor icon strip so the tile before the selected one stays in view. target is
     * the ReactorActivity, payload is the HorizontalScrollView and extra is the selected tile.
     */
    private void scrollToSelectedTile() {
        int[] allIcons = ReactorActivity.reactorIcons;
        BaseActivity act = (ReactorActivity) this.target;
        int size = act.getResources().getDimensionPixelSize(R.dimen.reactor_tile_size);
        int margin = DisplayUtils.dpToPx(act, 10.0F);

        // Calculate the total width of one tile (Size + Margin)
        int tileWidth = size + margin;
        View selectedTile = (View) this.extra;

        // Scroll so that one tile stays visible before the selected one.
        int currentScrollX = selectedTile.getLeft();
        // The scroll position is the tile's left edge minus one step, clamped at 0. With a 150 px
        // step, a tile at 600 px scrolls to 450, and a tile at 100 px scrolls to 0.
        int offset = Math.max(0, currentScrollX - tileWidth);

        HorizontalScrollView iconsReactor = (HorizontalScrollView) this.payload;
        // Only the x position changes, and the scroll is animated.
        iconsReactor.smoothScrollTo(offset, 0);
    }
}
