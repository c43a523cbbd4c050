package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

/**
 * The widget at the top of the HUD home page. It holds the widget fragment of the applied
 * home-widget preset (WidgetUpdater.presetOf(AppUtils.getHomeWidget)): "weather" the forecast
 * card, "hud" the HUD weather gauge, "chrono" the clock with weather, "minimal" the compact
 * weather, "battery", "comms" and "orbit" a clock with the battery gauge, the comms arc or inside
 * the orbit ring (PresetWidget). A preset changed in the settings is picked up when the page resumes.
 */
public class TopFragment extends FragmentHost {

    public static final int CONTAINER_ID = View.generateViewId();

    /** The preset whose widget is shown, or null before the first one. */
    public String shownPreset;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        FrameLayout frame = new FrameLayout(inflater.getContext());
        frame.setId(CONTAINER_ID);
        return frame;
    }

    @Override
    public void onViewCreated(View view) {
        showPreset();
    }

    @Override
    public void onResume() {
        super.onResume();
        showPreset();
    }

    /** Puts in the widget of the applied preset unless it is already shown. */
    public final void showPreset() {
        if (!isAdded() || getView() == null) return;
        String preset = WidgetUpdater.presetOf(AppUtils.getHomeWidget(requireContext()));
        if (preset.equals(shownPreset) && getChildFragmentManager().findFragmentById(CONTAINER_ID) != null) return;
        shownPreset = preset;
        getChildFragmentManager().beginTransaction()
                .replace(CONTAINER_ID, widgetFor(preset))
                .commitAllowingStateLoss();
    }

    public static Fragment widgetFor(String preset) {
        if ("hud".equals(preset)) return new HudWeatherFragment();
        if ("weather".equals(preset)) return new WeatherWidgetFragment();
        if ("chrono".equals(preset)) return new TimeWeatherWidget();
        if ("minimal".equals(preset)) return new CompactWeatherFragment();
        return PresetWidget.forPreset(preset);
    }
}
