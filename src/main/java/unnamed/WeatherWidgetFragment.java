/*
 * Shows a weather widget with current conditions, an arc view, air quality, humidity and three
 * daily forecast pods, styled from the app's theme settings. Two local broadcast receivers, one
 * per action name, are registered in onCreate and removed in onDestroy. onAttach must run before
 * onCreateView because view setup, theming and fetching all read the stored context. Weather is
 * requested when the view is built and again on every resume. appliedTheme keeps a custom
 * background from reloading while the theme id stays the same.
 */
package unnamed;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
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

public class WeatherWidgetFragment extends FragmentHost {
    public TextView aqiBand;
    public TextView aqiLabel;
    public TextView aqiValue;
    /**
     * Holds the id of the custom theme whose background is loaded, or null; applyTheme compares
     * against it to skip reloading.
     */
    public String appliedTheme = null;
    public Context context;
    public TextView cityText;
    public TextView condText;
    public TextView feelsText;
    /**
     * Pod arrays are indexed 0 to 2 and are filled in onCreateView from one id row per pod.
     */
    public final View[] podViews = new View[3];
    public final TextView[] podDayTexts = new TextView[3];
    public final ImageView[] podIcons = new ImageView[3];
    public final TextView[] podMaxTexts = new TextView[3];
    public final TextView[] podMinTexts = new TextView[3];
    public ConstraintLayout rootLayout;
    public TextView tempText;
    public TextView unitText;
    public ImageView weatherIcon;
    public HudWeatherArcView weatherArc;
    public ImageView widgetBg;
    public TextView humLabel;
    public TextView humValue;

    /**
     * Two receivers of the same class, told apart by their second argument and registered for
     * different actions in onCreate.
     */
    public final WidgetReceiver themeReceiver = new WidgetReceiver(this, 0);
    public final WidgetReceiver motionReceiver = new WidgetReceiver(this, 1);

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireContext works here because the fragment is already attached; onDestroy
        // unregisters both receivers through the same shared manager.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(themeReceiver, new IntentFilter("apply_theme_widget"));
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(motionReceiver, new IntentFilter("refresh_hud_motion"));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View v = inflater.inflate(R.layout.weather_forecast_widget, container, false);
        // Clearing appliedTheme makes applyTheme below load the background into the freshly
        // inflated image view.
        appliedTheme = null;
        rootLayout = v.findViewById(R.id.mainLay);
        widgetBg = v.findViewById(R.id.widget_main_bg);
        weatherArc = v.findViewById(R.id.wx_view);
        weatherArc.setTraceEnabled(false);
        tempText = v.findViewById(R.id.temp_text);
        unitText = v.findViewById(R.id.unit_text);
        condText = v.findViewById(R.id.cond_text);
        feelsText = v.findViewById(R.id.feels_text);
        cityText = v.findViewById(R.id.city_text);
        weatherIcon = v.findViewById(R.id.weather_icon);
        aqiLabel = v.findViewById(R.id.aqi_label);
        aqiValue = v.findViewById(R.id.aqi_value);
        aqiBand = v.findViewById(R.id.aqi_band);
        humLabel = v.findViewById(R.id.hum_label);
        humValue = v.findViewById(R.id.hum_value);

        // Each row lists one pod's container, day text, icon, max and min views, in the order the
        // loop below reads them.
        int[][] podIds = {
                {R.id.pod_0, R.id.pod_0_day, R.id.pod_0_icon, R.id.pod_0_max, R.id.pod_0_min},
                {R.id.pod_1, R.id.pod_1_day, R.id.pod_1_icon, R.id.pod_1_max, R.id.pod_1_min},
                {R.id.pod_2, R.id.pod_2_day, R.id.pod_2_icon, R.id.pod_2_max, R.id.pod_2_min},
        };
        for (int i = 0; i < 3; i++) {
            podViews[i] = v.findViewById(podIds[i][0]);
            podDayTexts[i] = v.findViewById(podIds[i][1]);
            podIcons[i] = v.findViewById(podIds[i][2]);
            podMaxTexts[i] = v.findViewById(podIds[i][3]);
            podMinTexts[i] = v.findViewById(podIds[i][4]);
        }
        // Theming runs only after all views are found, because applyTheme styles each of them.
        applyTheme();
        // One listener serves both corners, the city label and all three pods.
        View.OnClickListener launchWeatherApp = new ClickHandler(22, this);
        v.findViewById(R.id.hero_corner).setOnClickListener(launchWeatherApp);
        v.findViewById(R.id.aqi_corner).setOnClickListener(launchWeatherApp);
        cityText.setOnClickListener(launchWeatherApp);
        for (View pod : podViews) pod.setOnClickListener(launchWeatherApp);

