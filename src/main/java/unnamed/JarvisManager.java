/*
 * Holds two untyped slots, primary and secondary, whose contents depend on the constructor used,
 * and implements several unrelated callbacks that each cast the slots to the types they expect.
 * The Context constructor, reached through getInstance, stores a context and the icon color
 * preferences that getColor reads and notifyColorChanged announces. The int constructor builds
 * either two synchronized weak maps for notifyPendingResults or an entry store and index fed by
 * addEntry. Each callback works only on an instance built with matching slot types; any other
 * instance fails with a ClassCastException at the cast.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.IBinder;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;

import androidx.cardview.widget.CardView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import zennotec.launcher.jarvis.MyApplication;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Multi-purpose holder whose two slots {@code primary} and {@code secondary} carry different
 * objects depending on the constructor used.
 */
public class JarvisManager implements SpanResultCallback, RecordTransform, CityLookupCallback, BitmapDecodeListener, ResponseListener
{
    /**
     * Lazily created singleton; volatile so the double-checked locking in getInstance hands other
     * threads a fully constructed object.
     */
    public static volatile JarvisManager instance;
    public static final SessionEntry sessionStore;
    /**
     * Registered through addEntry in every entry store built by the default branch of the int
     * constructor, so each such store starts with it.
     */
    public static final FallbackEntry fallbackStore;

    /**
     * Contents depend on the constructor: a context, a listener map, an entry store, a messenger,
     * a record, a stream, a span builder or a listener, as each callback casts it.
     */
    public Object primary;

    public Object secondary;

    static
    {
        sessionStore = new SessionEntry();
        fallbackStore = new FallbackEntry();
    }

    /**
     * Mode 12 builds the two maps read by notifyPendingResults; any other mode builds an entry
     * store with its index and registers fallbackStore.
     */
    public JarvisManager(int mode)
    {
        switch (mode)
        {
            case 12:
                // weak-keyed listener maps
                primary = Collections.synchronizedMap(new WeakHashMap<>());
                // Weak keys let entries disappear once their key is otherwise unreachable;
                // notifyPendingResults locks each wrapper while copying it.
                secondary = Collections.synchronizedMap(new WeakHashMap<>());
                return;
            default:
                primary = new EntryStore();
                secondary = new EntryIndex();
                // Must come after both slots are assigned, because addEntry casts primary and
                // secondary.
                addEntry(fallbackStore);
                return;
        }
    }

    /** Icon color store backed by the "jarvis_icon_colors" preferences, seeded with defaults once. */
    public JarvisManager(Context context)
    {
        this.primary = context;
        // Every instance opens the same preferences file, so colors written through one instance
        // are read by getColor on any other.
        SharedPreferences prefs = context.getSharedPreferences("jarvis_icon_colors", 0);
        secondary = prefs;
        // The seeded flag limits the defaults to one write per preferences file, so later edits to
        // those keys survive the next construction.
        if (!prefs.getBoolean("_defaults_seeded_v1", false))
        {
            SharedPreferences.Editor editor = prefs.edit();
            // Defaults map package names to color ints under keys built by putColor; several
            // packages share one value.
            JarvisManager.putColor(editor, "com.blinkit.app", -1728256);
            JarvisManager.putColor(editor, "com.grofers.customerapp", -1728256);
            JarvisManager.putColor(editor, "com.phonepe.app", -8689426);
            JarvisManager.putColor(editor, "com.google.android.apps.nbu.paisa.user", -11622178);
            JarvisManager.putColor(editor, "net.one97.paytm", -14494738);
            JarvisManager.putColor(editor, "com.amazon.mShop.android.shopping", -29630);
            JarvisManager.putColor(editor, "com.flipkart.android", -278748);
            JarvisManager.putColor(editor, "in.swiggy.android", -38037);
            JarvisManager.putColor(editor, "com.zomato.android", -38037);
            JarvisManager.putColor(editor, "com.whatsapp", -13315175);
            JarvisManager.putColor(editor, "com.whatsapp.w4b", -13315175);
            JarvisManager.putColor(editor, "org.telegram.messenger", -14494738);
            JarvisManager.putColor(editor, "com.instagram.android", -757066);
            JarvisManager.putColor(editor, "com.snapchat.android", -278748);
            JarvisManager.putColor(editor, "com.spotify.music", -6035915);
            JarvisManager.putColor(editor, "com.netflix.mediaclient", -38037);
            JarvisManager.putColor(editor, "com.google.android.youtube", -38037);
            // The flag goes into the same editor batch as the colors, so one apply commits them
            // together.
            editor.putBoolean("_defaults_seeded_v1", true);
            editor.apply();
        }
    }

