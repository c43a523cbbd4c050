/*
 * A home-screen fragment that shows a clock, a strip of day names, the weather, the city and the
 * battery level. onCreateView binds the views into static fields, and static helpers such as
 * applyWeatherData, updateClock, loadWeatherIcon and the fade methods later update them from
 * outside the instance. From creation until onPause, a Timer runs a SearchDebounceTask every
 * second and a local receiver listens for "apply_theme_widget"; onResume restarts both after a
 * pause. Weather is shown from cached preferences or fetched through WeatherClient, and
 * applyWeatherData parses the JSON reply, caches temperature, icon URL, city and time, and fills
 * the views. refreshTheme styles the widget either from a custom theme's images or with tinted
 * default drawables.
 */
package unnamed;

import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import zennotec.launcher.jarvis.MyApplication;
import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.hud.HudBatteryView;
import zennotec.launcher.jarvis.themes.Theme;
import zennotec.launcher.jarvis.themes.ThemeManager;
import zennotec.launcher.jarvis.utils.SwipeCatcher;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Timer;

import org.json.JSONObject;

public class TimeWeatherWidget extends FragmentHost {

    /**
     * These static view fields are set by each onCreateView and read by the static helpers, so
     * they always point at the views from the most recent inflation.
     */
    public static ImageView mainBackground;
    public static ConstraintLayout mainLayout;

    public static TextView amPmText;
    public static TextView timeText;
    public static TextView tempText;
    public static TextView dateText;
    public static TextView cityText;
    public static TextView tempUnitText;
    public static ImageView weatherIcon;
    public static HudBatteryView batteryMeter;
    public static TextView batteryPercentText;

    public static RelativeLayout timeLayout, utilIconLayout;
    public static ImageView timeCircle;

    public static LinearLayout datesLayout;
    public static LinearLayout datesLayout2;
    public static ViewGroup weatherLayout;
    /**
     * Rewritten on every updateClock call from AppUtils.is12HourFormat. True selects the HH:mm
     * layout with the AM/PM label hidden.
     */
    public static boolean use24HourFormat;

    /**
     * Holds the seven day-name labels of the date strip in order, from three days back to three
     * days ahead. onResume rebuilds the list and resetDayViews restores it.
     */
    public final ArrayList dayViews = new ArrayList();
    /**
     * Set by onStart and cleared by the first onResume after it, so the posted date-strip callback
     * runs once per start rather than on every resume.
     */
    public boolean animationPending = true;

    /**
     * Registered for the local "apply_theme_widget" broadcast in onCreate and again on a resume
     * after a pause. onPause unregisters it.
     */
    public final IndexedReceiver themeReceiver = new IndexedReceiver(8, this);

    /**
     * Counts onResume calls. When it reaches 11 it goes back to 0 and a weather fetch starts, so
     * every eleventh resume refetches.
     */
    public int refreshCounter = 0;
    /**
     * Name of the custom theme whose images were loaded last. refreshTheme skips reloading while
     * the name is unchanged, and null forces the next load.
     */
    public String lastThemeName = null;

