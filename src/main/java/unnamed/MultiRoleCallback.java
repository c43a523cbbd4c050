/*
 * Implements several small callback interfaces in one class. kind picks the behaviour, and target
 * and argument carry the two objects that behaviour needs. The roles include database work on an
 * event store (pruning over-retried events, loading a batch with its metadata, deleting by id,
 * recording failures), drawing routines for HUD views and bordered rectangles, size handlers that
 * reapply filter defaults to wallpaper previews, name-entry handlers that rename a page or an app,
 * and completion handlers that log or forward task results. Each method switches on its own kind
 * values and sends any other value to its default branch, except getToken, which ignores kind.
 */
package unnamed;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.opengl.GLSurfaceView;
import android.util.Log;
import android.widget.Toast;

import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.activities.ParallaxPreviewActivity;
import zennotec.launcher.jarvis.homepage.JarvisHomeFragment;
import zennotec.launcher.jarvis.hud.HudArcLineView;
import zennotec.launcher.jarvis.hud.HudOrbitRingView;
import zennotec.launcher.jarvis.settings.LiveWallpaperPreview;

import com.google.firebase.database.connection.ConnectionTokenProvider;
import com.google.firebase.database.core.Context;
import com.google.firebase.database.core.TokenProvider;
import com.google.firebase.messaging.EnhancedIntentService;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;
import com.google.firebase.remoteconfig.internal.ConfigRealtimeHttpClient;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Shared callback for several roles; {@code kind} selects which one this instance plays.
 */
public final class MultiRoleCallback implements SizeChangedListener, CallableTask, ConnectionTokenProvider, TokenProviderCallback, CompletionListener, DrawHandler, TextCallback, CompletionCallback {

    /**
     * The second object of the role. Which slot holds what varies by kind: kind 16 keeps the
     * EventStore here, while the default apply role keeps it in target.
     */
    public final Object argument;

    public final Object target;
    public final int kind;

    /**
     * Fixes kind at 16, the apply role that runs the SQL held in target and then prunes events.
     */
    public MultiRoleCallback(EventStore obj, String obj2) {
        this.kind = 16;
        this.argument = obj;
        this.target = obj2;
    }

