package zennotec.launcher.jarvis.chrono;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.hud.HudChronoDialView;
import zennotec.launcher.jarvis.hud.HudMonthGridView;
import zennotec.launcher.jarvis.utils.CalendarEvents;

import unnamed.AppUtils;
import unnamed.BaseActivity;
import unnamed.ChronoController;
import unnamed.DispatchClickListener;
import unnamed.PermissionChecker;
import unnamed.TaggedWrapper;
import unnamed.WeatherClient;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The chrono page: a clock dial with the sunrise-to-sunset arc, the next sun event, a month
 * calendar with event counts, and the events of the chosen day (a tap opens one in the calendar, a
 * long press on a day starts a new event there).
 */
public class ChronoPageActivity extends BaseActivity {
    /** Whether the page may fetch data (network); read by its click handlers. */
    public static boolean enabled = true;
    /** Set when the home screen should refresh its chrono widget on its next resume. */
    public static boolean pendingRefresh;
    public static final int REQUEST_CALENDAR = 71;
    /** The TaggedWrapper kind that shows the sun times on this page. */
    public static final int SUN_TIMES = 31;

    public HudChronoDialView dialView;
    public TextView sunTimesView;
    public HudMonthGridView calendarView;
    public LinearLayout eventsList;
    public ChronoController chronoController;
    /** Events by day of the loaded month (±7 days), each day's list in display order. */
    public Map eventsByDate;

    /** Formats an epoch-seconds time with a SimpleDateFormat pattern in the default zone. */
    public static String formatTime(long epochSeconds, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(epochSeconds * 1000L));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int pad = (int) (getResources().getDisplayMetrics().density * 16);
        int size = getResources().getDisplayMetrics().widthPixels * 2 / 3;

        ScrollView scroll = new ScrollView(this);
        scroll.setBackgroundColor(Color.BLACK);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        scroll.addView(root);

        dialView = new HudChronoDialView(this);
        dialView.setId(R.id.chrono_dial);
        LinearLayout.LayoutParams dialParams = new LinearLayout.LayoutParams(size, size);
        dialParams.gravity = android.view.Gravity.CENTER_HORIZONTAL;
        root.addView(dialView, dialParams);

        sunTimesView = new TextView(this);
        sunTimesView.setId(R.id.chrono_sun_times);
        sunTimesView.setTextColor(AppUtils.getAccentColor(this));
        sunTimesView.setGravity(android.view.Gravity.CENTER);
        sunTimesView.setVisibility(View.GONE);
        root.addView(sunTimesView);

        calendarView = new HudMonthGridView(this);
        calendarView.setId(R.id.chrono_calendar);
        calendarView.textColor = AppUtils.getTextColor(this);
        calendarView.accentColor = AppUtils.getAccentColor(this);
        calendarView.setOnDaySelectedListener(day -> refreshEvents());
        chronoController = new ChronoController(this);
        // Each month shown loads its events (with a week on each side) in the background.
        calendarView.setOnMonthChangedListener(month -> chronoController.loadMonth(month));
        root.addView(calendarView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, size));

        eventsList = new LinearLayout(this);
        eventsList.setId(R.id.chrono_events);
        eventsList.setOrientation(LinearLayout.VERTICAL);
        root.addView(eventsList);

        // A long press on a day opens the calendar app's new-event screen at that day.
        calendarView.setOnDayLongPressListener(day -> new DispatchClickListener(this, 9, new Intent(Intent.ACTION_INSERT)
                .setData(CalendarContract.Events.CONTENT_URI)
                .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME,
                        day.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli())
                .putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, true)).onClick(calendarView));

        setContentView(scroll);
        refreshEvents();
        chronoController.loadMonth(calendarView.getShownMonth());
        // The event dots need the calendar; the answer reloads the shown month.
        if (!PermissionChecker.hasCalendarPermission(this)) {
            requestPermissions(new String[]{Manifest.permission.READ_CALENDAR}, REQUEST_CALENDAR);
        }
        // The sun times come from the day's weather: the cached answer first, then a fresh one.
        TaggedWrapper sunTimes = new TaggedWrapper(SUN_TIMES, this);
        WeatherClient.Listener weather = new WeatherClient.Listener() {
            @Override
            public void onWeather(String json) {
                sunTimes.updateSunTimes(json);
            }

            @Override
            public void onWeatherError(Exception error) {
            }
        };
        WeatherClient.load(this, weather);
        WeatherClient.fetch(weather, this, Locale.getDefault().getLanguage());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CALENDAR && PermissionChecker.hasCalendarPermission(this)) {
            chronoController.loadMonth(calendarView.getShownMonth());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        pendingRefresh = true;
    }

    /** Lists the events of the selected day, or says there are none. */
    public void refreshEvents() {
        eventsList.removeAllViews();
        LocalDate day = calendarView.getSelectedDate();
        List events = eventsByDate != null ? (List) eventsByDate.get(day) : null;
        int text = AppUtils.getTextColor(this);
        if (events == null || events.isEmpty()) {
            TextView none = new TextView(this);
            none.setText(R.string.chrono_no_events);
            none.setTextColor(text);
            eventsList.addView(none);
            return;
        }
        int pad = (int) (getResources().getDisplayMetrics().density * 8);
        for (Object o : events) {
            CalendarEvents.EventItem event = (CalendarEvents.EventItem) o;
            TextView row = new TextView(this);
            String time = event.allDay ? getString(R.string.chrono_all_day)
                    : formatTime(event.beginMillis / 1000L, "HH:mm");
            row.setText(time + "  " + (event.title != null ? event.title : ""));
            row.setTextColor(text);
            row.setPadding(0, pad, 0, pad);
            row.setOnClickListener(new DispatchClickListener(this, 10, event));
            eventsList.addView(row);
        }
    }
}