    /**
     * Parses a weather reply with "current" and "location" objects. A missing required key throws,
     * and the exception is caught and printed, so every step after the throw is skipped. For
     * example, if "temp_c" is missing, the city and country are read but nothing at all is saved
     * or shown.
     */
    public static void applyWeatherData(Context c, String jsonString) {
        try {

            JSONObject jsonObject = new JSONObject(jsonString);

            // The required keys use get* methods, which throw when a key is absent. Only "country"
            // is optional and falls back to an empty string.
            JSONObject current = jsonObject.getJSONObject("current");
            JSONObject location = jsonObject.getJSONObject("location");

            String city = location.getString("name");
            String country = location.optString("country", "");

            double tempC = current.getDouble("temp_c");
            double tempF = current.getDouble("temp_f");

            JSONObject condition = current.getJSONObject("condition");
            String weatherText = condition.getString("text");

            String icon = "https:" + condition.getString("icon");

            String tempStrFull;

            // The icon is saved and loaded before the time and city are written, so a later
            // failure still leaves the new icon cached and shown.
            AppUtils.saveWeatherIconUrl(c, icon);

            loadWeatherIcon(c, icon);

            String hour, min;
            Calendar calendar = Calendar.getInstance();
            int h = calendar.get(Calendar.HOUR_OF_DAY);
            int m = calendar.get(Calendar.MINUTE);

            // Hour and minute are zero-padded, so 9:05 is stored as "09:05" under
            // last_update_weather_time.
            if (m < 10) min = "0" + m;
            else min = "" + m;

            if (h < 10) hour = "0" + h;
            else hour = "" + h;

            String timeStr = hour + ":" + min;
            SharedPreferences prefs = MyApplication.getPrefs(c);
            prefs.edit().putString("last_update_weather_time", timeStr).apply();

            AppUtils.saveWeatherCity(c, city);
            AppUtils.saveWeatherCountry(c, country);

            // Without a bound tempText, nothing is drawn and no temperature is cached, although
            // the icon, time, city and country have already been saved.
            if (tempText != null) {

                // The cast truncates toward zero: 21.8 shows as 21 and -3.7 as -3.
                int tempInC = (int) tempC;
                int tempInF = (int) tempF;

                if (AppUtils.isCelsius(c)) {
                    tempText.setText(tempInC + "");
                    tempUnitText.setText("°c");
                    // Stored as value, "//", then unit, for example "21//°c". onCreateView and
                    // showWeatherError split on "//" to tell a cached reading from none.
                    tempStrFull = tempInC + "//°c";
                } else {
                    tempText.setText(tempInF + "");
                    tempUnitText.setText("°f");
                    tempStrFull = tempInF + "//°f";
                }

                AppUtils.saveWeatherTemperature(c, tempStrFull);
            }

            if(cityText != null){
                cityText.setText(city);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Slides the view in from the given x position while fading it in
    public static void slideInText(final TextView view, float screenCenterX, long delay) {

        // The offset is measured from the view's current centre. For a 100 px wide view at x 40
        // (centre 90) with screenCenterX 540, the view starts 450 px to the right and slides back
        // to its own place over 165 ms.
        float viewCenterX = view.getX() + (view.getWidth() / 2f);
        float distanceToCenter = screenCenterX - viewCenterX;

        // Cancelling first stops an animation already running from overriding the start
        // translation and alpha set just below.
        view.animate().cancel();
        view.setTranslationX(distanceToCenter);
        view.setAlpha(0f);


        // The view is drawn through a hardware layer while its translation and alpha animate. The
        // HintDismisser built for this view runs when the animation ends.
        view.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        view.animate()
                .translationX(0)
                .alpha(1f)
                .setStartDelay(delay)
                .setDuration(165)
                .setInterpolator(new DecelerateInterpolator(1.6f))
                .withEndAction(new HintDismisser(view, 2))
                .start();
    }

    /**
     * Display size in pixels, read in onCreate. onCreateView sizes the date strips from the
     * height, and onResume sets the day-label margins from the width.
     */
    public static int screenWidth, screenHeight;
    public static Calendar currentTime;
    /**
     * Cancelled in onPause. A fresh Timer is created in onCreateView and on each resume after a
     * pause.
     */
    public Timer updateTimer;
    /** Set by onPause, cleared by the next onResume. */
    public boolean paused;
    /**
     * Set in onAttach. onCreateView, onResume and refreshTheme all use it, so they need the
     * fragment to be attached first.
     */
    public Context context;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;

    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The display size read after this must be in place before onCreateView uses screenHeight
        // for the strip height.
        LocalBroadcastManager.getInstance(requireContext())
                .registerReceiver(themeReceiver, new IntentFilter("apply_theme_widget"));
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    /**
     * Cancels each label's animation and puts it back at rest: no translation, full alpha and
     * scale, no layer. It runs before the posted date-strip callback and from onStop, so a new
     * start begins from the resting state.
     */
    public final void resetDayViews() {
        Iterator it = dayViews.iterator();
        while (it.hasNext()) {
            TextView tv = (TextView) it.next();
            if (tv != null) {
                tv.animate().cancel();
                tv.setTranslationX(0);
                tv.setTranslationY(0);
                tv.setAlpha(1f);
                tv.setScaleX(1f);
                tv.setScaleY(1f);
                tv.setLayerType(View.LAYER_TYPE_NONE, null);
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // lastThemeName is cleared because the newly inflated views hold none of the theme images
        // loaded earlier.
        View view = inflater.inflate(R.layout.time_weather_widget_legacy, container, false);
        lastThemeName = null;

        mainLayout = view.findViewById(R.id.mainLay);
        mainBackground = view.findViewById(R.id.widget_main_bg);

        timeText = view.findViewById(R.id.textView14);
        weatherIcon = view.findViewById(R.id.weather_icon);
        tempUnitText = view.findViewById(R.id.textView2);
        dateText = view.findViewById(R.id.textView3);
        cityText = view.findViewById(R.id.city_text);

        tempText = view.findViewById(R.id.textView1);
        amPmText = view.findViewById(R.id.textView6);
        weatherLayout = view.findViewById(R.id.relativeLayout3);

        batteryMeter = view.findViewById(R.id.battery_meter);
        batteryPercentText = view.findViewById(R.id.battery_percent_text);
        utilIconLayout = view.findViewById(R.id.util_icon_4);

        FrameLayout fragmentContainer = view.findViewById(R.id.fragment_container);

        timeLayout = view.findViewById(R.id.time_lay);
        timeCircle = view.findViewById(R.id.time_circle_in);

        // The default drawables go on first. The default-theme branch of refreshTheme later
        // multiplies these backgrounds by the theme colors.
        if (timeLayout != null) {
            timeLayout.setBackground(new RingDrawable(-90f));
        }

        if (timeCircle != null) {
            timeCircle.setBackground(new ArcParams());
        }

        datesLayout = view.findViewById(R.id.dates_lay);
        datesLayout2 = view.findViewById(R.id.dates_lay_2);

        // Tablets get a larger clock (35 sp) and AM/PM label (22 sp).
        if (context.getResources().getBoolean(R.bool.isTablet)) {
            timeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 35);
            amPmText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        }

        // Both date strips share one LayoutParams whose height is 8% of the screen height in
        // integer math. For example, a 2000 px tall screen gives 160 px.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, screenHeight * 8 / 100);
        datesLayout.setLayoutParams(lp);
        datesLayout2.setLayoutParams(lp);

        // The theme and clock are applied before the timer starts, so the first frame is styled
        // and shows the right time without waiting for the first tick.
        refreshTheme();

        updateClock(context);

        updateTimer = new Timer();
        // java.util.Timer runs the task on its own background thread, first after 500 ms and then
        // every 1000 ms at a fixed rate.
        updateTimer.scheduleAtFixedRate(new SearchDebounceTask(4, this), 500, 1000);

        int color_widget_text = AppUtils.getPrimaryColor(context);
        int tickColor = AppUtils.getAccentColor(context);
        float alpha = 0.9f;
        // The battery meter's accent is the primary color at 90% alpha, and its ticks use the
        // accent color.
        batteryMeter.setAccentColor(AppUtils.adjustAlpha(alpha, color_widget_text));
        batteryMeter.setTickColor(tickColor);

        weatherLayout.setOnClickListener(new WidgetClickListener(this, 0));
        utilIconLayout.setOnClickListener(new WidgetClickListener(this, 1));

        timeLayout.setOnClickListener(new WidgetClickListener(this, 2));

        SharedPreferences prefs = MyApplication.getPrefs(context);
        // Until weather_city_fetch is set, the city is fetched first through WeatherClient with a
        // WidgetCallback. Otherwise the cached city and temperature appear at once.
        boolean cityFetched = prefs.getBoolean("weather_city_fetch", false);
        if (!cityFetched) {
            WeatherClient.fetchCity(context, new WidgetCallback(this, 1));
        } else {

            cityText.setText(AppUtils.getCityName(context));

            String tempStr = MyApplication.getPrefs(context).getString(
                            "weather_temp_text",
                            "!"
            );

            // A cached "21//°c" splits into "21" and "°c". The default "!" gives one part, so the
            // else branch shows "!" and starts a new weather fetch.
            String[] parts = tempStr.split("//");

            if (parts.length > 1) {
                tempText.setText(parts[0]);
                tempUnitText.setText(parts[1]);

                String iconUrl = MyApplication.getPrefs(context).getString("weather_icon_url","");

                loadWeatherIcon(context, iconUrl);

            } else {
                tempText.setText("!");
                AppUtils.getCityName(context);
                loadCityName(context);
            }

        }

        // Posts a BackgroundTask2 on a Handler bound to the current thread, to run 3 seconds
        // later.
        new Handler().postDelayed(new BackgroundTask2(21, this), 3000);

        startClockSpin(context);
        return view;
    }

    @Override
    public final void onPause() {
        super.onPause();
        paused = true;
        if (updateTimer != null) updateTimer.cancel();
        try {
            // Any exception from unregistering is printed, and the pause still completes.
            LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(themeReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onStop() {
        // The labels are reset before the stop, so the next start begins from labels at rest.
        resetDayViews();
        super.onStop();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // onPause cancelled the ticks and dropped the theme receiver; a resume after a pause
        // starts both again (a cancelled Timer cannot be reused).
        if (paused) {
            paused = false;
            LocalBroadcastManager.getInstance(requireContext())
                    .registerReceiver(themeReceiver, new IntentFilter("apply_theme_widget"));
            if (updateTimer != null) updateTimer.cancel();
            updateTimer = new Timer();
            updateTimer.scheduleAtFixedRate(new SearchDebounceTask(4, this), 500, 1000);
        }
        // Builds seven dates, from three days back to three days ahead. Today uses the full day
        // name (EEEE) and the others the short name (EEE), both in the default locale.
        Calendar calendar = Calendar.getInstance();
        Calendar calendarYesterday = Calendar.getInstance();
        Calendar calendarPreYesterday1 = Calendar.getInstance();
        Calendar calendarTomorrow = Calendar.getInstance();
        Calendar calendarTomorrow2 = Calendar.getInstance();
        Calendar calendarPreYesterday3 = Calendar.getInstance();
        Calendar calendarTomorrow3 = Calendar.getInstance();

        Date today = calendar.getTime();
        calendarYesterday.add(Calendar.DATE, -1);
        calendarPreYesterday1.add(Calendar.DATE, -2);
        calendarPreYesterday3.add(Calendar.DATE, -3);

        calendarTomorrow.add(Calendar.DATE, +1);
        calendarTomorrow2.add(Calendar.DATE, +2);
        calendarTomorrow3.add(Calendar.DATE, +3);

        Date yesterday = calendarYesterday.getTime();
        Date preYesterday = calendarPreYesterday1.getTime();
        Date tomorrow = calendarTomorrow.getTime();
        Date dayAfterTomorrow = calendarTomorrow2.getTime();

        Date preYes = calendarPreYesterday3.getTime();
        Date tomorrow1 = calendarTomorrow3.getTime();

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEEE");
        String todayStr = simpleDateFormat.format(today.getTime());
        simpleDateFormat = new SimpleDateFormat("EEE");
        String yesterdayStr = simpleDateFormat.format(yesterday.getTime());
        String preYesterdayStr1 = simpleDateFormat.format(preYesterday.getTime());
        String tomorrowStr = simpleDateFormat.format(tomorrow.getTime());
        String dayAfterTomorrowStr = simpleDateFormat.format(dayAfterTomorrow.getTime());
        String preYesStr = simpleDateFormat.format(preYes.getTime());
        String tomorrow1Str = simpleDateFormat.format(tomorrow1.getTime());

        SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE");
        String dayOfWeek = dateFormat.format(today.getTime());
        String dayOfMonth = (String) DateFormat.format("dd", today);
        String monthName = (String) DateFormat.format("MMMM", today);
        String currentYear = String.valueOf(calendar.get(Calendar.YEAR));
        dateText.setGravity(Gravity.CENTER);

        // The date line shows the month name and a two-digit day, for example "March 05".
        dateText.setText(monthName + " " + dayOfMonth);

        ArrayList arrayList = new ArrayList();
        arrayList.add(preYesStr);
        arrayList.add(preYesterdayStr1);
        arrayList.add(yesterdayStr);
        arrayList.add(todayStr);
        arrayList.add(tomorrowStr);
        arrayList.add(dayAfterTomorrowStr);
        arrayList.add(tomorrow1Str);

        // The strip is rebuilt on every resume, so the old labels and dayViews are cleared first.
        datesLayout.removeAllViews();

        datesLayout.setOnClickListener(new WidgetClickListener(this, 3));

        dayViews.clear();

        LinearLayout container = (LinearLayout) datesLayout;

        // Spacers of weight 0.8 sit at both ends. With today at weight 2 and the six other days at
        // 1, the row totals 0.8 + 6 + 2 + 0.8 = 9.6, so today gets about 21% of the width.
        View start = new View(context);
        LinearLayout.LayoutParams startParams =
                new LinearLayout.LayoutParams(0,
                        1,
                        0.8f);
        start.setLayoutParams(startParams);
        container.addView(start);

        for (int i = 0; i < arrayList.size(); i++) {
            String dayName = (String) arrayList.get(i);
            TextView dayText = new TextView(context);

            dayText.setText(dayName);

            dayText.setTypeface(AppUtils.getTypeface(context));

            dayText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            dayText.setGravity(Gravity.CENTER);
            dayText.setSingleLine(true);

            float weight = (i == 3) ?
                    2.0f : 1.0f;

            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, weight);
            // The vertical margins are 1% of the screen width, for example 10 px on a 1080 px wide
            // screen.
            params.setMargins(0, screenWidth / 100, 0, screenWidth / 100);
            dayText.setLayoutParams(params);

            container.addView(dayText);
            dayViews.add(dayText);

            // Index 3 is today: accent color at 16 sp. The other days fade and shrink with
            // distance from it: 14 sp at 0.8 alpha next to today, 12 sp at 0.7, and 10 sp at 0.5
            // at the ends.
            if (i == 3) {

                dayText.setTextColor(AppUtils.getAccentColor(context));
                dayText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                dayText.setShadowLayer(15f, 0, 0, AppUtils.getAccentColor(context));
            } else {

                dayText.setTextColor(Color.parseColor("#99efefef"));
                dayText.setShadowLayer(15f, 0, 0, AppUtils.getAccentColor(context));
            }

            if (i == 0 || i == 6) {
                dayText.setAlpha(0.5f);
                dayText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            }

            if (i == 1 || i == 5) {
                dayText.setAlpha(0.7f);
                dayText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            }

            if (i == 2 || i == 4) {
                dayText.setAlpha(0.8f);
                dayText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            }

        }

        View end = new View(context);
        LinearLayout.LayoutParams endParams =
                new LinearLayout.LayoutParams(0,
                        1,
                        0.8f);
        end.setLayoutParams(endParams);
        container.addView(end);

        if (animationPending) {
            animationPending = false;

            // This needs all seven labels. After they are reset, a WidgetCallback is posted to the
            // strip's message queue instead of running at once.
            if (datesLayout != null && dayViews.size() >= 7) {
                resetDayViews();

                LinearLayout container1 = (LinearLayout) datesLayout;

                container1.post(new WidgetCallback(this, 0));
            }
        }

        updateClock(context);

        refreshCounter++;
        if (refreshCounter > 10) {
            refreshCounter = 0;
            AppUtils.getCityName(context);
            loadCityName(context);
        }

        // On resume, the theme is refreshed only for an active custom theme. refreshTheme still
        // skips loading images whose name matches lastThemeName.
        String activeTheme = AppUtils.getThemeName(context);
        boolean hasCustomTheme = (activeTheme != null &&
                !activeTheme.equals("default") &&
                !activeTheme.equals("default_theme"));

        if (hasCustomTheme && ThemeManager.getInstance(context).isCustomThemeActive()) {
            refreshTheme();

        }

    }

    @Override
    public final void onStart() {
        super.onStart();
        // Re-arms the date-strip callback for the next onResume.
        animationPending = true;
    }

    /**
     * Starts rotate_anim on the time circle when the clockAnim preference is on (default true),
     * and clears any running animation when it is off. Does nothing before the circle is bound.
     */
    public static void startClockSpin(Context context) {
        if (timeCircle != null) {

            boolean isEnable = MyApplication.getPrefs(context)
                    .getBoolean("clockAnim", true);

            if (isEnable) {

                Animation spin = AnimationUtils.loadAnimation(
                        context,
                        R.anim.rotate_anim
                );

                // Without fill-after, the circle goes back to its start pose when the animation
                // ends.
                spin.setFillAfter(false);
                spin.setInterpolator(new LinearInterpolator());
                timeCircle.startAnimation(spin);

            } else {

                timeCircle.clearAnimation();
            }
        }
    }

    public static void loadCityName(Context context) {
        // Starts WeatherClient.fetchWeather with "en" and a ContextEndAction, but only while the
        // clock view is bound and a context is given.
        if (timeText != null && context != null) {
            WeatherClient.fetchWeather(new ContextEndAction(
                    context, '\0'), context, "en");
        }
    }

    /** A failed weather fetch: the cached temperature stays on show; "!" only when none is cached. */
    public static void showWeatherError(Context context) {
        // A cached reading such as "21//°c" splits into two parts and stays on screen. The default
        // "!" splits into one part. With a null context the cache cannot be read, so "!" is shown.
        if (tempText != null && (context == null
                || MyApplication.getPrefs(context).getString("weather_temp_text", "!").split("//").length < 2)) {
            tempText.setText("!");
        }
    }

    public static void loadWeatherIcon(Context context, String address) {
        // A null or blank address hides the icon rather than leaving an old image. Glide loads
        // through the application context, so the request follows the application's lifecycle
        // rather than this fragment's.
        if (weatherIcon != null && context != null) {

            if (address != null && !address.trim().isEmpty()) {

                weatherIcon.setVisibility(View.VISIBLE);

                com.bumptech.glide.Glide.with(context.getApplicationContext())
                        .load(address)
                        .into(weatherIcon);

            } else {

                weatherIcon.setVisibility(View.GONE);
            }
        }
    }


    /**
     * With hide true and HomeFragment.swipeCatcher present, the swipe catcher animates from
     * timeLayout and the clock views fade out. The ContextEndAction runs when the 250 ms date fade
     * ends, before the 300 ms circle fade finishes. With no swipe catcher, only the popups are
     * dismissed. hide false fades each bound view back in over 300 ms.
     */
    public static void fadeWeatherViews(final Context context, boolean hide) {
        if (hide) {
            PopupHolder.dismissAll();
            if (HomeFragment.swipeCatcher != null) {
                HomeFragment.animateSwipeCatcher(HomeFragment.swipeCatcher, timeLayout, true, null, 30f);
                timeText.animate().alpha(0.0f).setDuration(250);
                amPmText.animate().alpha(0.0f).setDuration(250);
                timeCircle.animate().alpha(0.0f).setDuration(300);
                dateText.animate().withEndAction(new ContextEndAction(context, 2)).alpha(0.0f).setDuration(250);
                return;
            }
            return;
        }
        PopupHolder.dismissAll();
        if (HomeFragment.swipeCatcher != null && timeLayout != null) {
            HomeFragment.animateSwipeCatcher(HomeFragment.swipeCatcher, timeLayout, false, null, 30f);
        }
        if (timeCircle != null) {
            timeCircle.animate().alpha(1.0f).setDuration(300);
        }
        if (timeText != null) {
            timeText.animate().alpha(1.0f).setDuration(300);
        }
        if (amPmText != null) {
            amPmText.animate().alpha(1.0f).setDuration(300);
        }
        if (dateText != null) {
            dateText.animate().alpha(1.0f).setDuration(300);
        }
    }

    /**
     * Follows the same pattern as fadeWeatherViews, with the swipe catcher animating from
     * cityText. Time, AM/PM, the utility icon and the weather area fade over 250 ms, and a
     * ContextEndAction with index 1 runs when the weather fade ends.
     */
    public static void fadeCityViews(final Context context, boolean hide) {
        if (hide) {
            PopupHolder.dismissAll();
            if (HomeFragment.swipeCatcher != null) {
                HomeFragment.animateSwipeCatcher(HomeFragment.swipeCatcher, cityText, true, null, 30f);
                timeText.animate().alpha(0.0f).setDuration(250);
                amPmText.animate().alpha(0.0f).setDuration(250);
                utilIconLayout.animate().alpha(0.0f).setDuration(250);
                weatherLayout.animate().withEndAction(new ContextEndAction(context, 1)).alpha(0.0f).setDuration(250);
                return;
            }
            return;
        }
        PopupHolder.dismissAll();
        if (HomeFragment.swipeCatcher != null && cityText != null) {
            HomeFragment.animateSwipeCatcher(HomeFragment.swipeCatcher, cityText, false, null, 30f);
        }
        if (timeText != null) {
            timeText.animate().alpha(1.0f).setDuration(250);
        }
        if (amPmText != null) {
            amPmText.animate().alpha(1.0f).setDuration(250);
        }
        if (utilIconLayout != null) {
            utilIconLayout.animate().alpha(1.0f).setDuration(250);
        }
        if (weatherLayout != null) {
            weatherLayout.animate().alpha(1.0f).setDuration(250);
        }
    }

    /**
     * First reapplies the text style and battery level. Then it either loads a custom theme's
     * images, only when the theme name changed, or installs tinted default backgrounds. A custom
     * theme name without an active custom theme in ThemeManager changes no backgrounds.
     */
    public final void refreshTheme() {
        Typeface typefaceBold = AppUtils.getTypeface(context);
        Color.parseColor("#99efefef");
        int color_widget_text = AppUtils.getAccentColor(context);

        AppUtils.applyTextStyle(context, timeText);
        AppUtils.applyTextStyle(context, tempText);
        AppUtils.applyTextStyle(context, tempUnitText);
        AppUtils.applyTextStyle(context, batteryPercentText);
        AppUtils.applyTextStyle(context, dateText);
        AppUtils.applyTextStyle(context, cityText);
        AppUtils.applyTextStyle(context, amPmText);

        if (batteryMeter != null) {
            BatteryManager bm = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
            int currentLevel = bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
            // Unsupported (Integer.MIN_VALUE or 0 by target SDK): the last ACTION_BATTERY_CHANGED level.
            if (currentLevel <= 0) currentLevel = BatteryReceiver.level;
            // Only a level of zero or more is shown. The label is the battery_str string, a space,
            // and the level with "%", for example "... 87%".
            if (currentLevel >= 0) {
                batteryMeter.setLevel(currentLevel);
                batteryMeter.setCharging(BatteryReceiver.charging);
                batteryPercentText.setText(context.getString(R.string.battery_str) + " " + currentLevel + "%");
            }
        }

        String activeTheme = AppUtils.getThemeName(context);
        boolean hasCustomTheme = (activeTheme != null &&
                !activeTheme.equals("default") &&
                !activeTheme.equals("default_theme"));

        if (hasCustomTheme && ThemeManager.getInstance(context).isCustomThemeActive()) {

            // lastThemeName is cleared with each new view, so a new view always loads the
            // assets once.
            if (activeTheme == null || !activeTheme.equals(lastThemeName)) {
                lastThemeName = activeTheme;
                // Each asset is optional, and a null asset leaves that view's current background.
                Theme.ThemeAssets assets = ThemeManager.getInstance(context).getCurrentTheme().assets;

                if (assets.widgetLegacyTimeBg != null) {
                    ThemeManager.loadImageToBackground(context, assets.widgetLegacyTimeBg, timeLayout);
                }
                if (assets.widgetLegacyTimeCircle != null) {
                    ThemeManager.loadImageToBackground(context, assets.widgetLegacyTimeCircle, timeCircle);
                }
                if (assets.widgetLegacyDateBg != null) {
                    ThemeManager.loadImageToBackground(context, assets.widgetLegacyDateBg, datesLayout);
                }
                if (assets.widgetLegacyWeatherBg != null) {
                    ThemeManager.loadImageToBackground(context, assets.widgetLegacyWeatherBg, weatherLayout);
                }
                if (assets.widgetLegacyMainBg != null && mainBackground != null) {
                    ThemeManager.loadImage(context, assets.widgetLegacyMainBg, mainBackground);
                }
            }

        } else if (!hasCustomTheme) {

            // The strip backgrounds are new drawables colored with the primary and accent colors
            // at 60% alpha. lastThemeName is cleared, so a later switch to a custom theme reloads
            // its images.
            float alpha = 0.6f;
            lastThemeName = null;

            if (datesLayout != null) datesLayout.setBackground(new PathParams(AppUtils.adjustAlpha(alpha, AppUtils.getPrimaryColor(context))));
            if (datesLayout2 != null)
                datesLayout2.setBackground(new TintedPanelDrawable(AppUtils.adjustAlpha(alpha, AppUtils.getAccentColor(context))));

            // Multiply tints whatever background the time views currently hold with the theme
            // colors.
            if (timeLayout != null && timeLayout.getBackground() != null) {
                timeLayout.getBackground()
                        .setColorFilter(AppUtils.getPrimaryColor(context), PorterDuff.Mode.MULTIPLY);
            }
            if (timeCircle != null && timeCircle.getBackground() != null) {
                timeCircle.getBackground()
                        .setColorFilter(AppUtils.getAccentColor(context), PorterDuff.Mode.MULTIPLY);
            }

            // Clears anything a custom theme loaded into the main background and image.
            if (mainLayout != null) {
                mainLayout.setBackground(null);
            }

            if (mainBackground != null) {
                mainBackground.setImageDrawable(null);
            }
        }
    }

    /**
     * Re-reads the 12/24-hour setting on every call. It does nothing without a bound timeText or
     * with a null context.
     */
    public static void updateClock(Context context) {
        if (timeText == null) return;

        if (context != null) {
            if (AppUtils.is12HourFormat(context)) {
                use24HourFormat = false;
            } else {
                use24HourFormat = true;
            }

            if (timeText != null) {
                currentTime = Calendar.getInstance();

                // 24-hour format uses zero-padded HH:mm, for example "09:05", with the AM/PM label
                // hidden.
                if (use24HourFormat) {
                    if (timeText != null) {
                        int hour24 = currentTime.get(Calendar.HOUR_OF_DAY);
                        int minute = currentTime.get(Calendar.MINUTE);
                        int s = currentTime.get(Calendar.AM_PM);
                        StringBuilder strbuff = new StringBuilder("");

                        if (hour24 < 10) {
                            strbuff.append("0").append(hour24);
                        } else {
                            strbuff.append(hour24);
                        }
                        if (minute < 10) {
                            strbuff.append(":0").append(minute);
                        } else {
                            strbuff.append(":").append(minute);
                        }

                        timeText.setText(strbuff);
                        if (amPmText != null) {
                            amPmText.setVisibility(View.GONE);
                        }
                    }
                } else {
                    if (timeText != null) {
                        StringBuilder strbuff = new StringBuilder("");
                        // Calendar.HOUR is 0 at noon and midnight, which the clock shows as 12.
                        int hour12 = currentTime.get(Calendar.HOUR) == 0 ? 12 : currentTime.get(Calendar.HOUR);
                        int minute = currentTime.get(Calendar.MINUTE);
                        int s = currentTime.get(Calendar.AM_PM);

                        // The 12-hour hour is zero-padded too, so 1:07 PM shows "01:07" with the
                        // PM label visible.
                        if (hour12 < 10) {
                            strbuff.append("0").append(hour12);
                        } else {
                            strbuff.append(hour12);
                        }
                        if (minute < 10) {
                            strbuff.append(":0").append(minute);
                        } else {
                            strbuff.append(":").append(minute);
                        }
                        if (amPmText != null) {
                            amPmText.setVisibility(View.VISIBLE);
                        }

                        // AM_PM is 1 (Calendar.PM) after noon and 0 (Calendar.AM) before it.
                        if (s == 1) {
                            if (amPmText != null) {
                                amPmText.setText(context.getString(R.string.clock_pm_label));
                            }
                        } else {
                            if (amPmText != null) {
                                amPmText.setText(context.getString(R.string.clock_am_label));
                            }
                        }

                        timeText.setText(strbuff);
                    }
                }
            }
        }
    }
}
