/*
 * Builds its views in code and keeps the label and icon of each app in appInfoCache.
 * requestAppInfo starts one thread per package that is not cached, and pendingPackages stops a
 * second load of the same package; refreshResults then redraws the row from whatever is cached.
 * nextEvent is set from outside and drawn by showNextEvent, and isActive guards work that may
 * finish after the view is gone.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.utils.CalendarEvents;

/**
 * A home HUD card: the next calendar event (AssistantTask 9/10), the current weather (AssistantTask
 * 16) and a row of apps whose labels and icons load off the main thread (BackgroundTask 7/8).
 */
public class SearchPresenter extends Fragment {
    public Context hostContext;
    /**
     * Bound to the main looper, so anything posted to it runs on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /** Packages whose label and icon are being loaded. */
    public final Set<String> pendingPackages = Collections.synchronizedSet(new HashSet<>());
    public final Map<String, AppInfo> appInfoCache = new HashMap<>();
    public CalendarEvents.EventItem nextEvent;

    public TextView eventView;
    public ImageView weatherIconView;
    public TextView temperatureView;
    public TextView unitView;
    public TextView locationView;
    public LinearLayout appsRow;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        hostContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context c = requireContext();
        LinearLayout root = new LinearLayout(c);
        root.setOrientation(LinearLayout.VERTICAL);
        eventView = new TextView(c);
        root.addView(eventView);
        LinearLayout weather = new LinearLayout(c);
        weather.setGravity(Gravity.CENTER_VERTICAL);
        weatherIconView = new ImageView(c);
        // 32dp in pixels; the same value sizes the square icon and, divided by four, gives the 8dp
        // gap before the location.
        int icon = (int) (32 * c.getResources().getDisplayMetrics().density);
        weather.addView(weatherIconView, new LinearLayout.LayoutParams(icon, icon));
        temperatureView = new TextView(c);
        unitView = new TextView(c);
        locationView = new TextView(c);
        locationView.setPadding(icon / 4, 0, 0, 0);
        weather.addView(temperatureView);
        weather.addView(unitView);
        weather.addView(locationView);
        root.addView(weather);
        appsRow = new LinearLayout(c);
        root.addView(appsRow);
        int text = c.getColor(R.color.ds_text_primary);
        eventView.setTextColor(text);
        temperatureView.setTextColor(text);
        unitView.setTextColor(text);
        locationView.setTextColor(c.getColor(R.color.ds_text_secondary));
        // nextEvent may be set before the view exists, so it is drawn here; until then
        // showNextEvent returns early because eventView is null.
        showNextEvent();
        return root;
    }

    /** Whether results can still be shown. */
    public final boolean isActive() {
        return isAdded() && getView() != null;
    }

    /** Loads the label and icon of a package unless they are cached or already loading. */
    public final void requestAppInfo(String packageName) {
        // add on the synchronized set returns false while the package is already loading, so a
        // repeated request starts no second thread.
        if (appInfoCache.containsKey(packageName) || !pendingPackages.add(packageName)) return;
        new Thread(new BackgroundTask(this, hostContext.getApplicationContext(), packageName)).start();
    }

    /** Shows the cached apps in the row. */
    public final void refreshResults() {
        if (appsRow == null) return;
        // The row is rebuilt from scratch each time; a HashMap gives no set order, so icons need
        // not follow the order of requests.
        appsRow.removeAllViews();
        // Each icon is a 40dp square; at density 3 that is 120 px.
        int size = (int) (40 * hostContext.getResources().getDisplayMetrics().density);
        for (Map.Entry<String, AppInfo> e : appInfoCache.entrySet()) {
            ImageView iv = new ImageView(hostContext);
            iv.setImageDrawable(e.getValue().icon);
            iv.setContentDescription(e.getValue().label);
            String pkg = e.getKey();
            // pkg is copied out of the entry so each click launches its own package.
            iv.setOnClickListener(v -> AppLauncher.launch(hostContext, pkg, null, null, v));
            appsRow.addView(iv, new LinearLayout.LayoutParams(size, size));
        }
    }

    /** Shows nextEvent (its start time and title), or hides the line when there is none. */
    public final void showNextEvent() {
        if (eventView == null) return;
        if (nextEvent == null) {
            eventView.setVisibility(View.GONE);
            return;
        }
        // All-day events show only the title; other events start with the time in the device's 12-
        // or 24-hour format plus two spaces, e.g. "9:30 AM  Standup".
        String when = nextEvent.allDay ? "" : DateFormat.getTimeFormat(hostContext).format(nextEvent.beginMillis) + "  ";
        eventView.setText(when + (nextEvent.title == null ? "" : nextEvent.title));
        eventView.setVisibility(View.VISIBLE);
    }

    public final void showWeatherIcon(String url) {
        // isActive stops Glide from starting a load for a fragment whose view is gone;
        // Glide.with(this) ties the load to this fragment.
        if (weatherIconView != null && isActive()) Glide.with(this).load(url).into(weatherIconView);
    }
}
