/*
 * Runs one of many small deferred jobs, chosen by the integer type fixed at construction, with
 * owner as the object acted on and argument as its payload. Each case casts both fields to the
 * classes it expects, so a mismatched pairing fails with ClassCastException only when run()
 * executes. The weather cases parse a JSON response and push temperature, location and icon data
 * into views and preferences. The app-list case queries every user profile, sorts and groups the
 * launchable activities, and posts the result to the panel view. Other cases refresh views, swap
 * video surfaces, send an install report over HTTP, throttle an action or release a lock after
 * running a task.
 */
package unnamed;

import android.app.job.JobParameters;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.InstallSourceInfo;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ShortcutInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.os.UserHandle;
import android.os.UserManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import zennotec.launcher.jarvis.MainActivity;
import zennotec.launcher.jarvis.MyApplication;
import zennotec.launcher.jarvis.NewBillingPage;
import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.activities.ParallaxPreviewActivity;
import zennotec.launcher.jarvis.activities.StaticWallpaperPreviewActivity;
import zennotec.launcher.jarvis.diyfragments.IconPackActivity2;
import zennotec.launcher.jarvis.fragments.StaticWallpaperFragment;
import zennotec.launcher.jarvis.fragments.WallpaperAdapter;
import zennotec.launcher.jarvis.homepage.JarvisHomeFragment;
import zennotec.launcher.jarvis.hud.HudMonthGridView;
import zennotec.launcher.jarvis.jarviswidgets.CurvedScaleSeekBar;
import zennotec.launcher.jarvis.media.MediaWidgetActivity;
import zennotec.launcher.jarvis.news.NewsActivity;
import zennotec.launcher.jarvis.settings.HomeScreenSettingsActivity;
import zennotec.launcher.jarvis.settings.LiveWallpaperPreview;
import zennotec.launcher.jarvis.settings.ThemePreviewActivity;
import zennotec.launcher.jarvis.themes.ThemeManager;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.firebase.messaging.ImageDownload;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Consumer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instances never change after construction, so one object can be posted or queued and run later
 * with the same owner, type and argument.
 */
public final class UiTaskRunner implements Runnable {
    /**
     * Selects the case in run(); values 0 to 28 have their own cases, and every other value falls
     * through to the default branch.
     */
    public final int type;
    /**
     * The object each case works on; its runtime class must match the cast in the chosen case, for
     * example HudMonthGridView for type 1.
     */
    public final Object owner;
    /**
     * Per-case payload such as a JSON string, a Context, a View, a List or a SurfaceTexture; its
     * meaning depends entirely on type.
     */
    public final Object argument;

    /**
     * Parameters come in the order owner, type, argument, which differs from the field order, so
     * callers must not swap owner and type.
     */
    public UiTaskRunner(Object owner, int type, Object argument) {
        this.type = type;
        this.owner = owner;
        this.argument = argument;
    }

