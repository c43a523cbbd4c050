/*
 * Builds the detailed weather page in code as one vertical column of centred views, keeping each
 * view in a public field so a weather response can be written into it later. Views appear top to
 * bottom in the order they are added, and the fields stay null until onCreateView has run.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONObject;

import zennotec.launcher.jarvis.jarviswidgets.CurvedScaleSeekBar;

/**
 * Detailed weather page part: place and coordinates, temperature, condition and icon, wind,
 * humidity, air quality (scale and label), sunrise, sunset and the next two days. A response is
 * shown by UiTaskRunner 28; lastResponse keeps the last one.
 */
public class DetailWeatherView extends HostFragmentImpl {
    public JSONObject lastResponse;
    public TextView cityText;
    public TextView coordsText;
    public TextView tempText;
    public TextView conditionText;
    public TextView windText;
    public TextView humidityText;
    public ImageView iconView;
    public CurvedScaleSeekBar aqiBar;
    public TextView aqiLabel;
    public TextView sunriseText;
    public TextView sunsetText;
    public TextView forecastText1;
    public TextView forecastText2;

    /**
     * Makes a white, horizontally centred label of the given sp size and appends it to parent, so
     * the order of these calls is the order on screen.
     */
    private static TextView text(Context c, float sp, LinearLayout parent) {
        TextView t = new TextView(c);
        t.setTextSize(sp);
        t.setTextColor(Color.WHITE);
        t.setGravity(Gravity.CENTER_HORIZONTAL);
        parent.addView(t);
        return t;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        Context c = inflater.getContext();
        LinearLayout root = new LinearLayout(c);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        cityText = text(c, 18f, root);
        coordsText = text(c, 12f, root);
        // 64 dp in whole pixels, used both for the icon square and for the air quality bar's
        // height; at density 2.75 this is (int) 176.0 = 176.
        int icon = (int) (64 * c.getResources().getDisplayMetrics().density);
        iconView = new ImageView(c);
        root.addView(iconView, new LinearLayout.LayoutParams(icon, icon));
        tempText = text(c, 44f, root);
        conditionText = text(c, 16f, root);
        windText = text(c, 14f, root);
        humidityText = text(c, 14f, root);
        aqiBar = new CurvedScaleSeekBar(c);
        // The bar takes the full width and is as tall as the icon.
        root.addView(aqiBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, icon));
        aqiLabel = text(c, 14f, root);
        sunriseText = text(c, 14f, root);
        sunsetText = text(c, 14f, root);
        forecastText1 = text(c, 14f, root);
        forecastText2 = text(c, 14f, root);
        return root;
    }
}