    /**
     * The platform messenger descriptor fills primary and the compat descriptor fills secondary,
     * leaving the other slot null. Any other descriptor, including a null one, is logged and
     * rejected with RemoteException.
     */
    public JarvisManager(IBinder binder) throws RemoteException
    {
        String interfaceDescriptor = binder.getInterfaceDescriptor();
        if (Objects.equals(interfaceDescriptor, "android.os.IMessenger"))
        {
            primary = new Messenger(binder);
            secondary = null;
            return;
        }
        if (!Objects.equals(interfaceDescriptor, "com.google.android.gms.iid.IMessengerCompat"))
        {
            Log.w("MessengerIpcClient", "Invalid interface descriptor: ".concat(String.valueOf(interfaceDescriptor)));
            throw new RemoteException();
        }
        secondary = new CompatMessenger(binder);
        primary = null;
    }

    /**
     * Takes the secondary value first, the reverse of the three-argument constructor's order.
     */
    public JarvisManager(Object secondaryValue, Object primaryValue)
    {
        secondary = secondaryValue;
        primary = primaryValue;
    }

    public JarvisManager(Object primaryValue, Object secondaryValue, boolean unused)
    {
        primary = primaryValue;
        secondary = secondaryValue;
    }

    public JarvisManager()
    {
    }