        // A stored, non-empty city name replaces the layout's text; otherwise the layout's text
        // stays.
        if (AppConstants.getCityName(context) != null && !AppConstants.getCityName(context).isEmpty()) {
            cityText.setText(AppConstants.getCityName(context));
        }

        // The load call and the later fetch use separate callbacks on this fragment.
        WeatherClient.load(context, new FragmentCallback(2, this));

        fetchWeather();
        return v;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Unregistering is wrapped so that any failure, such as requireContext throwing once the
        // fragment is detached, is only printed.
        try {
            LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(themeReceiver);
            LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(motionReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        fetchWeather();
        // On resume the theme is reapplied only for an active custom theme, and the default ids
        // skip it; applyTheme then reloads the background only if the id changed.
        String themeId = AppConstants.getThemeId(context);
        if (themeId != null && !themeId.equals("default") && !themeId.equals("default_theme")
                && ThemeManager.getInstance(context).isCustomThemeActive()) {
            applyTheme();
        }
    }

    public final void applyTheme() {
        // Returns at once until the arc view and context exist, so calls made before the view is
        // built do nothing.
        if (weatherArc == null || context == null) return;
        Typeface tf = AppConstants.getTypeface(context);
        // The structure color passes through adjustColor with factor 0.95 before it reaches the
        // arc.
        weatherArc.setStructureColor(AppConstants.adjustColor(0.95f, AppConstants.getStructureColor(context)));
        weatherArc.setAccentColor(AppConstants.getAccentColor(context));
        weatherArc.setLabelColor(AppConstants.getLabelColor(context));
        weatherArc.setTypeface(tf);
        // The arc shows Fahrenheit whenever the Celsius setting is off.
        weatherArc.setUseFahrenheit(!AppConstants.isCelsius(context));
        weatherArc.refresh();
        AppConstants.styleText(context, tempText);
        AppConstants.styleText(context, unitText);
        AppConstants.styleText(context, condText);
        AppConstants.styleText(context, feelsText);
        AppConstants.styleText(context, cityText);
        AppConstants.styleText(context, aqiLabel);
        AppConstants.styleText(context, aqiValue);
        AppConstants.styleText(context, aqiBand);
        AppConstants.styleText(context, humLabel);
        AppConstants.styleText(context, humValue);
        for (int i = 0; i < 3; i++) {
            AppConstants.styleText(context, podDayTexts[i]);
            AppConstants.styleText(context, podMaxTexts[i]);
            AppConstants.styleText(context, podMinTexts[i]);
        }
        // The first pod's day label is recolored with the accent after the shared styling above,
        // so it stands out from the other two.
        podDayTexts[0].setTextColor(AppConstants.getAccentColor(context));

        String themeId = AppConstants.getThemeId(context);
        // The ids "default" and "default_theme" both count as having no theme.
        boolean hasTheme = themeId != null && !themeId.equals("default") && !themeId.equals("default_theme");
        // There are three outcomes: an active custom theme loads its background once per id; no
        // theme clears both backgrounds and appliedTheme; a theme id without an active custom
        // theme leaves the backgrounds as they are.
        if (hasTheme && ThemeManager.getInstance(context).isCustomThemeActive()) {
            // Background is only reloaded when the active theme changes
            if (themeId.equals(appliedTheme)) return;
            appliedTheme = themeId;
            String bgAsset = ThemeManager.getInstance(context).getCurrentTheme()
                    .assets.widgetLegacyMainBg;
            // A theme without this asset, or a missing image view, keeps the current background.
            if (bgAsset != null && widgetBg != null) {
                ThemeManager.loadImage(context, bgAsset, widgetBg);
            }
        } else if (!hasTheme) {
            appliedTheme = null;
            if (rootLayout != null) rootLayout.setBackground(null);
            if (widgetBg != null) widgetBg.setImageDrawable(null);
        }
    }

    public final void fetchWeather() {
        // Only the language code of the default locale is sent, such as "en" for English (India),
        // not the country.
        String language = Locale.getDefault().getLanguage();
        WeatherClient.fetch(new FragmentTask(16, this), context, language);
    }
}
