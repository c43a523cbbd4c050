package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Compact weather home widget: the last saved temperature ("weather_temp" in Mypref, "21//°c")
 * and city; a tap opens the weather page (ClickHandler 19).
 */
public class CompactWeatherFragment extends HostFragmentImpl {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        Context c = inflater.getContext();
        TextView view = new TextView(c);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setTextSize(18f);
        String temp = c.getSharedPreferences("Mypref", 0).getString("weather_temp", "");
        String city = c.getSharedPreferences("Mypref", 0).getString("weather_city", "");
        view.setText((temp == null ? "" : temp.replace("//", "")) + (city == null || city.isEmpty() ? "" : "  " + city));
        view.setOnClickListener(new ClickHandler(19, this));
        return view;
    }
}