    /**
     * Double-checked locking: the unlocked check skips the monitor once the instance exists. The
     * application context keeps the singleton from holding on to an activity.
     */
    public static JarvisManager getInstance(Context context)
    {
        if (instance == null)
        {
            synchronized (JarvisManager.class)
            {
                if (instance == null)
                {
                    instance = new JarvisManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public static void putColor(SharedPreferences.Editor editor, String packageName, int color)
    {
        // Key is "color_" plus the package name, for example "color_com.example.app"; getColor
        // builds the same key.
        editor.putInt("color_".concat(packageName), color);
    }

    @Override
    public Object getResult()
    {
        // Returns the builder that handleMatch creates on its first span, or null when no match
        // has added one.
        return (SpanBuilder) primary;
    }

    /**
     * Works on a copy of the record in primary: the value goes under the key held in secondary,
     * and the key is flagged in the copy's flags map.
     */
    @Override
    public KeyedRecord apply(RecordValue value)
    {
        KeyedRecord record = ((KeyedRecord) primary).copy();
        String key = (String) secondary;
        record.put(key, value);
        ((HashMap) record.flags).put(key, Boolean.TRUE);
        return record;
    }

    /** Persist city + region to prefs, flag the fetch, and (if provided) fire the callback. */
    @Override
    public void onCityFound(String city, String region)
    {
        // A null city is a failed lookup: a fixed default city is saved, the region and fetch flag
        // stay untouched, and the callback still runs. Nothing happens when the context is null.
        Runnable callback = (Runnable) secondary;
        Context context = (Context) primary;
        if (city != null)
        {
            if (context != null)
            {
                AppUtils.saveWeatherCity(context, city);
                AppUtils.setWeatherRegion(context, region);
                SharedPreferences.Editor editor = MyApplication.getPrefs(context).edit();
                // The fetch flag is set only when a real city was found, never on the default-city
                // path.
                editor.putBoolean("weather_city_fetch", true).apply();
                if (callback != null)
                {
                    callback.run();
                }
            }
        }
        else if (context != null)
        {
            AppUtils.saveWeatherCity(context, "New Delhi");
            if (callback != null)
            {
                callback.run();
            }
        }
    }

    /** Attach a span for the matched range, creating the span builder lazily. */
    @Override
    public boolean handleMatch(CharSequence text, int start, int end, GlyphMetadata metadata)
    {
        // When bit value 4 of the metadata flags is set, the match is accepted without adding a
        // span.
        if ((metadata.flags & 4) > 0)
        {
            return true;
        }
        if (primary == null)
        {
            // Created once, on the first match. Text that is not Spannable is copied into a
            // SpannableString, and later matches add their spans to this same builder.
            primary = new SpanBuilder(text instanceof Spannable ? (Spannable) text : new SpannableString(text));
        }
        MetadataSpan span = new MetadataSpan(metadata);
        ((SpanBuilder) primary).setSpan(span, start, end, 33);
        return true;
    }

    /** Resolve the tint stored for {@code packageName}, or -1 when unmapped. */
    public int getColor(String packageName)
    {
        // Null or empty names return -1 without reading preferences; a stored color of -1 cannot
        // be told apart from no mapping.
        if (packageName == null || packageName.isEmpty()) return -1;
        String fullKey = "color_".concat(packageName);
        // Requires the Context constructor, which puts the preferences in secondary.
        return ((SharedPreferences) secondary).getInt(fullKey, -1);
    }

    @Override
    public void onDecodeComplete(BitmapStore store, Bitmap bitmap)
    {
        // When the holder in secondary carries an IOException, any decoded bitmap is first put
        // into the store, then the exception is rethrown through sneakyThrow with its checked type
        // intact. With no exception the method does nothing.
        try
        {
            IOException exception = ((ExceptionHolder) secondary).exception;
            if (exception != null)
            {
                if (bitmap != null)
                {
                    store.put(bitmap);
                }
                throw exception;
            }
        }
        catch (Throwable thrown)
        {
            throw sneakyThrow(thrown);
        }
    }

    /** Clear icon caches and broadcast that the color of {@code packageName} changed. */
    public void notifyColorChanged(String packageName)
    {
        // Each cache is cleared in its own try with failures swallowed, so one failure stops
        // neither the other caches nor the broadcast.
        try
        {
            AppUtils.iconCache.evictAll();
        }
        catch (Throwable e)
        {
        }
        try
        {
            IconCache.iconCache.evictAll();
            IconCache.tintCache.evictAll();
        }
        catch (Throwable e)
        {
        }
        // The local broadcast carries the package under package_name; icons and home are then
        // reloaded with the same context.
        Intent intent = new Intent("zennotec.launcher.jarvis.ICON_COLOR_CHANGED");
        intent.putExtra("package_name", packageName);
        Context context = (Context) primary;
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        LauncherRefresher.reloadIcons(context);
        LauncherRefresher.reloadHome(context);
    }

    /**
     * Each entry goes into the store, but only a SessionEntry, or a NestedEntry through its inner
     * entry, is also indexed. Requires the default branch of the int constructor.
     */
    public void addEntry(StoreEntry entry)
    {
        ((EntryStore) primary).add(entry);
        EntryIndex index = (EntryIndex) secondary;
        if (entry instanceof SessionEntry)
        {
            index.addSession((SessionEntry) entry);
        }
        else if (entry instanceof NestedEntry)
        {
            index.addNested(((NestedEntry) entry).inner);
        }
    }

    public void onBillingDisconnected()
    {
        Log.d("BillingManager", "Billing service disconnected");
    }

    @Override
    public void onBoundsObtained()
    {
        // The mark limit is raised to the full buffer length while holding the stream's own
        // monitor.
        MarkableStream stream = (MarkableStream) primary;
        synchronized (stream)
        {
            stream.markLimit = stream.buffer.length;
        }
    }

    public void onBillingSetupFinished(BillingSetupResult result)
    {
        // Code 0 counts as success; with no listener, the host in secondary is told instead, with
        // null. Failures reach only a listener and are otherwise just logged.
        int responseCode = result.responseCode;
        BillingListener listener = (BillingListener) primary;
        if (responseCode == 0)
        {
            Log.d("BillingManager", "Billing setup finished successfully");
            if (listener == null)
            {
                ((BillingHost) secondary).onConnected(null);
            }
            else
            {
                listener.onConnected();
            }
        }
        else
        {
            Log.e("BillingManager", "Billing setup failed: " + result.debugMessage);
            if (listener != null)
            {
                listener.onConnectionFailed(result.debugMessage);
            }
        }
    }

    /** Deliver {@code response} on the UI thread while the host is attached. */
    @Override
    public void onResponse(String response)
    {
        // Drops the response when the panel is detached or the context is null. runOnUiThread runs
        // UiTaskRunner action 6 at once when already on the UI thread, and otherwise posts it.
        FragmentHost host = (LauncherPanel) secondary;
        if (!host.isAdded() || (Context) primary == null)
        {
            return;
        }
        Activity activity = host.getActivity();
        if (activity != null)
        {
            activity.runOnUiThread(new UiTaskRunner(this, 6, response));
        }
    }

    /** Set the card's shadow inset box and re-apply it together with the content padding. */
    public void setCardPadding(int left, int top, int right, int bottom)
    {
        CardView cardView = (CardView) secondary;
        // The card's padding is the new shadow inset plus its content padding: left 4 with content
        // left 8 gives 12. CardView keeps the shadow box and its own padding setter private; setting
        // its content padding again makes the card apply shadow inset plus content padding itself.
        cardView.setContentPadding(cardView.getContentPaddingLeft(), cardView.getContentPaddingTop(),
                cardView.getContentPaddingRight(), cardView.getContentPaddingBottom());
    }

    /** Report an error on the UI thread when the host has a session and is attached. */
    @Override
    public void onError(String error)
    {
        // Ignored unless a chat session exists, the context is non-null and the panel is attached.
        // Action 7 receives the context, not the error text.
        LauncherPanel host = (LauncherPanel) secondary;
        if (host.chatSession == null)
        {
            return;
        }
        Context context = (Context) primary;
        if (context == null || !host.isAdded())
        {
            return;
        }
        Activity activity = host.getActivity();
        if (activity != null)
        {
            activity.runOnUiThread(new UiTaskRunner(this, 7, context));
        }
    }

    /** Snapshot the two listener maps and notify the matching entries of the result. */
    public void notifyPendingResults(boolean notifyAll, Status status)
    {
        // Each map is copied while its lock is held and the copies are iterated without locks, so
        // callbacks that change the maps cannot break the loops.
        HashMap pending;
        synchronized ((Map) this.primary)
        {
            pending = new HashMap<>((Map) this.primary);
        }
        HashMap tasks;
        synchronized ((Map) this.secondary)
        {
            tasks = new HashMap<>((Map) this.secondary);
        }
        for (Map.Entry entry : (Set<Map.Entry>) pending.entrySet())
        {
            // notifyAll selects every entry; otherwise only entries whose Boolean value is true.
            if (notifyAll || (Boolean) entry.getValue())
            {
                // A pending result is failed with the status unless it already has its result.
                ((BasePendingResult) entry.getKey()).forceFailureUnlessReady(status);
            }
        }
        for (Map.Entry entry : (Set<Map.Entry>) tasks.entrySet())
        {
            if (!notifyAll && !(Boolean) entry.getValue())
            {
                continue;
            }
            ((TaskCompletionSource) entry.getKey()).setException(new ApiException(status));
        }
    }

    /**
     * The cast to the type variable is unchecked, so any checked exception is rethrown without a
     * throws clause. The RuntimeException return type only lets callers write throw
     * sneakyThrow(...), and nothing is ever returned.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
