/*
 * Builds a preset home widget in code and keeps it current: onAttach reads the preset name from
 * the arguments that forPreset wrote, onCreateView assembles a centred column of text views plus
 * the preset's gauge, and two update methods fill them. updateClock is driven by a runnable that
 * reschedules itself on the main looper, and updateGauges by local broadcasts. Both are started in
 * onResume and stopped in onPause, so nothing ticks or listens while the page is paused. The views
 * created in onCreateView are the shared state the update methods check before writing.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import zennotec.launcher.jarvis.MyApplication;
import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.hud.HudBatteryView;
import zennotec.launcher.jarvis.hud.HudCommsArcView;
import zennotec.launcher.jarvis.hud.HudOrbitRingView;
import zennotec.launcher.jarvis.recievers.JarvisNotificationListenerService;

/**
 * The home widget of the "battery", "comms" and "orbit" presets (TopFragment). Each
 * shows the time (12 or 24 hours as set) and the date; battery adds the HUD battery gauge and its
 * level (the shine runs while charging), comms the comms arc with the unread notifications of the
 * apps not muted (the app's name only outside discreet mode), orbit puts the clock inside the
 * orbit ring. The clock ticks while the page is resumed.
 */
public class PresetWidget extends FragmentHost {

    /**
     * Argument key read back in onAttach; a missing bundle or key falls back to "orbit".
     */
    public static final String ARG_PRESET = "preset";

