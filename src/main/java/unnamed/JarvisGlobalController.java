/*
 * Builds the weather panel in code as a vertical stack: an icon, temperature and unit row, then a
 * flag and city row, then description, humidity and wind lines, all white and centred. The views
 * are kept in public fields for other code to fill; nothing here sets their content.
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

/**
 * Weather panel: city, temperature and unit, description, humidity, wind, the condition icon and
 * the country flag. A weather response is shown by UiTaskRunner 6, a fetch error by 7.
 */
public class JarvisGlobalController extends HostFragmentImpl {
    public TextView cityText;
    public TextView tempText;
    public TextView unitText;
    public TextView descText;
    public TextView humidityText;
    public TextView windText;
    public ImageView iconView;
    public ImageView flagView;

    /**
     * Makes a white, centred text line of the given size in sp and appends it to parent, so the
     * call order sets the stacking order.
     */
    private TextView text(Context c, float sp, LinearLayout parent) {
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
        // The icon side is 48 dp in pixels. The flag uses half of it as width and three eighths as
        // height: at density 3, 144 px gives a 72 by 54 flag.
        int icon = (int) (48 * c.getResources().getDisplayMetrics().density);
        LinearLayout row = new LinearLayout(c);
        row.setGravity(Gravity.CENTER);
        iconView = new ImageView(c);
        row.addView(iconView, new LinearLayout.LayoutParams(icon, icon));
        tempText = new TextView(c);
        tempText.setTextSize(40f);
        tempText.setTextColor(Color.WHITE);
        row.addView(tempText);
        unitText = new TextView(c);
        unitText.setTextSize(18f);
        unitText.setTextColor(Color.WHITE);
        row.addView(unitText);
        root.addView(row);
        LinearLayout cityRow = new LinearLayout(c);
        cityRow.setGravity(Gravity.CENTER);
        flagView = new ImageView(c);
        cityRow.addView(flagView, new LinearLayout.LayoutParams(icon / 2, icon * 3 / 8));
        cityText = new TextView(c);
        cityText.setTextSize(16f);
        cityText.setTextColor(Color.WHITE);
        cityRow.addView(cityText);
        root.addView(cityRow);
        // These three lines are appended after cityRow, so they stack below it in this order.
        descText = text(c, 14f, root);
        humidityText = text(c, 13f, root);
        windText = text(c, 13f, root);
        return root;
    }
}
