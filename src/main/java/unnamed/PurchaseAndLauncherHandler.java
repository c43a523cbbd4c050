/*
 * Adapts a single target object to many callback interfaces. The constructor fixes target and an
 * int kind, each callback casts target to the type it needs, and the callbacks that serve several
 * callers switch on kind to choose a branch, with unmatched kinds taking the default one. A caller
 * must pair kind and target so that the cast in the callback it triggers succeeds, or a
 * ClassCastException is thrown there. The branches cover billing results, a full launcher reset,
 * letter-to-position lookup for app lists, the dialer's favourites row, sync-status display,
 * wallpaper filtering and hand-offs to Firebase deferred providers and task continuations. No
 * state is kept beyond the two final fields.
 */
package unnamed;

import android.app.ActivityManager;
import android.appwidget.AppWidgetHost;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;

import zennotec.launcher.jarvis.LiveBackgroundActivity;
import zennotec.launcher.jarvis.MyApplication;
import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.activities.StaticWallpaperPreviewActivity;
import zennotec.launcher.jarvis.category.CategoryAdapter;
import zennotec.launcher.jarvis.dialer.ContactsPanelView;
import zennotec.launcher.jarvis.dialer.HeroDialerView;
import zennotec.launcher.jarvis.diyfragments.IconPackActivity2;
import zennotec.launcher.jarvis.settings.OrbitAboutActivity;
import zennotec.launcher.jarvis.settings.SystemSettingsActivity;