    /**
     * Set in onAttach and used by every builder and update; both update methods return early while
     * it is still null.
     */
    public Context context;
    public String preset;
    public TextView timeText;
    public TextView dateText;
    public TextView labelText;
    /**
     * Only the gauge of the chosen preset is created and the other stays null, which is how
     * updateGauges tells battery, comms and orbit apart.
     */
    public HudBatteryView batteryView;
    public HudCommsArcView commsView;
    /**
     * Bound to the main looper, so the ticks run on the UI thread and may touch the text views
     * directly.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable tick = new Runnable() {
        @Override
        public void run() {
            updateClock();
            // Waits until the next whole second of the wall clock rather than a flat 1000 ms, so
            // the minute flips close to the real second: at a time ending in .350 s the next run
            // comes 650 ms later.
            handler.postDelayed(this, 1000 - System.currentTimeMillis() % 1000);
        }
    };
    /** Battery changes (BatteryReceiver) and notification changes redraw the gauges. */
    public final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            // Any of the three registered actions redraws both gauges; the intent's extras are
            // ignored and the values are read from BatteryReceiver and the listener service.
            updateGauges();
        }
    };

    /**
     * Factory for the widget; the preset travels in the arguments bundle so that onAttach can read
     * it.
     */
    public static PresetWidget forPreset(String preset) {
        PresetWidget widget = new PresetWidget();
        Bundle args = new Bundle();
        args.putString(ARG_PRESET, preset);
        widget.setArguments(args);
        return widget;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        preset = getArguments() != null ? getArguments().getString(ARG_PRESET, "orbit") : "orbit";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        int accent = AppUtils.getAccentColor(context);
        int text = AppUtils.getTextColor(context);
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER_HORIZONTAL);
        // Time and date go in first, then the battery gauge is inserted at index 0 above them,
        // while the comms arc is appended below them.
        timeText = label(column, 40f, text);
        dateText = label(column, 14f, text);
        if ("battery".equals(preset)) {
            batteryView = new HudBatteryView(context);
            batteryView.setHorizontal(true);
            batteryView.setAccentColor(accent);
            column.addView(batteryView, 0, new LinearLayout.LayoutParams((int) (160 * density), (int) (56 * density)));
        } else if ("comms".equals(preset)) {
            commsView = new HudCommsArcView(context);
            commsView.setAccentColor(accent);
            commsView.labelColor = text;
            column.addView(commsView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (90 * density)));
        }
        // The caption exists only for battery and comms; orbit never gets a labelText, and
        // updateGauges writes it only inside the gauge branches.
        if (batteryView != null || commsView != null) labelText = label(column, 13f, text);
        View root = column;
        // Orbit wraps the column in a frame, so the 200 dp ring and the centred column overlap and
        // the clock sits in the middle of the ring.
        if ("orbit".equals(preset)) {
            FrameLayout frame = new FrameLayout(context);
            HudOrbitRingView ring = new HudOrbitRingView(context);
            ring.setAccentColor(accent);
            int size = (int) (200 * density);
            frame.addView(ring, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
            frame.addView(column, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            root = frame;
        }
        // First fill, so the views show values before onResume starts the tick.
        updateClock();
        updateGauges();
        return root;
    }

    /**
     * Appends a centred text view to the end of parent with the given size in sp and colour,
     * styled by AppUtils, and returns it so the caller can update it later.
     */
    public final TextView label(LinearLayout parent, float sp, int color) {
        TextView view = new TextView(context);
        view.setTextSize(sp);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        AppUtils.applyTextStyle(context, view);
        parent.addView(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter("jarvis_battery_changed");
        filter.addAction("zennotec.launcher.jarvis.ACTION_NOTIFICATION_BADGES_CHANGED");
        filter.addAction("jarvis_notification_event");
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
        // Refreshes the gauges at once, because broadcasts sent while paused were missed.
        updateGauges();
        // Removing the callback before run keeps a single tick chain even if onResume repeats
        // without a pause; run updates the clock now and schedules the next tick.
        handler.removeCallbacks(tick);
        tick.run();
    }

    @Override
    public void onPause() {
        super.onPause();
        handler.removeCallbacks(tick);
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }

    public final void updateClock() {
        if (timeText == null || context == null) return;
        Date now = new Date();
        String pattern = AppUtils.is12HourFormat(context) ? "hh:mm a" : "HH:mm";
        timeText.setText(new SimpleDateFormat(pattern, Locale.getDefault()).format(now));
        dateText.setText(new SimpleDateFormat("EEEE, MMMM d", Locale.getDefault()).format(now));
    }

    public final void updateGauges() {
        if (context == null) return;
        // Negative levels are skipped, which leaves the gauge and its caption as they were.
        if (batteryView != null && BatteryReceiver.level >= 0) {
            batteryView.setLevel(BatteryReceiver.level);
            batteryView.setCharging(BatteryReceiver.charging);
            labelText.setText(context.getString(R.string.battery_str) + " " + BatteryReceiver.level + "%");
        }
        if (commsView != null) {
            JarvisNotificationListenerService service = JarvisNotificationListenerService.instance;
            Set muted = CommsMuteStore.getMuted(context);
            int total = 0;
            int most = 0;
            String top = null;
            // With no running listener service the total stays 0 and no app name is shown.
            if (service != null) {
                // Sums the unread counts of unmuted packages and keeps the package with the
                // largest count; only a strictly larger count replaces it, so on a tie the first
                // one met wins. Example: a=2, b=5, c=5 with b muted gives total 7 and top c.
                for (Map.Entry<String, Integer> e : service.unreadCounts.entrySet()) {
                    if (muted.contains(e.getKey())) continue;
                    total += e.getValue();
                    if (e.getValue() > most) {
                        most = e.getValue();
                        top = e.getKey();
                    }
                }
            }
            // No unread: the fixed arc; unread: the sweeping segment.
            commsView.mode = total > 0 ? 3 : 1;
            commsView.primaryLabel = String.valueOf(total);
            boolean discreet = MyApplication.getPrefs(context).getBoolean("comms_discreet_mode", false);
            // The app name is blank when no app has unread items or when discreet mode is on.
            commsView.secondaryLabel = top == null || discreet ? "" : appName(top);
            commsView.invalidate();
            // The plural form follows the total, which is also passed as the format argument.
            labelText.setText(context.getResources().getQuantityString(R.plurals.comms_unread, total, total));
        }
    }

    /**
     * Falls back to the raw package name when the package is no longer installed.
     */
    public final String appName(String packageName) {
        try {
            PackageManager pm = context.getPackageManager();
            return pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return packageName;
        }
    }
}
