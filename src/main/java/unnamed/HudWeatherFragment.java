/*
 * Shows a HUD-style weather widget made of an arc view and labelled temperature, wind, humidity
 * and UV fields. onAttach stores the context, and onCreateView then binds views, registers two
 * local broadcast receivers, styles the widget, wires three tap areas to open the weather page,
 * and starts both a weather load and a fetch. onResume fetches again and schedules refreshTask one
 * minute later, while onPause and onDestroyView cancel it. applyStyle recolours everything from
 * AppUtils settings and uses appliedTheme so a custom theme's background image is loaded only when
 * the theme name changes.
 */
package unnamed;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.hud.HudWeatherArcView;
import zennotec.launcher.jarvis.themes.ThemeManager;

import java.util.Locale;

public class HudWeatherFragment extends FragmentHost {

    /**
     * Set in onAttach; applyStyle and requestWeather read it, so they depend on the fragment
     * having been attached.
     */
    public Context context;

    public ConstraintLayout mainLayout;
    public ImageView mainBackground;
    public HudWeatherArcView weatherArcView;
    public TextView tempText, unitText, condText, feelsText, cityText;
    public ImageView weatherIcon;
    public TextView windLabel, windValue, humLabel, humValue, uvLabel, uvValue;

    /**
     * Bound to the main looper, so refreshTask runs on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final BackgroundTask2 refreshTask = new BackgroundTask2(26, this);
    /**
     * Name of the theme whose background image was last loaded; null forces the next custom-theme
     * applyStyle to load it again.
     */
    public String appliedTheme = null;
    /**
     * Index 0 listens for "apply_theme_widget" and index 1 for "refresh_hud_motion"; both are
     * registered in onCreateView and unregistered in onDestroyView.
     */
    public final HudWeatherReceiver themeReceiver = new HudWeatherReceiver(this, 0);
    public final HudWeatherReceiver motionReceiver = new HudWeatherReceiver(this, 1);

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.weather_hud_widget, container, false);
        // One registration per view creation, balanced by the unregister calls in onDestroyView.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(themeReceiver, new IntentFilter("apply_theme_widget"));
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(motionReceiver, new IntentFilter("refresh_hud_motion"));

        mainLayout = view.findViewById(R.id.mainLay);
        mainBackground = view.findViewById(R.id.widget_main_bg);
        weatherArcView = view.findViewById(R.id.wx_view);
        tempText = view.findViewById(R.id.temp_text);
        unitText = view.findViewById(R.id.unit_text);
        condText = view.findViewById(R.id.cond_text);
        feelsText = view.findViewById(R.id.feels_text);
        cityText = view.findViewById(R.id.city_text);
        weatherIcon = view.findViewById(R.id.weather_icon);
        windLabel = view.findViewById(R.id.wind_label);
        windValue = view.findViewById(R.id.wind_value);
        humLabel = view.findViewById(R.id.hum_label);
        humValue = view.findViewById(R.id.hum_value);
        uvLabel = view.findViewById(R.id.uv_label);
        uvValue = view.findViewById(R.id.uv_value);

        // Runs after every field is bound, since it styles those views; it returns early if the
        // arc view was not found.
        applyStyle();

        // One listener instance serves all three tap areas, and each opens the weather page
        // through action 23.
        ClickHandler forecastListener = new ClickHandler(23, this);
        view.findViewById(R.id.hero_corner).setOnClickListener(forecastListener);
        view.findViewById(R.id.data_corner).setOnClickListener(forecastListener);
        view.findViewById(R.id.wx_touch).setOnClickListener(forecastListener);

        // The city label is overwritten only when a non-empty saved name exists; otherwise the
        // layout's own text stays.
        if (AppUtils.getCityName(context) != null && !AppUtils.getCityName(context).isEmpty()) {
            cityText.setText(AppUtils.getCityName(context));
        }
        // The load with callback code 3 runs before the fetch that requestWeather starts with code
        // 15.
        WeatherClient.load(context, new WeatherCallback(3, this));

        requestWeather();
        return view;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        handler.removeCallbacks(refreshTask);
        // Cleared so that a recreated view loads the theme background again instead of skipping it
        // as already applied.
        appliedTheme = null;
        try {
            // Failures while unregistering are printed and swallowed, so view teardown always
            // finishes.
            LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(themeReceiver);
            LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(motionReceiver);
        } catch (Exception e) { e.printStackTrace(); }
    }

    @Override
    public final void onPause() {
        handler.removeCallbacks(refreshTask);
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        requestWeather();
        // Removing the task before posting keeps at most one refresh pending, even across repeated
        // resumes.
        handler.removeCallbacks(refreshTask);
        handler.postDelayed(refreshTask, 60000);
        
        // Sync with global theme changes
        String theme = AppUtils.getThemeName(context);
        // Re-styles only while a named custom theme is active, which matches the first branch of
        // applyStyle.
        if (theme != null && !theme.equals("default") && !theme.equals("default_theme") && ThemeManager.getInstance(context).isCustomThemeActive()) {
            applyStyle();
        }
    }

    public final void applyStyle() {
        if (weatherArcView == null || context == null) return;

        Typeface tf = AppUtils.getTypeface(context);
        int color = AppUtils.getPrimaryColor(context);
        // Structure lines use the primary colour at 95% alpha.
        weatherArcView.setStructureColor(AppUtils.adjustAlpha(0.95f, color));
        weatherArcView.setAccentColor(AppUtils.getAccentColor(context));
        weatherArcView.setLabelColor(AppUtils.getTextColor(context));
        weatherArcView.setTypeface(tf);
        // Fahrenheit is used whenever the Celsius setting is off.
        weatherArcView.setUseFahrenheit(!AppUtils.isCelsius(context));
        weatherArcView.redraw();

        AppUtils.applyTextStyle(context, tempText);
        AppUtils.applyTextStyle(context, unitText);
        AppUtils.applyTextStyle(context, condText);
        AppUtils.applyTextStyle(context, feelsText);
        AppUtils.applyTextStyle(context, cityText);
        AppUtils.applyTextStyle(context, windLabel);
        AppUtils.applyTextStyle(context, windValue);
        AppUtils.applyTextStyle(context, humLabel);
        AppUtils.applyTextStyle(context, humValue);
        AppUtils.applyTextStyle(context, uvLabel);
        AppUtils.applyTextStyle(context, uvValue);

        String theme = AppUtils.getThemeName(context);
        // Both "default" and "default_theme" count as no custom theme.
        boolean isCustomTheme = theme != null && !theme.equals("default") && !theme.equals("default_theme");

        if (isCustomTheme && ThemeManager.getInstance(context).isCustomThemeActive()) {
            // Skips a reload of the same theme: after "x" is applied, a second call with "x" loads
            // nothing.
            if (!theme.equals(appliedTheme)) {
                appliedTheme = theme;
                String mainBg = ThemeManager.getInstance(context).getCurrentTheme().assets.widgetLegacyMainBg;
                if (mainBg != null && mainBackground != null) {
                    ThemeManager.loadImage(context, mainBg, mainBackground);
                }
            }
        } else if (!isCustomTheme) {
            appliedTheme = null;
            if (mainLayout != null) mainLayout.setBackground(null);
            if (mainBackground != null) mainBackground.setImageDrawable(null);
        }
    }

    public final void requestWeather() {
        // Sends the default locale's language code with the fetch.
        String lang = Locale.getDefault().getLanguage();
        WeatherClient.fetch(new WeatherCallback(15, this), context, lang);
    }
}