import com.ToxicBakery.viewpager.transforms.ABaseTransformer;
import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.google.android.material.search.SearchBar;
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy;
import com.google.firebase.crashlytics.internal.CrashlyticsRemoteConfigListener;
import com.google.firebase.crashlytics.internal.RemoteConfigDeferredProxy;
import com.google.firebase.crashlytics.internal.common.SessionReportingCoordinator;
import com.google.firebase.database.android.AndroidAppCheckTokenProvider;
import com.google.firebase.database.android.AndroidAuthTokenProvider;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;
import com.google.firebase.sessions.EventGDTLogger;
import com.google.firebase.sessions.SessionEvent;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.tasks.Task;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class PurchaseAndLauncherHandler implements Deferred.DeferredHandler, PurchaseAcknowledgeCallback, DragHandleListener, NameResolver, PageTransformCallback, WallpaperSizeListener, ResultFunction, ResetListener, AppTagsListener, RenameListener, HeroDialerListener, TaskContinuation, TaskSuccessContinuation, TextCallback, ListObserver, NestedScrollView.OnScrollChangeListener {

    /**
     * The object every callback acts on. The type it must have depends on kind and on the callback
     * invoked, and as a final field it stays the same for the handler's lifetime.
     */
    public final Object target;
    /**
     * Branch selector for the methods that switch on it; methods without a switch ignore it.
     */
    public final int kind;

    public PurchaseAndLauncherHandler(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    /**
     * Only logs. When the result's a field is 0, the purchase's a() value is logged at debug
     * level; any other value logs the result's c field at error level. The target is cast to UF
     * only in the first case.
     */
    @Override
    public void onPurchaseAcknowledged(r7 result) {
        if (result.a == 0) {
            Log.d("BillingManager", "Purchase acknowledged: " + ((UF) target).a());
        } else {
            Log.e("BillingManager", "Acknowledge failed: " + result.c);
        }
    }

    /**
     * Kind 12 passes the target logger and the session event to EventGDTLogger.a and returns its
     * result. Every other kind reads the value as a cursor with an int in column 0 and a string in
     * column 1. For each row it calls y on the WI target with the id, mx.MESSAGE_TOO_OLD and the
     * string, then returns null.
     */
    @Override
    public final Object apply(Object value) {
        switch (this.kind) {
            case 12:
                return EventGDTLogger.a((EventGDTLogger) this.target, (SessionEvent) value);
            default:
                Cursor cursor = (Cursor) value;
                WI eventStore = (WI) this.target;
                // moveToNext starts from the cursor's current position, which for a freshly
                // returned query cursor is before the first row, so every row is visited; an empty
                // cursor makes no y calls.
                while (cursor.moveToNext()) {
                    int id = cursor.getInt(0);
                    String blobAsString = cursor.getString(1);
                    eventStore.y(id, mx.MESSAGE_TOO_OLD, blobAsString);
                }
                return null;
        }
    }

    /**
     * Maps an index letter to a list position, or to -1 when none fits.
     */
    @Override
    public int getIndex(String str) {
        int indexForSection;
        switch (this.kind) {
            case 7:
                List list = ((CategoryAdapter) this.target).items;
                // Kind 7 scans the adapter's items directly: an empty list gives -1, and '#'
                // always gives 0.
                if (list.isEmpty()) {
                    return -1;
                }
                String upperCase = str.toUpperCase();
                if (upperCase.equals("#")) {
                    return 0;
                }
                // Returns the first item whose uppercased label sorts at or after the letter. With
                // labels Alarm, Camera, Maps, both "B" and "C" give 1 and "Z" gives -1. On a list
                // sorted by label this is where the letter's group starts, or the next group when
                // the letter has none.
                for (int i = 0; i < list.size(); i++) {
                    if (((AppItem) list.get(i)).label.toUpperCase().compareTo(upperCase) >= 0) {
                        return i;
                    }
                }
                return -1;
            default:
                // Other kinds look the string up among the target's own sections and return
                // getPositionForSection for the matched section index.
                SectionIndexer sectionIndexer = (SectionIndexer) this.target;
                Object[] sections = sectionIndexer.getSections();
                // Null sections give -1 without calling getPositionForSection.
                if (sections == null) {
                    indexForSection = -1;
                    return indexForSection >= 0 ? sectionIndexer.getPositionForSection(indexForSection) : -1;
                }
                // '#' takes the first section that is not a lone letter A-Z; any other string
                // takes the first section equal to it ignoring case. With sections "1", "A", "B",
                // '#' matches index 0 and "b" matches index 2. Sections are trimmed before
                // comparing but the string is not, so " b" finds nothing.
                boolean equals = "#".equals(str);
                for (int i2 = 0; i2 < sections.length; i2++) {
                    String upperCase2 = sections[i2] != null ? sections[i2].toString().trim().toUpperCase() : null;
                    // Null and blank sections never match.
                    if (upperCase2 != null && !upperCase2.isEmpty()) {
                        if (equals) {
                            // "#" stands for every section that is not a single letter A-Z
                            if (upperCase2.length() != 1 || upperCase2.charAt(0) < 'A' || upperCase2.charAt(0) > 'Z') {
                                return i2 >= 0 ? sectionIndexer.getPositionForSection(i2) : -1;
                            }
                        } else {
                            if (upperCase2.equalsIgnoreCase(str)) {
                                return i2 >= 0 ? sectionIndexer.getPositionForSection(i2) : -1;
                            }
                        }
                    }
                }
                // No matching section gives -1.
                indexForSection = -1;
                return indexForSection >= 0 ? sectionIndexer.getPositionForSection(indexForSection) : -1;
        }
    }

    /**
     * Returns performClick's result, which is true only when the view has a click listener that
     * took the click.
     */
    @Override
    public boolean onDragHandleClicked(View view) {
        // The handle expands or collapses its sheet on an accessibility click; its own method for
        // that is private.
        return ((BottomSheetDragHandleView) this.target).performClick();
    }

    /**
     * Stores the chosen filter type and strength on the activity and, once a preview bitmap
     * exists, starts a filter run with them.
     */
    @Override
    public void onWallpaperSizeChanged(int type, int size) {
        StaticWallpaperPreviewActivity activity = (StaticWallpaperPreviewActivity) this.target;
        activity.filterType = type;
        activity.filterStrength = size;

        // Without a bitmap only the settings are saved and no task is started.
        if (activity.previewBitmap != null) {
            // targetSize is pre-incremented, so three quick calls from a counter at 0 start tasks
            // carrying 1, 2 and 3, and afterwards the counter equals the latest task's number.
            int currentVersion = ++activity.targetSize;

            // Create task with version parameter
            FilterTask task = new FilterTask(
                    activity,
                    activity.previewBitmap,
                    type,
                    size,
                    currentVersion
            );
            // The filtering runs on the activity's executor, not inside this callback.
            activity.executor.execute(task);
        }
    }

    @Override
    public final void transformPage(View view, float f) {
        ((ABaseTransformer) this.target).transformPage(view, f);
    }

    /**
     * Turns package names into app tags for the panel. Each name is matched to the first installed
     * entry with that package name and becomes "TAG_APP//" + package + "//" + class; for example
     * com.x with class com.x.Main gives "TAG_APP//com.x//com.x.Main". Null names and names not
     * installed are dropped, and a name passed twice yields its tag twice.
     */
    @Override
    public void updateAppTags(ArrayList packages) {
        AppTagsPanel appTagsPanel = (AppTagsPanel) this.target;
        // Nothing is done for an empty list or when the registry of installed apps has not been
        // filled.
        if (packages.isEmpty() || AppRegistry.installedApps == null) {
            return;
        }
        // For every name the installed apps are searched linearly, so the work grows with both
        // list sizes.
        ArrayList arrayList = new ArrayList();
        Iterator<String> it = packages.iterator();
        while (it.hasNext()) {
            String next = it.next();
            Iterator it2 = AppRegistry.installedApps.iterator();
            AppEntry appEntry = null;
            while (true) {
                if (!it2.hasNext()) {
                    break;
                }
                AppEntry next2 = (AppEntry) it2.next();
                if (next != null && next.equals(next2.packageName)) {
                    appEntry = next2;
                    break;
                }
            }
            if (appEntry != null) {
                arrayList.add("TAG_APP//" + appEntry.packageName + "//" + appEntry.className);
            }
        }
        // If no name matched, the panel keeps its current tags, base tags included.
        if (arrayList.isEmpty()) {
            return;
        }
        // App tags come first and the panel's base tags follow; the static tagsChanged flag is set
        // before rebuild is called.
        arrayList.addAll(appTagsPanel.baseTags);
        appTagsPanel.adapter.setTags(appTagsPanel.tagKey, arrayList);
        AppTagsPanel.tagsChanged = true;
        appTagsPanel.rebuild();
    }

    /**
     * The scroll positions are ignored; every scroll change asks the activity to pause its
     * offscreen backgrounds.
     */
    @Override
    public void onScrollChange(NestedScrollView scrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        int[] iArr = LiveBackgroundActivity.DEFAULT_STATES;
        LiveBackgroundActivity liveBackgroundActivity = (LiveBackgroundActivity) this.target;
        liveBackgroundActivity.pauseOffscreenBackgrounds();
    }

    /**
     * Kind 18 hands the string to the target ResetCallback. Other kinds ignore the string and wipe
     * the app's state through the settings activity's application context in a fixed order: widget
     * host, other processes, scheduled work, preferences, data directory, external files, then
     * defaults. Most steps sit in their own try block and only log on failure, so one failing step
     * does not stop the later ones.
     */
    @Override
    public final void resetLauncher(String str) {
        switch (this.kind) {
            case 18:
                ((ResetCallback) this.target).onReset(str);
                return;
            default:
                Context applicationContext = ((SystemSettingsActivity) this.target).getApplicationContext();
                // Failures to stop the shared widget host are swallowed without logging.
                try {
                    AppWidgetHost appWidgetHost = MyApplication.appWidgetHost;
                    if (appWidgetHost != null) {
                        appWidgetHost.stopListening();
                    }
                } catch (Throwable unused) {
                }
                // deleteAllHosts drops every widget host this app registered, including the one
                // just stopped.
                try {
                    AppWidgetHost.deleteAllHosts();
                } catch (Throwable th) {
                    Log.w("LauncherReset", "could not delete widget hosts", th);
                }
                try {
                    ActivityManager activityManager = (ActivityManager) applicationContext.getSystemService("activity");
                    if (activityManager != null) {
                        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
                        if (runningAppProcesses != null) {
                            int myPid = android.os.Process.myPid();
                            int myUid = android.os.Process.myUid();
                            String packageName = applicationContext.getPackageName();
                            for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : runningAppProcesses) {
                                // Only processes other than the calling one, under the same uid,
                                // whose names begin with the package name are killed, such as
                                // "pkg:remote" for package "pkg". The calling process stays alive
                                // to finish the reset.
                                if (runningAppProcessInfo.pid != myPid && runningAppProcessInfo.uid == myUid) {
                                    String str2 = runningAppProcessInfo.processName;
                                    if (str2 != null && str2.startsWith(packageName)) {
                                        android.os.Process.killProcess(runningAppProcessInfo.pid);
                                    }
                                }
                            }
                        }
                    }
                } catch (Throwable th2) {
                    Log.w("LauncherReset", "could not stop the secondary processes", th2);
                }
                // cancelAllWork removes every WorkManager request the app has enqueued.
                try {
                    WorkManager.getInstance(applicationContext).cancelAllWork();
                } catch (Throwable th3) {
                    Log.w("LauncherReset", "could not cancel scheduled work", th3);
                }
                // Preference file names are taken from the shared_prefs folder with ".xml"
                // stripped, so "Mypref.xml" becomes "Mypref"; a missing folder yields null and no
                // names.
                ArrayList arrayList = new ArrayList();
                File[] listFiles = new File(applicationContext.getDataDir(), "shared_prefs").listFiles();
                if (listFiles != null) {
                    for (File file : listFiles) {
                        String name = file.getName();
                        if (name.endsWith(".xml")) {
                            arrayList.add(name.substring(0, name.length() - 4));
                        }
                    }
                }
                Iterator it = arrayList.iterator();
                while (it.hasNext()) {
                    String str3 = (String) it.next();
                    try {
                        // Each file is emptied through the SharedPreferences API, so the cached
                        // instance in this process is cleared along with the file. commit writes
                        // synchronously, before the directory pass below runs.
                        SharedPreferences sharedPreferences = applicationContext.getSharedPreferences(str3, 0);
                        SharedPreferences.Editor clear = sharedPreferences.edit().clear();
                        // For "Mypref", the getAll snapshot still holds the old values because
                        // clear() is only staged. An editor applies clear before any puts, so the
                        // keys copied back by copyPref survive the commit.
                        if ("Mypref".equals(str3)) {
                            Map all = sharedPreferences.getAll();
                            String[] strArr = PrefsCleaner.PREF_KEYS;
                            // Only the first four PREF_KEYS entries are kept, so the array must
                            // hold at least four names.
                            for (int i3 = 0; i3 < 4; i3++) {
                                PrefsCleaner.copyPref(all, clear, strArr[i3]);
                            }
                        }
                        clear.commit();
                    } catch (Throwable th4) {
                        Log.w("LauncherReset", "could not clear preferences: " + str3, th4);
                    }
                }
                // Every entry directly in the data directory is passed to PrefsCleaner.deleteFile
                // unless its name equals one of the first two KEEP_FILES names. The shared_prefs
                // folder emptied above is included unless it is one of them.
                File[] listFiles2 = applicationContext.getDataDir().listFiles();
                if (listFiles2 != null) {
                    for (File file2 : listFiles2) {
                        String name2 = file2.getName();
                        String[] strArr2 = PrefsCleaner.KEEP_FILES;
                        int i4 = 0;
                        // The loop breaks on a match, keeping the entry; the entry is deleted only
                        // after both names fail to match.
                        while (true) {
                            if (i4 < 2) {
                                if (strArr2[i4].equals(name2)) {
                                    break;
                                } else {
                                    i4++;
                                }
                            } else {
                                PrefsCleaner.deleteFile(file2);
                                break;
                            }
                        }
                    }
                }
                // getExternalFilesDirs can return null for a volume that is not available, hence
                // the null check per entry.
                try {
                    for (File file3 : applicationContext.getExternalFilesDirs(null)) {
                        if (file3 != null) {
                            PrefsCleaner.clearDir(file3);
                        }
                    }
                } catch (Throwable th5) {
                    Log.w("LauncherReset", "could not clear external files", th5);
                }
                // Called last, after all clearing steps, whatever their outcome.
                PrefsCleaner.resetDefaults(applicationContext);
                return;
        }
    }

    /**
     * Hands an available provider to the static helper for the target's type: kind 0 the app-check
     * token provider, kind 1 the auth token provider, kind 10 the Crashlytics native component
     * proxy, and any other kind the remote config deferred proxy with a listener target.
     */
    @Override
    public void handle(Provider provider) {
        switch (this.kind) {
            case 0:
                AndroidAppCheckTokenProvider.b((AndroidAppCheckTokenProvider) this.target, provider);
                return;
            case 1:
                AndroidAuthTokenProvider.d((AndroidAuthTokenProvider) this.target, provider);
                return;
            case 10:
                CrashlyticsNativeComponentDeferredProxy.b((CrashlyticsNativeComponentDeferredProxy) this.target, provider);
                return;
            default:
                RemoteConfigDeferredProxy.a((CrashlyticsRemoteConfigListener) this.target, provider);
                return;
        }
    }

    /**
     * Refreshes the dialer's favourites row, then its contacts panel and search results; nothing
     * happens unless the view's state is 1 or 2. The list argument only feeds the contacts panel.
     */
    public void updateHeroDialer(List list) {
        HeroDialerView heroDialerView = (HeroDialerView) this.target;
        int i = heroDialerView.state;
        if (i == 2 || i == 1) {
            ContactsRepository contactStore = ContactsRepository.getInstance();
            ArrayList arrayList = new ArrayList();
            Iterator it = contactStore.contacts.iterator();
            while (it.hasNext()) {
                Contact contactEntry = (Contact) it.next();
                // Favourites are the first twelve contacts, in repository order, that are starred
                // or have been contacted more than three times.
                if (contactEntry.starred || contactEntry.timesContacted > 3) {
                    arrayList.add(contactEntry);
                    if (arrayList.size() >= 12) {
                        break;
                    }
                }
            }
            // The chosen ids joined as "5,9,12," form a key compared with lastText, so the row is
            // rebuilt only when the selection or its order changes.
            StringBuilder sb = new StringBuilder();
            Iterator it2 = arrayList.iterator();
            while (it2.hasNext()) {
                sb.append(((Contact) it2.next()).id);
                sb.append(',');
            }
            if (!sb.toString().equals(heroDialerView.lastText)) {
                heroDialerView.lastText = sb.toString();
                heroDialerView.favouritesRow.removeAllViews();
                // Visibility 0 shows and 8 hides, so exactly one of the empty-state text and the
                // favourites scroller is visible.
                heroDialerView.noFavouritesText.setVisibility(arrayList.isEmpty() ? 0 : 8);
                heroDialerView.favouritesScroll.setVisibility(!arrayList.isEmpty() ? 0 : 8);
                // Sizes derive from screen width: each column is 15%, the avatar an 11% square and
                // the margins 1%. At 1080 px that gives 162 px columns, 118 px avatars and 10 px
                // margins.
                int i2 = heroDialerView.screenWidth;
                int i3 = (i2 * 15) / 100;
                int i4 = (i2 * 11) / 100;
                Context context = heroDialerView.context;
                int avatarColor = AppUtils.getAccentColor(context);
                int dividerColor = ViewHelpers.getDividerColor(context);
                Iterator it3 = arrayList.iterator();
                while (it3.hasNext()) {
                    Contact contactEntry2 = (Contact) it3.next();
                    LinearLayout linearLayout = new LinearLayout(context);
                    linearLayout.setOrientation(1);
                    linearLayout.setGravity(1);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(i3, -2);
                    int i5 = i2 / 100;
                    layoutParams.setMargins(i5, 0, i5, 0);
                    linearLayout.setLayoutParams(layoutParams);
                    ImageView imageView = new ImageView(context);
                    LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(i4, i4);
                    layoutParams2.gravity = 1;
                    imageView.setLayoutParams(layoutParams2);
                    LetterAvatar letterAvatar = new LetterAvatar(contactEntry2.name, avatarColor, dividerColor, heroDialerView.textColor, heroDialerView.typeface);
                    // The photo is cropped to a circle; the letter avatar shows while it loads, when
                    // it fails and when the contact has none.
                    Glide.with(context).load(contactEntry2.photoUri).apply(RequestOptions.circleCropTransform())
                            .placeholder(letterAvatar).error(letterAvatar).fallback(letterAvatar).into(imageView);
                    linearLayout.addView(imageView);
                    TextView textView = new TextView(context);
                    LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(-1, -2);
                    layoutParams3.topMargin = i5;
                    textView.setLayoutParams(layoutParams3);
                    textView.setTypeface(heroDialerView.typeface);
                    textView.setTextColor(heroDialerView.accentColor);
                    textView.setTextSize(2, 11.0f);
                    textView.setMaxLines(1);
                    textView.setEllipsize(TextUtils.TruncateAt.END);
                    textView.setGravity(17);
                    textView.setText(contactEntry2.name);
                    linearLayout.addView(textView);
                    linearLayout.setOnClickListener(new DispatchClickListener(heroDialerView, 14, contactEntry2));
                    linearLayout.setOnLongClickListener(new ContactLongClickListener(heroDialerView, 2, contactEntry2));
                    heroDialerView.favouritesRow.addView(linearLayout);
                }
            }
            // The contacts panel and search results are refreshed on every call in the allowed
            // states, even when the favourites row was left unchanged.
            ContactsPanelView contactsPanelView = heroDialerView.contactsPanel;
            if (contactsPanelView != null) {
                contactsPanelView.setContacts(list);
            }
            heroDialerView.updateSearchResults();
        }
    }

    /**
     * Handles a purchase update using the context and billing client kept by the target holder.
     */
    public void handlePurchasesUpdated(r7 result, List list) {
        ContextWrapperHolder holder = (ContextWrapperHolder) this.target;
        Context context = (Context) holder.context;
        // When the result's a field is 0 and a list is given, each purchase is checked. A
        // purchaseState of 4 skips it, and a missing state counts as 1.
        if (result.a == 0 && list != null) {
            for (UF purchase : (List<UF>) list) {
                int i = purchase.c.optInt("purchaseState", 1);
                if (i != 4) {
                    // The purchase counts as prime when its a() string contains
                    // "jarvis.yearly.prime", and that flag is what AppUtils.savePrime or the
                    // acknowledge callback receives.
                    boolean contains = purchase.a().contains("jarvis.yearly.prime");
                    // A purchase without an "acknowledged" key is treated as acknowledged and
                    // applied at once. Otherwise it is acknowledged first, with a
                    // SpeakDoneCallback holding the holder and the prime flag.
                    if (purchase.c.optBoolean("acknowledged", true)) {
                        AppUtils.savePrime(context, contains);
                        holder.setPrimeState(true);
                    } else {
                        // The token is read from "token", falling back to "purchaseToken".
                        String optString = purchase.c.optString("token", purchase.c.optString("purchaseToken"));
                        if (optString == null) {
                            throw new IllegalArgumentException("Purchase token must be set");
                        }
                        pj acknowledgeParams = new pj(1);
                        acknowledgeParams.b = optString;
                        ((b7) holder.billingClient).a(acknowledgeParams, new SpeakDoneCallback(holder, contains));
                    }
                }
            }
            return;
        }
        // A value of 7 shows a verifying toast and refreshes purchases, and 1 is ignored silently.
        // Any other value shows the failure toast with the value appended, e.g. 6 turns the
        // purchase_failed_prefix text into that text followed by "6".
        if (result.a == 7) {
            Log.d("BillingManager", "Item already owned. Triggering refresh.");
            Toast.makeText(context, context.getString(R.string.verifying_purchase), 0).show();
            holder.refreshPurchases(null);
        } else if (result.a != 1) {
            Log.e("BillingManager", "Purchase failed: " + result.c);
            Toast.makeText(context, context.getString(R.string.purchase_failed_prefix) + result.a, 0).show();
        }
    }

    /**
     * Kind 3 reports a restore to the about screen, reached through the target callback's holder;
     * other kinds pass only z to the target's onChanged.
     */
    public void onRestoreResult(boolean z, boolean z2) {
        switch (this.kind) {
            case 3:
                SpeakDoneCallback speakDoneCallback = (SpeakDoneCallback) this.target;
                OrbitAboutActivity orbitAboutActivity = (OrbitAboutActivity) speakDoneCallback.holder;
                // The in-progress flag is cleared before the finishing check, so a restore that
                // completes after the screen closes still resets it.
                orbitAboutActivity.restoreInProgress = false;
                if (orbitAboutActivity.isFinishing() || orbitAboutActivity.isDestroyed()) {
                    return;
                }
                orbitAboutActivity.setProgressVisible(false);
                TextView textView = orbitAboutActivity.statusView;
                if (textView != null) {
                    // The status text reflects the stored premium state, not the flags passed in.
                    textView.setText(AppUtils.isPremium(orbitAboutActivity) ? "pro" : "free");
                }
                Context context = orbitAboutActivity;
                // z2 is checked before z, so when both are false only the unavailable message
                // shows. When both are true, the callback's prime flag picks between the
                // already-active message and the found message that opens a billing dialog.
                if (!z2) {
                    orbitAboutActivity.showMessage(R.string.restore_unavailable);
                    Toast.makeText(context, R.string.restore_unavailable, 0).show();
                    return;
                } else if (!z) {
                    orbitAboutActivity.showMessage(R.string.paywall_restore_none);
                    Toast.makeText(context, R.string.paywall_restore_none, 0).show();
                    return;
                } else if (speakDoneCallback.prime) {
                    orbitAboutActivity.showMessage(R.string.restore_prime_active);
                    Toast.makeText(context, R.string.item_already_owned, 0).show();
                    return;
                } else {
                    orbitAboutActivity.showMessage(R.string.restore_prime_found);
                    new BillingDialog(orbitAboutActivity, null).show();
                    return;
                }
            default:
                ((BooleanListener) this.target).onChanged(z);
                return;
        }
    }

    /**
     * Kind 11 changes accessibility importance on the target's d only when its h exists and has
     * input type 0: 2 (not important) when fm is true, 1 (important) otherwise. Other kinds pass
     * fm to the search bar's setFocusableInTouchMode.
     */
    public void updateFocusableState(boolean fm) {
        switch (this.kind) {
            case 11:
                Vi searchFieldHolder = (Vi) this.target;
                TextView textView = searchFieldHolder.h;
                if (textView != null && textView.getInputType() == 0) {
                    int mode = fm ? 2 : 1;
                    searchFieldHolder.d.setImportantForAccessibility(mode);
                }
                return;
            default:
                ((SearchBar) this.target).setFocusableInTouchMode(fm);
                return;
        }
    }

    /**
     * Shows the state of the newest reported sync work on the icon pack screen; a null or empty
     * list shows the idle state.
     */
    @Override
    public final void onSyncStatusChanged(Object obj) {
        int i;
        IconPackActivity2 iconPackActivity2 = (IconPackActivity2) this.target;
        List list = (List) obj;
        if (list != null && !list.isEmpty()) {
            // The state as 1..6: enqueued, running, succeeded, failed, blocked, cancelled.
            int i2 = ((WorkInfo) list.get(list.size() - 1)).getState().ordinal() + 1;
            // Enqueued, running and blocked work show the syncing text and call
            // setRefreshing(false); the finished states call setRefreshing(true).
            if (i2 != 2 && i2 != 1 && i2 != 5) {
                if (i2 == 3) {
                    iconPackActivity2.setRefreshing(true);
                    // A success with no pending sync just shows idle. When pendingSync is set, it
                    // is cleared, the synced-now text is shown, the thumbnail cache is emptied and
                    // onSyncComplete is called, so this happens once per pending sync.
                    if (!iconPackActivity2.pendingSync) {
                        iconPackActivity2.showIdleState();
                        return;
                    }
                    iconPackActivity2.pendingSync = false;
                    iconPackActivity2.statusText.setText(iconPackActivity2.getString(R.string.sync_status_synced_now));
                    LruCache lruCache = AppUtils.thumbnailCache;
                    if (lruCache != null) {
                        lruCache.evictAll();
                    }
                    iconPackActivity2.onSyncComplete();
                    return;
                } else if (i2 != 4) {
                    iconPackActivity2.setRefreshing(true);
                    iconPackActivity2.showIdleState();
                    return;
                } else {
                    iconPackActivity2.setRefreshing(true);
                    i = R.string.sync_status_failed;
                }
            } else {
                iconPackActivity2.statusText.setText(iconPackActivity2.getString(R.string.sync_status_syncing));
                iconPackActivity2.setRefreshing(false);
                return;
            }
        } else {
            iconPackActivity2.showIdleState();
            return;
        }
        iconPackActivity2.statusText.setText(iconPackActivity2.getString(i));
    }

    /**
     * Passes the fetched ConfigContainer with the target fetch response to ConfigFetchHandler.b
     * and returns its task.
     */
    @Override
    public Task then(Object obj) {
        return ConfigFetchHandler.b((ConfigFetchHandler.FetchResponse) this.target, (ConfigContainer) obj);
    }

    /**
     * Kind 14 combines the target task with the finished one through FirebaseRemoteConfig.d; other
     * kinds pass the task to SessionReportingCoordinator.b with the target coordinator.
     */
    @Override
    public Object then(Task task) {
        switch (this.kind) {
            case 14:
                return FirebaseRemoteConfig.d((Task) this.target, task);
            default:
                return SessionReportingCoordinator.b((SessionReportingCoordinator) this.target, task);
        }
    }
}