    /**
     * Handles type 20: the widget is read from the weakRef field of a WeakReferenceHolder owner.
     * Any exception, including a missing JSON key, is printed and the remaining steps are skipped,
     * so an update can stop halfway; for example the icon URL may already be saved while the
     * temperature is not.
     */
    private final void applyCurrentWeather() {
        JarvisWeatherWidget jarvisWeatherWidget = (JarvisWeatherWidget) ((WeakReferenceHolder) this.owner).weakRef;
        // The widget is checked with isAlive() before any view or preference is touched, so a
        // response arriving after teardown does nothing.
        if (!jarvisWeatherWidget.isAlive()) {
            return;
        }
        try {
            // The argument must be the raw response text; a parse failure lands in the catch block
            // below.
            JSONObject root = new JSONObject((String) this.argument);
            JSONObject current = root.getJSONObject("current");
            JSONObject location = root.getJSONObject("location");
            String city = location.getString("name");
            // Country is optional and becomes an empty string when absent, whereas a missing city
            // name throws and aborts the update.
            String countryName = location.optString("country", "");
            // The int cast truncates toward zero, so 21.7 becomes 21 and -3.8 becomes -3.
            int tempC = (int) current.getDouble("temp_c");
            int tempF = (int) current.getDouble("temp_f");
            String iconUrl = "https:" + current.getJSONObject("condition").getString("icon");
            // The icon URL is persisted before the icon view is updated, so a later read of the
            // saved URL matches what is shown.
            AppUtils.saveWeatherIconUrl(jarvisWeatherWidget.context, iconUrl);
            jarvisWeatherWidget.applyWeatherIcon(iconUrl);
            Calendar calendar = Calendar.getInstance();
            // The stored stamp uses a 24-hour clock.
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);
            Context context = jarvisWeatherWidget.context;
            StringBuilder sb = new StringBuilder();
            // Single-digit values get a leading zero, so 7 o'clock and minute 5 produce the stamp
            // 07:05, while 14:30 is appended unchanged.
            sb.append(hour < 10 ? "0".concat(String.valueOf(hour)) : Integer.valueOf(hour));
            sb.append(':');
            sb.append(minute < 10 ? "0".concat(String.valueOf(minute)) : Integer.valueOf(minute));
            // Case 6 writes the same preference key in the same HH:mm format, so both paths share
            // one "last updated" stamp.
            MyApplication.getPrefs(context).edit().putString("last_update_weather_time", sb.toString()).apply();
            AppUtils.saveWeatherCity(jarvisWeatherWidget.context, city);
            AppUtils.saveWeatherCountry(jarvisWeatherWidget.context, countryName);
            // The unit setting is read once and applied to both the displayed text and the stored
            // value, so they cannot disagree within one update.
            boolean isCelsius = AppUtils.isCelsius(jarvisWeatherWidget.context);
            int temperature = isCelsius ? tempC : tempF;
            String unit = isCelsius ? "°c" : "°f";
            jarvisWeatherWidget.tempText.setText(String.valueOf(temperature));
            jarvisWeatherWidget.unitText.setText(unit);
            // Stored as number, two slashes, unit; a reading of 21 in Celsius is saved as 21//°c.
            AppUtils.saveWeatherTemperature(jarvisWeatherWidget.context, temperature + "//" + unit);
            // City text is set last, so any failure above leaves the previously shown city in
            // place.
            jarvisWeatherWidget.locationText.setText(city);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles type 28 for the detailed weather view. Only JSONException is caught here; any other
     * runtime exception leaves this method and run().
     */
    private final void applyDetailedWeather() {
        DetailWeatherView weatherView = ((DetailWeatherHolder) this.owner).view;
        // getClass() acts as a null check: a missing view throws NullPointerException before any
        // parsing starts.
        weatherView.getClass();
        try {
            JSONObject root = new JSONObject((String) this.argument);
            // The parsed object is kept on the view before any field is read, so lastResponse
            // holds the new response even if a later step fails.
            weatherView.lastResponse = root;
            JSONObject location = root.getJSONObject("location");
            String city = location.getString("name");
            String countryName = location.optString("country", "");
            double latitude = location.getDouble("lat");
            double longitude = location.getDouble("lon");
            String countryCode = WeatherUtils.toCountryCode(countryName);
            // Shows city and derived country code joined by a comma; the code comes from
            // toCountryCode applied to the possibly empty country name.
            weatherView.cityText.setText(city + ", " + countryCode);
            // Southern and western values take S and W, so -9.13 shows as "9.13° W".
            weatherView.coordsText.setText(Math.abs(latitude) + (latitude < 0 ? "° S, " : "° N, ")
                    + Math.abs(longitude) + (longitude < 0 ? "° W" : "° E"));
            JSONObject current = root.getJSONObject("current");
            double tempC = current.getDouble("temp_c");
            double tempF = current.getDouble("temp_f");
            JSONObject condition = current.getJSONObject("condition");
            String text = condition.getString("text");
            String iconUrl = "https:" + condition.getString("icon");
            // Wind and humidity default to 0 when absent, whereas temperature and condition are
            // required and throw if missing.
            double windKph = current.optDouble("wind_kph", 0.0d);
            int humidity = current.optInt("humidity", 0);
            if (AppUtils.isCelsius(weatherView.context)) {
                // Only the temperature follows the unit setting; the degree sign carries no letter
                // here, unlike the widget in case 20.
                weatherView.tempText.setText((int) tempC + "°");
            } else {
                weatherView.tempText.setText((int) tempF + "°");
            }
            weatherView.conditionText.setText(text);
            // Wind is always shown in km/h truncated to an int, e.g. 12.9 becomes "12 KM/h",
            // whichever temperature unit is chosen.
            weatherView.windText.setText(((int) windKph) + " KM/h");
            weatherView.humidityText.setText(humidity + "%");
            // The icon is loaded with Glide only while the view still has a host context;
            // otherwise the previous icon stays.
            if (weatherView.getHostContext() != null) {
                com.bumptech.glide.Glide.with(weatherView).load(iconUrl).into(weatherView.iconView);
            }
            // Air quality is optional; pm2_5 defaults to 0 before conversion by toAqiIndex, and
            // the bar and label are each updated only if present.
            if (current.has("air_quality")) {
                int aqiIndex = WeatherUtils.toAqiIndex(current.getJSONObject("air_quality").optDouble("pm2_5", 0.0d));
                CurvedScaleSeekBar curvedScaleSeekBar = weatherView.aqiBar;
                if (curvedScaleSeekBar != null) {
                    curvedScaleSeekBar.setValue(aqiIndex);
                }
                TextView aqiLabel = weatherView.aqiLabel;
                if (aqiLabel != null) {
                    aqiLabel.setText(weatherView.context.getString(R.string.aqi_prefix) + aqiIndex);
                }
            }
            JSONObject forecast = root.getJSONObject("forecast");
            // Sunrise and sunset come from the first forecast day; an empty forecastday array
            // throws JSONException, which skips all forecast updates.
            JSONObject astro = forecast.getJSONArray("forecastday").getJSONObject(0).getJSONObject("astro");
            String sunrise = astro.getString("sunrise");
            String sunset = astro.getString("sunset");
            // Uppercasing turns a value such as 06:12 am into 06:12 AM.
            weatherView.sunriseText.setText(sunrise.toUpperCase());
            weatherView.sunsetText.setText(sunset.toUpperCase());
            JSONArray forecastDays = forecast.getJSONArray("forecastday");
            // Entries 1 and 2 fill the two forecast slots; with only two days in the array,
            // forecastText2 keeps its old text.
            if (forecastDays.length() > 1) {
                JSONObject day = forecastDays.getJSONObject(1);
                // The epoch becomes a day name through formatDayName, and the daily maximum is
                // truncated, so maxtemp_c 24.6 shows as the day name followed by 24°.
                long epoch = day.getLong("date_epoch");
                double maxC = day.getJSONObject("day").getDouble("maxtemp_c");
                double maxF = day.getJSONObject("day").getDouble("maxtemp_f");
                String dayName = WeatherUtils.formatDayName(epoch);
                if (AppUtils.isCelsius(weatherView.context)) {
                    weatherView.forecastText1.setText(dayName + " " + ((int) maxC) + "°");
                } else {
                    weatherView.forecastText1.setText(dayName + " " + ((int) maxF) + "°");
                }
            }
            if (forecastDays.length() > 2) {
                JSONObject day = forecastDays.getJSONObject(2);
                long epoch = day.getLong("date_epoch");
                double maxC = day.getJSONObject("day").getDouble("maxtemp_c");
                double maxF = day.getJSONObject("day").getDouble("maxtemp_f");
                String dayName = WeatherUtils.formatDayName(epoch);
                if (AppUtils.isCelsius(weatherView.context)) {
                    weatherView.forecastText2.setText(dayName + " " + ((int) maxC) + "°");
                } else {
                    weatherView.forecastText2.setText(dayName + " " + ((int) maxF) + "°");
                }
            }
        } catch (JSONException e) {
            Log.e("TimeWeatherNew", "JSON Parse Error", e);
        }
    }

    /**
     * Handles type 18: argument is a Context and the owner only has to be an AppEntry. Launchable
     * activities from every user profile become AppEntry items, hidden packages are dropped, the
     * list is sorted and grouped into sections, and a FilterLoadTask carrying both lists is posted
     * to the panel view. All work before that post runs on whatever thread calls run().
     */
    private final void loadAppList() {
        ((AppEntry) this.owner).getClass();
        // The shared loading flag is cleared first, so it is already false on every early return
        // below.
        AppEntry.loading.set(false);
        Context context = (Context) this.argument;
        boolean uscaleIcons = AppUtils.shouldHideIcons(context);
        SharedPreferences prefs = MyApplication.getPrefs(context);
        boolean iconSyncMode = prefs.getBoolean("icon_sync_mode", false);
        boolean roundIcons = AppUtils.shouldRoundIcons(context);
        // The cache is cleared before the new list is built, so nothing from a previous load is
        // mixed in.
        AppUtils.clearCache(context);

        ArrayList<AppEntry> allLoadedApps = new ArrayList<>();

        AppUtils.prepareLaunchers(context);

        LauncherApps launcherApps = (LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE);
        UserManager userManager = (UserManager) context.getSystemService(Context.USER_SERVICE);

        // Both services are required; if either is missing the method returns without posting
        // anything, so the panel keeps its old contents.
        if (launcherApps == null || userManager == null) {
            Log.e("PInfo", "LauncherApps or UserManager not available");
            return;
        }

        // Hiding works by package name, so every activity of a hidden package is dropped in every
        // profile, including clones.
        List<String> hiddenPackages = AppUtils.getHiddenApps(context);

        // getUserProfiles returns the profiles visible to the calling user, so work or clone
        // profiles are listed alongside the main one.
        List<UserHandle> profiles = userManager.getUserProfiles();
        Log.d("PInfo", "Found " + profiles.size() + " profiles");

        for (UserHandle user : profiles) {
            try {
                // A null package name asks for every launchable activity in that profile.
                List<LauncherActivityInfo> activities = launcherApps.getActivityList(null, user);
                Log.d("PInfo", "Profile " + user + " has " + activities.size() + " activities");

                for (LauncherActivityInfo info : activities) {
                    // The per-activity try lets one broken entry be skipped without losing the
                    // rest; the outer per-profile try covers failures of getActivityList itself.
                    try {
                        AppEntry appEntry = new AppEntry();

                        String label = info.getLabel().toString();
                        appEntry.label = label;
                        // The lowercase copy is the key for the alphabetical sort below.
                        appEntry.sortLabel = label.toLowerCase();
                        appEntry.packageName = info.getComponentName().getPackageName();
                        appEntry.className = info.getComponentName().getClassName();

                        // Icons are not resolved here in any icon mode
                        if (uscaleIcons) {
                            appEntry.icon = null;
                        } else if (iconSyncMode) {
                            appEntry.icon = null;
                        } else if (roundIcons) {
                            appEntry.icon = null;
                        } else {
                            appEntry.icon = null;
                        }

                        try {
                            // The install time feeds both the newest-first sort and the age
                            // buckets.
                            appEntry.firstInstall = new Date(info.getFirstInstallTime());
                            appEntry.userHandle = user;

                            // Entries from any other profile are marked: a label Maps becomes Maps
                            // (Clone) with sort key maps (clone), and the icon goes through
                            // applyCloneBadge.
                            if (!user.equals(Process.myUserHandle())) {
                                String cloneLabel = appEntry.label + " (Clone)";
                                appEntry.label = cloneLabel;
                                appEntry.sortLabel = cloneLabel.toLowerCase();
                                appEntry.icon = AppUtils.applyCloneBadge(context, appEntry.icon);
                            }

                            // Filtering runs after clone labelling, so a hidden package is dropped
                            // from every profile.
                            if (!hiddenPackages.contains(appEntry.packageName)) {
                                allLoadedApps.add(appEntry);
                            } else {
                                Log.d("PInfo", "Hidden: " + appEntry.packageName);
                            }

                        } catch (Exception e) {
                            Log.w("PInfo", "Error reading activity " +
                                    info.getComponentName().flattenToShortString(), e);
                        }
                    } catch (Exception e) {
                        Log.w("PInfo", "Error reading activity " +
                                info.getComponentName().flattenToShortString(), e);
                    }
                }
            } catch (Exception e) {
                Log.e("PInfo", "Error getting apps for profile " + user, e);
            }
        }

        SharedPreferences prefs2 = MyApplication.getPrefs(context);
        // alpha_date_list defaults to true, meaning alphabetical; false sorts newest install
        // first.
        boolean alphaMode = prefs2.getBoolean("alpha_date_list", true);

        if (alphaMode) {
            // Comparison is case-insensitive on the lowercase key; Collections.sort is stable, so
            // equal labels keep the order they were loaded in.
            Collections.sort(allLoadedApps, Comparator.comparing(
                    (AppEntry app) -> app.sortLabel,
                    String.CASE_INSENSITIVE_ORDER));
        } else {
            // Newest first by install time; entries without a date are pushed behind dated ones.
            Collections.sort(allLoadedApps, (left, right) -> {
                if (left.firstInstall == null) return 1;
                if (right.firstInstall == null) return -1;
                return right.firstInstall.compareTo(left.firstInstall);
            });
        }

        ArrayList<AppSection> tempSections = new ArrayList<>();

        // The same key with the same default as above chooses between letter sections and age
        // sections.
        if (MyApplication.getPrefs(context).getBoolean("alpha_date_list", true)) {
            // TreeMap keeps keys in natural String order, and '#' sorts before 'A', so the #
            // section always comes first.
            Map<String, ArrayList<AppEntry>> grouped =
                    new TreeMap<>();

            for (AppEntry app : allLoadedApps) {
                String label = app.label;
                // Entries with a null or empty label are left out of every section but remain in
                // allLoadedApps.
                if (label == null || label.isEmpty()) continue;

                // Anything whose uppercased first character is outside A to Z goes under #, so
                // 7zip and Émail both land there.
                char firstChar = Character.toUpperCase(label.charAt(0));
                String key = (firstChar >= 'A' && firstChar <= 'Z')
                        ? String.valueOf(firstChar)
                        : "#";

                ArrayList<AppEntry> group = grouped.get(key);
                if (group == null) {
                    group = new ArrayList<>();
                    grouped.put(key, group);
                }
                // Groups are filled in sorted-list order, so each section stays alphabetical.
                group.add(app);
            }

            for (Map.Entry<String, ArrayList<AppEntry>> entry : grouped.entrySet()) {
                tempSections.add(new AppSection(entry.getKey(), entry.getValue()));
            }

        } else {
            long now = System.currentTimeMillis();
            // One day is 86,400,000 ms; a week is seven days and a "month" is a fixed 30 days
            // (2,592,000,000 ms), not a calendar month.
            long oneDay = 24 * 60 * 60 * 1000L;
            long oneWeek = 7 * oneDay;
            long oneMonth = 30 * oneDay;

            ArrayList<AppEntry> today = new ArrayList<>();
            ArrayList<AppEntry> thisWeek = new ArrayList<>();
            ArrayList<AppEntry> thisMonth = new ArrayList<>();
            ArrayList<AppEntry> older = new ArrayList<>();
            for (AppEntry app : allLoadedApps) {
                Date first = app.firstInstall;
                if (first == null) {
                    older.add(app);
                    continue;
                }

                // All ages are measured from the single timestamp captured above, so bucket
                // borders are the same for every entry.
                long ageMillis = now - first.getTime();

                // Borders are inclusive: an age of exactly 24 h counts as today, 3 days as this
                // week, 10 days as this month and 45 days as older; an install time in the future
                // gives a negative age and counts as today.
                if (ageMillis <= oneDay)
                    today.add(app);

                else if (ageMillis <= oneWeek)
                    thisWeek.add(app);

                else if (ageMillis <= oneMonth)
                    thisMonth.add(app);

                else
                    older.add(app);
            }

            // Empty buckets are omitted and the rest always appear in the order today, this week,
            // this month, older, with titles from string resources.
            if (!today.isEmpty()) {
                tempSections.add(new AppSection(
                        context.getString(R.string.today),
                        today));
            }

            if (!thisWeek.isEmpty()) {
                tempSections.add(new AppSection(
                        context.getString(R.string.this_week),
                        thisWeek));
            }

            if (!thisMonth.isEmpty()) {
                tempSections.add(new AppSection(
                        context.getString(R.string.this_month),
                        thisMonth));
            }

            if (!older.isEmpty()) {
                tempSections.add(new AppSection(
                        context.getString(R.string.older),
                        older));
            }
        }

        // The target view and layout come from static fields on AppRegistry; if the view is null
        // the computed lists are discarded.
        View targetLayout = AppRegistry.panelView;
        RelativeLayout panelLayout = AppRegistry.panelLayout;

        if (targetLayout == null) {
            Log.w("PInfo", "mainLay is null, aborting UI update");
            return;
        }

        // View.post queues the task on the UI thread, where FilterLoadTask receives the flat list,
        // the sections and both layouts.
        targetLayout.post(new FilterLoadTask(
                allLoadedApps,
                tempSections,
                targetLayout,
                panelLayout,
                context,
                4));
    }


    // Runs the deferred task selected by type
    @Override
    public final void run() {
        // Each case casts owner and argument to its own types and returns straight after its work.
        switch (this.type) {
            case 0: {
                // Type 0: focus an EditText and raise the soft keyboard if it is not already
                // showing.
                HomeScreenSettingsActivity settingsActivity = (HomeScreenSettingsActivity) this.owner;
                EditText editText = (EditText) this.argument;
                int i = HomeScreenSettingsActivity.NONE;
                settingsActivity.getClass();
                // Focus moves first, so the field is focused even when the keyboard is already
                // visible and the method returns early.
                editText.requestFocus();
                if (KeyboardInfo.isKeyboardVisible(settingsActivity)) {
                    return;
                }
                // "input_method" is the Context.INPUT_METHOD_SERVICE name.
                InputMethodManager inputMethodManager = (InputMethodManager) settingsActivity.getSystemService("input_method");
                if (inputMethodManager != null) {
                    // Flag value 1 is InputMethodManager.SHOW_IMPLICIT.
                    inputMethodManager.showSoftInput(editText, 1);
                    return;
                }
                return;
            }
            case 1: {
                // Type 1: switch the month grid to a new YearMonth, redraw it, notify the optional
                // listener and fade the view to full opacity over 150 ms.
                HudMonthGridView hudMonthGridView = (HudMonthGridView) this.owner;
                YearMonth month = (YearMonth) this.argument;
                // The month is stored before invalidate() and the callback, so both the next draw
                // and the listener see the new value.
                hudMonthGridView.shownMonth = month;
                hudMonthGridView.invalidate();
                Consumer<YearMonth> consumer = hudMonthGridView.onMonthChanged;
                if (consumer != null) {
                    consumer.accept(hudMonthGridView.shownMonth);
                }
                hudMonthGridView.animate().alpha(1f).setDuration(150L).start();
                return;
            }
            case 2: {
                // Type 2: rebuild the icon pack list from a List of ResolveInfo.
                IconPackActivity2 iconPackActivity2 = (IconPackActivity2) this.owner;
                List resolves = (List) this.argument;
                String[] packKeys = IconPackActivity2.packKeys;
                // Nothing is built once the activity is finishing.
                if (iconPackActivity2.isFinishing()) {
                    return;
                }
                // Rows and the radio map are cleared first, so running this again does not
                // duplicate rows.
                iconPackActivity2.rowContainer.removeAllViews();
                iconPackActivity2.rowViews.clear();
                PackageManager packageManager = iconPackActivity2.activity.getPackageManager();
                Typeface loadTypeface = AppUtils.getTypeface(iconPackActivity2.activity);
                LayoutInflater inflater = LayoutInflater.from(iconPackActivity2.activity);
                for (int x = 0; x < resolves.size(); x++) {
                    ResolveInfo resolveInfo = (ResolveInfo) resolves.get(x);
                    ActivityInfo activityInfo = resolveInfo.activityInfo;
                    if (activityInfo != null) {
                        String packageName = activityInfo.packageName;
                        CharSequence loadLabel = resolveInfo.loadLabel(packageManager);
                        // The package name stands in as the label when loadLabel returns null.
                        String label = loadLabel != null ? loadLabel.toString() : packageName;
                        View row = inflater.inflate(R.layout.item_icon_pack_row, iconPackActivity2.rowContainer, false);
                        ImageView packIcon = (ImageView) row.findViewById(R.id.pack_icon);
                        TextView packTitle = (TextView) row.findViewById(R.id.pack_title);
                        TextView packSub = (TextView) row.findViewById(R.id.pack_sub);
                        ImageView packRadio = (ImageView) row.findViewById(R.id.pack_radio);
                        packIcon.setImageDrawable(resolveInfo.loadIcon(packageManager));
                        packTitle.setText(label);
                        packTitle.setTypeface(loadTypeface);
                        packSub.setText(iconPackActivity2.getString(R.string.tap_to_preview_label));
                        packSub.setTypeface(loadTypeface);
                        packRadio.setImageDrawable(iconPackActivity2.getRadioDrawable());
                        // Radios are keyed by package name so a later selection can find its
                        // radio; a repeated package name replaces the earlier entry.
                        iconPackActivity2.rowViews.put(packageName, packRadio);
                        row.setOnClickListener(new RowClickListener(iconPackActivity2, packageName, label, 4));
                        iconPackActivity2.rowContainer.addView(row);
                        if (x < resolves.size() - 1) {
                            View divider = new View(iconPackActivity2.activity);
                            // Dividers are 1 px high and full width with a 16 dp inset on both
                            // sides, and none follows the last list index.
                            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
                            int px = AppUtils.dpToPx(iconPackActivity2.activity, 16);
                            lp.setMargins(px, 0, px, 0);
                            divider.setLayoutParams(lp);
                            divider.setBackgroundColor(Color.parseColor("#14FFFFFF"));
                            iconPackActivity2.rowContainer.addView(divider);
                        }
                    }
                }
                // finishLoading runs before the progress view, if any, is hidden.
                iconPackActivity2.finishLoading();
                View view = iconPackActivity2.progressView;
                if (view != null) {
                    view.setVisibility(View.GONE);
                    return;
                }
                return;
            }
            case 3: {
                // Type 3: collect up to five launcher-app icon pairs for a preview and hand them
                // to the main thread.
                PreviewDialog task = (PreviewDialog) this.owner;
                PackageManager packageManager = (PackageManager) this.argument;
                task.getClass();
                Intent intent = new Intent("android.intent.action.MAIN");
                intent.addCategory("android.intent.category.LAUNCHER");
                // The query covers every activity that handles MAIN with the LAUNCHER category.
                List<ResolveInfo> resolveActivities = packageManager.queryIntentActivities(intent, 0);
                Context applicationContext = task.getContext();
                String ownPackageName = applicationContext.getPackageName();

                ArrayList<Drawable> drawables = new ArrayList<>();
                ArrayList<Drawable> fallbacks = new ArrayList<>();
                HashSet<String> added = new HashSet<>();
                if (resolveActivities != null) {
                    for (ResolveInfo resolveInfo : resolveActivities) {
                        // Both lists only grow together, so the loop ends once five pairs have
                        // been collected.
                        if (drawables.size() >= 5 && fallbacks.size() >= 5) {
                            break;
                        }
                        if (resolveInfo == null) {
                            continue;
                        }
                        ActivityInfo activityInfo = resolveInfo.activityInfo;
                        if (activityInfo == null) {
                            continue;
                        }
                        String packageName = activityInfo.packageName;
                        // HashSet.add returns false for a repeat, so an app with several launcher
                        // activities is considered only once; the own package is always skipped.
                        if (packageName != null && !packageName.equals(ownPackageName) && added.add(packageName)) {
                            Drawable drawable2 = null;
                            Drawable drawable = null;
                            // Each icon lookup swallows its failure and leaves the value null.
                            try {
                                drawable = packageManager.getApplicationIcon(packageName);
                            } catch (Exception ignored) {
                            }

                            try {
                                drawable2 = AppUtils.getPackageIcon(applicationContext, packageName);
                            } catch (Exception ignored) {
                            }
                            // A pair is kept only when both icons exist, keeping the two lists the
                            // same length and index-aligned; a package with one missing icon is
                            // skipped and still counts as seen.
                            if (drawable != null && drawable2 != null && drawables.size() < 5 && fallbacks.size() < 5) {
                                drawables.add(drawable);
                                fallbacks.add(drawable2);
                            }
                        }
                    }
                }

                // Posting through the main Looper delivers the result on the main thread whichever
                // thread ran this case.
                new Handler(Looper.getMainLooper()).post(new BackgroundTask(task, drawables, fallbacks, 17));
                return;
            }
            case 4:
                ImageDownload.b((ImageDownload) this.owner, (ServiceCallback) this.argument);
                return;
            case 5: {
                // Type 5: place the empty-state hint 48 dp above the bottom edge of the icon
                // container.
                JarvisHomeFragment jarvisHomeFragment = (JarvisHomeFragment) this.owner;
                // Skips the update when the hint is missing or the fragment is not added, as
                // getResources() needs an attached fragment.
                if (jarvisHomeFragment.emptyStateHint == null || !jarvisHomeFragment.isAdded()) {
                    return;
                }
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) jarvisHomeFragment.emptyStateHint.getLayoutParams();
                // 48 dp in pixels, truncated: at density 2.625 this gives 126.
                int dimensionPixelSize = (int) (jarvisHomeFragment.getResources().getDisplayMetrics().density * 48.0f);
                View iconContainer = (View) this.argument;
                // Height plus bottom padding plus bottom margin plus the gap; a container 200 px
                // high with padding 16, margin 24 and a 126 px gap gives 366. The container must
                // already be laid out or its height reads 0.
                marginLayoutParams.bottomMargin = iconContainer.getHeight() + iconContainer.getPaddingBottom() + ((ViewGroup.MarginLayoutParams) iconContainer.getLayoutParams()).bottomMargin + dimensionPixelSize;
                jarvisHomeFragment.emptyStateHint.setLayoutParams(marginLayoutParams);
                return;
            }
            case 6: {
                // Type 6: the weather response for the global controller, read from the manager's
                // secondary field.
                JarvisGlobalController jarvisGlobalController = (JarvisGlobalController) ((JarvisManager) this.owner).secondary;
                jarvisGlobalController.getClass();
                try {
                    JSONObject root = new JSONObject((String) this.argument);
                    JSONObject current = root.getJSONObject("current");
                    JSONObject location = root.getJSONObject("location");
                    String city = location.getString("name");
                    String countryName = location.optString("country", "");
                    double tempC = current.getDouble("temp_c");
                    double tempF = current.getDouble("temp_f");
                    JSONObject condition = current.getJSONObject("condition");
                    String text = condition.getString("text");
                    String iconUrl = "https:" + condition.getString("icon");
                    int humidity = current.optInt("humidity", 0);
                    double windKph = current.optDouble("wind_kph", 0.0);
                    double windMps = windKph / 3.6d;
                    current.optDouble("precip_mm", 0.0);
                    current.optDouble("precip_in", 0.0);
                    // The long stamp uses a 12-hour clock with an AM/PM marker and the date, e.g.
                    // 14:05 begins 02:05 PM in an English locale.
                    SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a, dd MMM yyyy", Locale.getDefault());
                    MyApplication.getPrefs(jarvisGlobalController.context).edit().putString("last_update_time", sdf.format(new Date())).apply();
                    TextView humidityText = jarvisGlobalController.humidityText;
                    if (humidityText != null) {
                        humidityText.setText(humidity + "%");
                    }
                    Calendar calendar = Calendar.getInstance();
                    int hour = calendar.get(Calendar.HOUR_OF_DAY);
                    int minute = calendar.get(Calendar.MINUTE);
                    // Zero-padding matches case 20, so last_update_weather_time has the same HH:mm
                    // form whichever path wrote it.
                    String minuteSuffix = minute < 10 ? "0" + minute : "" + minute;
                    String hourPrefix = hour < 10 ? "0" + hour : "" + hour;
                    MyApplication.getPrefs(jarvisGlobalController.context).edit().putString("last_update_weather_time", hourPrefix + ":" + minuteSuffix).apply();
                    AppUtils.saveWeatherCity(jarvisGlobalController.context, city);
                    AppUtils.saveWeatherCountry(jarvisGlobalController.context, countryName);
                    // When tempText is null the unit, wind, description and icon steps are all
                    // skipped, yet the city is still set below.
                    TextView tempText = jarvisGlobalController.tempText;
                    if (tempText != null) {
                        int celsius = (int) tempC;
                        int fahrenheit = (int) tempF;
                        // In Celsius mode wind is shown in km/h truncated to an int; in Fahrenheit
                        // mode it shows in metres per second.
                        if (AppUtils.isCelsius(jarvisGlobalController.context)) {
                            tempText.setText("" + celsius);
                            jarvisGlobalController.unitText.setText("°c");
                            AppUtils.saveWeatherTemperature(jarvisGlobalController.context, celsius + "//°c");
                            TextView windText = jarvisGlobalController.windText;
                            if (windText != null) {
                                windText.setText(((int) windKph) + "kmph");
                            }
                        } else {
                            tempText.setText("" + fahrenheit);
                            jarvisGlobalController.unitText.setText("°f");
                            AppUtils.saveWeatherTemperature(jarvisGlobalController.context, fahrenheit + "//°f");
                            TextView windText = jarvisGlobalController.windText;
                            if (windText != null) {
                                // 3.6 km/h equal 1 m/s, so 18 km/h shows as 5.0mps; Locale.US
                                // keeps the decimal separator a dot.
                                windText.setText(String.format(Locale.US, "%.1fmps", Double.valueOf(windMps)));
                            }
                        }
                        // The description is persisted under weather_desc_text before it is shown.
                        MyApplication.getPrefs(jarvisGlobalController.context).edit().putString("weather_desc_text", text).apply();
                        TextView descText = jarvisGlobalController.descText;
                        if (descText != null) {
                            descText.setText(text);
                        }
                        // Glide loads run only while the controller is alive, attached to a host
                        // activity and context, and that activity is neither destroyed nor
                        // finishing.
                        if (jarvisGlobalController.isAlive()
                                && jarvisGlobalController.getHostActivity() != null
                                && jarvisGlobalController.getHostContext() != null
                                && !jarvisGlobalController.requireActivity().isDestroyed()
                                && !jarvisGlobalController.requireActivity().isFinishing()) {
                            // Loading through the application context ties the request to the app,
                            // not to the activity; JarvisWelcomeWidget, given the controller, is
                            // the request listener.
                            com.bumptech.glide.Glide.with(jarvisGlobalController.requireContext().getApplicationContext()).load(iconUrl).listener(new JarvisWelcomeWidget(jarvisGlobalController)).into(jarvisGlobalController.iconView);
                            // The flag loads only when both the country name and its derived code
                            // are non-empty; a code PT becomes the path flags/48x36/pt.png under
                            // the server base URL.
                            if (!countryName.isEmpty()) {
                                String countryCode = WeatherUtils.toCountryCode(countryName);
                                if (!countryCode.isEmpty()) {
                                    com.bumptech.glide.Glide.with(jarvisGlobalController.context).load(AppConstants.getServerBaseUrl(jarvisGlobalController.context) + "flags/48x36/" + countryCode.toLowerCase() + ".png").into(jarvisGlobalController.flagView);
                                }
                            }
                        }
                    }
                    TextView cityText = jarvisGlobalController.cityText;
                    if (cityText != null) {
                        cityText.setText(city);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            case 7: {
                // Type 7: put the status text for the given Context into the controller's city
                // view.
                JarvisManager jarvisManager = (JarvisManager) this.owner;
                Context context = (Context) this.argument;
                JarvisGlobalController jarvisGlobalController = (JarvisGlobalController) jarvisManager.secondary;
                jarvisGlobalController.cityText.setText(AppUtils.getStatusText(context));
                return;
            }
            case 8: {
                // Type 8: the throttled action, run under the runner's lock.
                ThrottledRunner throttledRunner = (ThrottledRunner) this.owner;
                Runnable action = (Runnable) this.argument;
                synchronized (throttledRunner.lock) {
                    // Clearing scheduled first lets the next request schedule a new run while this
                    // one is still working.
                    throttledRunner.scheduled = false;
                    // The action runs only if requests arrived since the last handled run: with
                    // requestCount 5 and handledCount 3 it runs once and handledCount becomes 5;
                    // with equal counts nothing happens.
                    if (throttledRunner.requestCount != throttledRunner.handledCount) {
                        // The action runs while the lock is held, so other threads waiting on the
                        // lock block until it returns.
                        action.run();
                        // elapsedRealtime is monotonic and ignores wall-clock changes, which suits
                        // spacing out runs.
                        long elapsedRealtime = SystemClock.elapsedRealtime();
                        throttledRunner.lastRunTime = elapsedRealtime;
                        throttledRunner.handledCount = throttledRunner.requestCount;
                    }
                }
                return;
            }
            case 9: {
                // Type 9: end the given job; false passed to jobFinished asks the scheduler not to
                // reschedule it.
                JobInfoSchedulerService jobInfoSchedulerService = (JobInfoSchedulerService) this.owner;
                int schedulerState = JobInfoSchedulerService.a;
                jobInfoSchedulerService.jobFinished((JobParameters) this.argument, false);
                return;
            }
            case 10: {
                // Type 10: give the live wallpaper engine a new Surface built on the fresh
                // texture.
                LiveWallpaperEngine engine = (LiveWallpaperEngine) this.owner;
                SurfaceTexture texture = (SurfaceTexture) this.argument;
                Surface surface = engine.surface;
                if (surface != null) {
                    try {
                        // The old surface is released first, and any error is ignored so the new
                        // surface is always created.
                        surface.release();
                    } catch (Exception e) {
                    }
                }
                // The field is set before reloadVideoPlayer runs, so the reload sees the new
                // surface.
                engine.surface = new Surface(texture);
                engine.reloadVideoPlayer();
                return;
            }
            case 11: {
                // Type 11: the same surface swap for the preview, followed by a refresh.
                LiveWallpaperPreview surfacePreview = (LiveWallpaperPreview) this.owner;
                SurfaceTexture texture = (SurfaceTexture) this.argument;
                Surface surface = surfacePreview.surface;
                if (surface != null) {
                    try {
                        surface.release();
                    } catch (Exception e) {
                    }
                }
                surfacePreview.surface = new Surface(texture);
                surfacePreview.refreshPreview();
                return;
            }
            case 12: {
                // Type 12: report the install to the server once and record success in the given
                // preferences.
                SharedPreferences sharedPrefs = (SharedPreferences) this.argument;
                MainActivity mainActivity = (MainActivity) this.owner;
                HttpURLConnection conn = null;
                try {
                    URL api = new URL(AppConstants.getServerBaseUrl(mainActivity) + "api/webhooks/paid-install");
                    // Network I/O runs on the calling thread; Android throws
                    // NetworkOnMainThreadException if this runs on the main thread.
                    conn = (HttpURLConnection) api.openConnection();
                    conn.setRequestMethod("POST");
                    conn.setRequestProperty("Content-Type", "application/json");
                    conn.setDoOutput(true);

                    String pkg = mainActivity.getPackageName();
                    // 1.0 stays as the version when the package info lookup fails.
                    String version = "1.0";
                    try { version = mainActivity.getPackageManager().getPackageInfo(pkg, 0).versionName; } catch (Exception e) {
                    }
                    String country = Locale.getDefault().getCountry();
                    String installer = "Unknown";
                    try {
                        // API 30 (R) and later use InstallSourceInfo; older releases use
                        // getInstallerPackageName. A null result becomes Sideloaded/Unknown, while
                        // an exception leaves Unknown.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            InstallSourceInfo source = mainActivity.getPackageManager().getInstallSourceInfo(pkg);
                            installer = source.getInstallingPackageName();
                        } else {
                            installer = mainActivity.getPackageManager().getInstallerPackageName(pkg);
                        }
                        if (installer == null) installer = "Sideloaded/Unknown";
                    } catch (Exception e) { }

                    String json = "{\"packageName\": \"" + pkg + "\", \"version\": \"" + version + "\", \"country\": \"" + country + "\", \"installer\": \"" + installer + "\"}";

                    try (OutputStream os = conn.getOutputStream()) {
                        // The byte array length is written, not the string length, so non-ASCII
                        // text is counted correctly.
                        byte[] input = json.getBytes("utf-8");
                        os.write(input, 0, input.length);
                    }

                    // getResponseCode sends the request and waits for the status line.
                    int code = conn.getResponseCode();
                    // Only status 200 sets install_tracked; other codes and exceptions leave the
                    // flag unchanged.
                    if (code == 200) {
                        sharedPrefs.edit().putBoolean("install_tracked", true).apply();
                        Log.d("Northwind", "Install Ping Sent Successfully!");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The connection is closed in every outcome, including exceptions.
                    if (conn != null) conn.disconnect();
                }
                return;
            }
            case 13: {
                // Type 13: replace the media app list with the loaded items unless the activity is
                // going away.
                MediaWidgetActivity mediaWidgetActivity = (MediaWidgetActivity) this.owner;
                List list = (List) this.argument;
                int limit = MediaWidgetActivity.defaultLimit;
                if (mediaWidgetActivity.isDestroyed() || mediaWidgetActivity.isFinishing()) {
                    return;
                }
                mediaWidgetActivity.items.clear();
                mediaWidgetActivity.items.addAll(list);
                // The no-music-apps message appears only when there is no active session and the
                // new list is empty.
                if (mediaWidgetActivity.activeSession == null && mediaWidgetActivity.items.isEmpty()) {
                    mediaWidgetActivity.emptyText.setText(mediaWidgetActivity.getString(R.string.no_music_apps_installed));
                    return;
                }
                return;
            }
            case 14: {
                // Type 14: start a pinned shortcut by package, id and user, with no source bounds
                // or options.
                LauncherApps launcherApps = (LauncherApps) this.owner;
                ShortcutInfo shortcutInfo = (ShortcutInfo) this.argument;
                try {
                    launcherApps.startShortcut(shortcutInfo.getPackage(), shortcutInfo.getId(), null, null, shortcutInfo.getUserHandle());
                    return;
                } catch (Exception e) {
                    // Launch errors are logged and not rethrown, so a failed shortcut does not
                    // stop the caller.
                    Log.w("ShortcutLaunch", "Failed to launch shortcut", e);
                    return;
                }
            }
            case 15: {
                // Type 15: set new text and bring the view back to full opacity and zero Y offset
                // over 150 ms.
                TextView textView = (TextView) this.owner;
                String text = (String) this.argument;
                int delay = NewBillingPage.animDelay;
                textView.setText(text);
                textView.animate().alpha(1f).translationY(0f).setDuration(150L).start();
                return;
            }
            case 16:
                NewsActivity.applyTitle((NewsActivity) this.owner, (String) this.argument);
                return;
            case 17:
                NewsActivity.applyCard((NewsActivity) this.owner, (View) this.argument);
                return;
            case 18:
                loadAppList();
                return;
            case 19: {
                // Type 19: hide the progress bar and load the filter bar from the file's absolute
                // path.
                ParallaxPreviewActivity parallaxPreviewActivity = (ParallaxPreviewActivity) this.owner;
                File file = (File) this.argument;
                parallaxPreviewActivity.progressBar.setVisibility(View.GONE);
                parallaxPreviewActivity.loadFilterBar(file.getAbsolutePath());
                return;
            }
            case 20:
                applyCurrentWeather();
                return;
            case 21: {
                // Type 21: run the wrapped Runnable only while the fragment is alive and has a
                // view; otherwise it is dropped silently.
                HostFragmentImpl hostFragment = (HostFragmentImpl) this.owner;
                if (hostFragment.isAlive() && hostFragment.hostView != null) {
                    ((Runnable) this.argument).run();
                    return;
                }
                return;
            }
            case 22:
                ((androidx.core.content.res.ResourcesCompat.FontCallback) this.owner).onFontRetrieved((Typeface) this.argument);
                return;
            case 23: {
                // Type 23: start loading a wallpaper whose URL is the server base plus the pack's
                // image path.
                WallpaperAdapter packAdapter = (WallpaperAdapter) this.owner;
                PackInfo asset = (PackInfo) this.argument;
                packAdapter.getClass();
                StaticWallpaperFragment hostFragment = packAdapter.hostFragment;
                String finalUrl = AppConstants.getServerBaseUrl(hostFragment.context) + asset.imagePath;
                WallpaperLoadTask task = new WallpaperLoadTask(hostFragment, finalUrl, 2);
                // The task is stored on the fragment before execute(), replacing any earlier
                // reference, so the fragment always holds the newest load.
                hostFragment.loadTask = task;
                task.execute();
                return;
            }
            case 24: {
                // Type 24: show a decoded wallpaper, or close the preview when decoding failed.
                StaticWallpaperPreviewActivity previewActivity = (StaticWallpaperPreviewActivity) this.owner;
                Bitmap result = (Bitmap) this.argument;
                previewActivity.progressBar.setVisibility(View.GONE);
                // A null bitmap shows a toast and finishes the activity; the progress bar is
                // hidden in either case.
                if (result == null) {
                    Toast.makeText(previewActivity, R.string.wallpaper_file_missing, Toast.LENGTH_SHORT).show();
                    previewActivity.finish();
                } else {
                    previewActivity.previewBitmap = result;
                    // The filter bar gets the bitmap with the current filter type and strength
                    // first, then a FilterTask is queued on the executor.
                    previewActivity.filterBar.applyFilter(previewActivity.previewBitmap, previewActivity.filterType, previewActivity.filterStrength, new PurchaseAndLauncherHandler(28, previewActivity));
                    if (previewActivity.previewBitmap != null) {
                        // targetSize is incremented before being passed, so with 3 the task gets 4
                        // and the field becomes 4; each submission carries a larger value.
                        FilterTask workerRunnable =
                                new FilterTask(previewActivity,
                                        previewActivity.previewBitmap,
                                        previewActivity.filterType,
                                        previewActivity.filterStrength,
                                        ++previewActivity.targetSize);
                        previewActivity.executor.execute(workerRunnable);
                    }
                }
                return;
            }
            case 25:
                ThemeManager.deliverThemes((ThemeManager.ThemeCallback) this.owner, (List) this.argument);
                return;
            case 26: {
                // Type 26: hide the loading view and show the download error; a null exception
                // message appears as the text null.
                ThemePreviewActivity preview = (ThemePreviewActivity) this.owner;
                Exception exc = (Exception) this.argument;
                preview.loadingView.setVisibility(View.GONE);
                Toast.makeText(preview.context, preview.getString(R.string.download_failed_prefix) + exc.getMessage(), Toast.LENGTH_LONG).show();
                return;
            }
            case 27: {
                // Type 27: hand the session token to the holder's controller through
                // SessionDispatcher.
                SessionHolder sessionHolder = (SessionHolder) this.owner;
                SessionToken sessionToken = (SessionToken) this.argument;
                ((SessionDispatcher) sessionHolder.controller).dispatch(sessionToken, 3);
                return;
            }
            case 28:
                applyDetailedWeather();
                return;
            default: {
                // Any type outside 0 to 28: run the owner Runnable, then release the argument's
                // lock.
                Runnable runnable = (Runnable) this.owner;
                LockReleaser lockRelease = (LockReleaser) this.argument;
                try {
                    runnable.run();
                    return;
                } finally {
                    // Releasing in finally frees the lock even when the task throws, and the
                    // exception still propagates to the caller.
                    lockRelease.release();
                }
            }
        }
    }
}
