/*
 * Builds a one-row weather widget in code with an icon, temperature, unit and place, and exposes
 * the views for other code to fill. applyWeatherIcon loads the icon from a URL through Glide,
 * bound to this fragment.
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

import com.bumptech.glide.Glide;

/**
 * Small weather widget: temperature, unit, place and the condition icon. A weather response is
 * shown by UiTaskRunner 20 while the widget is alive.
 */
public class JarvisWeatherWidget extends HostFragmentImpl {
    public TextView tempText;
    public TextView unitText;
    public TextView locationText;
    public ImageView iconView;

    /** Loads the condition icon at url into the widget. */
    public final void applyWeatherIcon(String url) {
        // Skips the load before onCreateView has built the icon or while the fragment has no
        // context.
        if (iconView != null && getContext() != null) {
            Glide.with(this).load(url).into(iconView);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        Context c = inflater.getContext();
        LinearLayout root = new LinearLayout(c);
        root.setGravity(Gravity.CENTER_VERTICAL);
        // The icon side is 40 dp in pixels; the place text is indented by a quarter of it, which
        // is 30 px at density 3.
        int icon = (int) (40 * c.getResources().getDisplayMetrics().density);
        iconView = new ImageView(c);
        root.addView(iconView, new LinearLayout.LayoutParams(icon, icon));
        tempText = new TextView(c);
        tempText.setTextSize(30f);
        tempText.setTextColor(Color.WHITE);
        root.addView(tempText);
        unitText = new TextView(c);
        unitText.setTextColor(Color.WHITE);
        root.addView(unitText);
        locationText = new TextView(c);
        locationText.setTextColor(Color.WHITE);
        locationText.setPadding(icon / 4, 0, 0, 0);
        root.addView(locationText);
        return root;
    }
}