    /**
     * Watch the order: the first parameter becomes target and the last becomes argument.
     */
    public MultiRoleCallback(Object obj, int i, Object obj2) {
        this.kind = i;
        this.argument = obj2;
        this.target = obj;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 16:
                SQLiteDatabase sQLiteDatabase = (SQLiteDatabase) obj;
                EventStore eventStore = (EventStore) this.argument;
                eventStore.getClass();
                // The caller's statement in target runs first, before any pruning.
                sQLiteDatabase.compileStatement((String) this.target).execute();
                // Counts the events with 16 or more attempts per transport. The counts must be
                // read before the delete below, or there would be nothing left to report.
                Cursor rawQuery = sQLiteDatabase.rawQuery("SELECT COUNT(*), transport_name FROM events WHERE num_attempts >= 16 GROUP BY transport_name", (String[]) null);
                try {
                    while (rawQuery.moveToNext()) {
                        // Column 0 is the count and column 1 the transport name, following the
                        // SELECT order.
                        eventStore.recordEventFailure(rawQuery.getInt(0), FailureReason.MAX_RETRIES_REACHED, rawQuery.getString(1));
                    }
                } finally {
                    // Closed in finally, so the cursor is released even if recording a failure
                    // throws.
                    rawQuery.close();
                }
                // Uses the same threshold of 16 as the count, so only the events that were just
                // reported are removed.
                sQLiteDatabase.compileStatement("DELETE FROM events WHERE num_attempts >= 16").execute();
                return null;
            default:
                SQLiteDatabase sQLiteDatabase2 = (SQLiteDatabase) obj;
                EventStore eventStore2 = (EventStore) this.target;
                BatchLimits batchLimits = eventStore2.batchLimits;
                int i = batchLimits.maxItems;
                TransportContext transportContext = (TransportContext) this.argument;
                // The default apply role first loads up to batchLimits.maxItems events at the
                // context's own priority.
                ArrayList queryEvents = eventStore2.queryEvents(sQLiteDatabase2, transportContext, i);
                // Other priorities are tried in EventPriority order, skipping the context's own,
                // and each is asked only for the remaining room. For example, maxItems 100 with 60
                // already found asks the next priority for 40. The loop stops once no room is
                // left.
                for (EventPriority eventPriority : EventPriority.values()) {
                    if (eventPriority != transportContext.priority) {
                        int size = queryEvents.size();
                        int i2 = batchLimits.maxItems - size;
                        if (i2 <= 0) {
                            break;
                        }
                        queryEvents.addAll(eventStore2.queryEvents(sQLiteDatabase2, transportContext.withPriority(eventPriority), i2));
                    }
                }
                HashMap hashMap = new HashMap();
                // Builds an IN clause from the loaded ids. For example, ids 4, 7 and 9 give
                // event_id IN (4,7,9), with no comma after the last id.
                StringBuilder sb = new StringBuilder("event_id IN (");
                for (int i3 = 0; i3 < queryEvents.size(); i3++) {
                    sb.append(((PersistedEvent) queryEvents.get(i3)).eventId);
                    if (i3 < queryEvents.size() - 1) {
                        sb.append(',');
                    }
                }
                sb.append(')');
                Cursor query = sQLiteDatabase2.query("event_metadata", new String[]{"event_id", "name", "value"}, sb.toString(), (String[]) null, (String) null, (String) null, (String) null);
                try {
                    while (query.moveToNext()) {
                        long j = query.getLong(0);
                        // Groups the metadata rows by event id, creating each set on the first row
                        // seen for that id.
                        Set set = (Set) hashMap.get(Long.valueOf(j));
                        if (set == null) {
                            set = new HashSet();
                            hashMap.put(Long.valueOf(j), set);
                        }
                        set.add(new EventMetadata(query.getString(1), query.getString(2)));
                    }
                } finally {
                    query.close();
                }
                // Events that have metadata are replaced in place with a copy whose event was
                // rebuilt with every name and value added. Events without metadata stay as they
                // are, and list order is kept.
                ListIterator listIterator = queryEvents.listIterator();
                while (listIterator.hasNext()) {
                    PersistedEvent persistedEvent = (PersistedEvent) listIterator.next();
                    if (hashMap.containsKey(Long.valueOf(persistedEvent.eventId))) {
                        ClientEvent clientEvent = persistedEvent.event;
                        ClientEventBuilder builder = clientEvent.toBuilder();
                        for (EventMetadata eventMetadata : (Set<EventMetadata>) hashMap.get(Long.valueOf(persistedEvent.eventId))) {
                            builder.addMetadata(eventMetadata.key, eventMetadata.value);
                        }
                        listIterator.set(new PersistedEvent(persistedEvent.eventId, persistedEvent.transportContext, builder.build()));
                    }
                }
                return queryEvents;
        }
    }

    @Override
    public final void onSizeChanged(int i, int i2) {
        switch (this.kind) {
            case 13:
                // Kind 13 applies the defaults for the new size first. If a renderer exists, it
                // also pushes fresh parameters into the renderer's holder and asks the GL surface
                // for one more frame.
                LiveWallpaperPreview liveWallpaperPreview = (LiveWallpaperPreview) this.target;
                liveWallpaperPreview.getClass();
                FilterDefaults filterDefaults = (FilterDefaults) this.argument;
                filterDefaults.applyTo(liveWallpaperPreview, i, i2);
                WallpaperRenderer wallpaperRenderer = liveWallpaperPreview.renderer;
                if (wallpaperRenderer != null) {
                    WallpaperParams paramsFor = filterDefaults.paramsFor(liveWallpaperPreview);
                    wallpaperRenderer.paramsHolder.set(paramsFor);
                    GLSurfaceView gLSurfaceView = liveWallpaperPreview.glSurface;
                    if (gLSurfaceView != null) {
                        // Without this request, a surface that renders only on demand would keep
                        // showing the old parameters until something else triggers a frame.
                        gLSurfaceView.requestRender();
                        return;
                    }
                    return;
                }
                return;
            default:
                // The parallax preview only gets the defaults reapplied. There is no renderer
                // step.
                ParallaxPreviewActivity parallaxPreviewActivity = (ParallaxPreviewActivity) this.target;
                parallaxPreviewActivity.getClass();
                ((FilterDefaults) this.argument).applyTo(parallaxPreviewActivity, i, i2);
                return;
        }
    }

    @Override
    public final void draw() {
        switch (this.kind) {
            case 7:
                ((Canvas) this.argument).drawPath(((HudArcLineView) this.target).arcPath, ((HudArcLineView) this.target).paint);
                return;
            case 8:
                // A type of 6 draws only the top and bottom edges of rect. Any other type draws
                // only the left and right edges.
                int i = ((BorderDrawParams) this.target).type;
                Paint paint = ((BorderDrawParams) this.target).paint;
                RectF rectF = ((BorderDrawParams) this.target).rect;
                if (i == 6) {
                    Canvas canvas = (Canvas) this.argument;
                    canvas.drawLine(rectF.left, rectF.top, rectF.right, rectF.top, paint);
                    canvas.drawLine(rectF.left, rectF.bottom, rectF.right, rectF.bottom, paint);
                    return;
                }
                Canvas canvas2 = (Canvas) this.argument;
                canvas2.drawLine(rectF.left, rectF.top, rectF.left, rectF.bottom, paint);
                canvas2.drawLine(rectF.right, rectF.top, rectF.right, rectF.bottom, paint);
                return;
            case 9:
                RectF rectF2 = ((ArcParams) this.target).rect;
                Paint paint2 = ((ArcParams) this.target).paint;
                ((Canvas) this.argument).drawArc(rectF2, ((ArcParams) this.target).startAngle, ((ArcParams) this.target).sweepAngle, false, paint2);
                return;
            case 10:
                Path path = ((PathParams) this.target).path;
                Paint paint3 = ((PathParams) this.target).paint;
                ((Canvas) this.argument).drawPath(path, paint3);
                return;
            default:
                HudOrbitRingView hudOrbitRingView = (HudOrbitRingView) this.target;
                Canvas canvas3 = (Canvas) this.argument;
                // Two 111-degree arcs, starting 181 degrees apart at 122 and 303. This leaves gaps
                // of 70 degrees (233 to 303) and 68 degrees (54 to 122), so the ring shows as two
                // opposite segments.
                canvas3.drawArc(hudOrbitRingView.ringRect, 122.0f, 111.0f, false, hudOrbitRingView.paint);
                canvas3.drawArc(hudOrbitRingView.ringRect, 303.0f, 111.0f, false, hudOrbitRingView.paint);
                return;
        }
    }

    @Override
    public final Object execute() {
        StoreHolder storeHolder;
        switch (this.kind) {
            case 18:
                storeHolder = (StoreHolder) this.target;
                EventStore eventStore = (EventStore) storeHolder.eventStore;
                eventStore.getClass();
                Iterable obj = (Iterable) this.argument;
                // Skipped when the iterable is empty, so no statement is built from an empty id
                // list.
                if (obj.iterator().hasNext()) {
                    eventStore.getDatabase().compileStatement("DELETE FROM events WHERE _id in " + EventStore.joinIds(obj)).execute();
                    break;
                }
                break;
            default:
                storeHolder = (StoreHolder) this.target;
                storeHolder.getClass();
                // Each entry maps a transport name to a count. Each count is recorded as an
                // INVALID_PAYLOD failure for that transport.
                for (Map.Entry entry : (Set<Map.Entry>) ((Map) this.argument).entrySet()) {
                    ((EventStore) storeHolder.store).recordEventFailure((long) ((Integer) entry.getValue()).intValue(), FailureReason.INVALID_PAYLOD, (String) entry.getKey());
                }
                break;
        }
        // Both roles run only for their side effects and return null.
        return null;
    }

    @Override
    public final void getToken(boolean z, ConnectionTokenProvider.GetTokenCallback getTokenCallback) {
        // Ignores kind and hands the token provider in target, the executor in argument, the flag
        // and the callback to Context.a.
        Context.a((TokenProvider) this.target, (ScheduledExecutorService) this.argument, z, getTokenCallback);
    }

    @Override
    public final void onNameEntered(String str) {
        switch (this.kind) {
            case 12:
                Set set = JarvisHomeFragment.pendingReloadPageIds;
                JarvisHomeFragment jarvisHomeFragment = (JarvisHomeFragment) this.target;
                // Kind 12 rejects null, empty and whitespace-only names with a toast. Otherwise
                // the trimmed name renames the fragment's pageId.
                if (str == null || str.trim().isEmpty()) {
                    Toast.makeText(jarvisHomeFragment.requireContext(), jarvisHomeFragment.requireContext().getString(R.string.name_cant_be_empty), 0).show();
                } else {
                    ((SettingsStore) this.argument).renameItem(jarvisHomeFragment.pageId, str.trim());
                }
                return;
            default:
                zennotec.launcher.jarvis.settings.NameEditorHolder nameEditorHolder = (zennotec.launcher.jarvis.settings.NameEditorHolder) this.target;
                // Here only null or empty names are rejected, and the name is not trimmed. For
                // example, "  " is accepted here but refused by kind 12.
                if (str == null || str.isEmpty()) {
                    BaseActivity baseActivity = (BaseActivity) nameEditorHolder.activity;
                    Toast.makeText(baseActivity, baseActivity.getString(R.string.name_cant_be_empty), 0).show();
                } else {
                    ((SettingsStore) nameEditorHolder.settings).renameItem(((AppEntry) this.argument).packageName, str);
                }
                return;
        }
    }

    @Override
    public final void onComplete(CallableRef callableRef) {
        switch (this.kind) {
            case 0:
                // On success, logs the label from target, the task's activated value and the
                // assistant_enabled flag read from the config in argument. On failure, it logs a
                // warning with the task's exception.
                if (callableRef.isSuccessful()) {
                    Log.i("AssistantRC", LogMessages.startMessage("fetch(", (String) this.target, ") ok, activated=") + callableRef.getActivated() + " enabled=" + ((FirebaseRemoteConfig) this.argument).getBoolean("assistant_enabled"));
                    return;
                }
                Log.w("AssistantRC", LogMessages.formatMessage("fetch(", (String) this.target, ") failed"), callableRef.getException());
                return;
            default:
                // Every other kind forwards the service, the intent and the finished task
                // unchanged.
                EnhancedIntentService.b((EnhancedIntentService) this.target, (Intent) this.argument, callableRef);
                return;
        }
    }

    @Override
    public final Object then(CallableRef callableRef) {
        switch (this.kind) {
            case 2:
                // Kinds 2 and 3 pass the fetch handler, their date or map argument and the task.
                // Any other kind passes the realtime client and the task held in argument.
                return ConfigFetchHandler.c((ConfigFetchHandler) this.target, (Date) this.argument, callableRef);
            case 3:
                return ConfigFetchHandler.d((ConfigFetchHandler) this.target, (Map) this.argument, callableRef);
            default:
                return ConfigRealtimeHttpClient.a((ConfigRealtimeHttpClient) this.target, (CallableRef) this.argument, callableRef);
        }
    }
}
