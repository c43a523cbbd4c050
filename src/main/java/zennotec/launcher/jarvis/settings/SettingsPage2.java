package zennotec.launcher.jarvis.settings;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import zennotec.launcher.jarvis.LiveBackgroundActivity;
import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.activities.WallpaperContainerActivity;
import unnamed.AppUtils;
import unnamed.BaseActivity;

/**
 * The launcher's settings hub: one row per settings screen.
 * GAP(07): the hub's own header, search, premium card and the system settings rows.
 */
public class SettingsPage2 extends BaseActivity {

    public LinearLayout list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScrollView scroll = new ScrollView(this);
        scroll.setBackgroundColor(0xFF05090D);
        list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        int pad = dp(20);
        list.setPadding(pad, pad * 2, pad, pad);
        scroll.addView(list);
        setContentView(scroll);

        TextView title = new TextView(this);
        title.setText(R.string.settings_title);
        title.setTextColor(AppUtils.getAccentColor(this));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
        title.setTypeface(AppUtils.getTypeface(this));
        title.setPadding(0, 0, 0, dp(16));
        list.addView(title);

        addRow(R.string.settings_row_themes, ThemesActivity.class);
        addRow(R.string.settings_row_wallpapers, WallpaperContainerActivity.class);
        addRow(R.string.settings_row_live_background, LiveBackgroundActivity.class);
        addRow(R.string.settings_row_home_screen, HomeScreenSettingsActivity.class);
        addRow(R.string.settings_row_home_widgets, HomeWidgetsActivity.class);
        addRow(R.string.settings_row_reactor, ReactorActivity.class);
        addRow(R.string.settings_row_animations, AnimationsActivity.class);
        addRow(R.string.settings_row_fonts, FontsActivity.class);
        addRow(R.string.settings_row_search_sound, SearchSoundSettingsActivity.class);
        addRow(R.string.settings_row_hidden_apps, HiddenAppsActivity.class);
        addRow(R.string.settings_row_apps_privacy, AppsPrivacySettingsActivity.class);
        addRow(R.string.settings_row_pages, PageManagerActivity.class);
    }

    public final int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    public final void addRow(int label, final Class<?> target) {
        TextView row = new TextView(this);
        row.setText(label);
        row.setTextColor(Color.WHITE);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        row.setTypeface(AppUtils.getTypeface(this));
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setMinHeight(dp(52));
        row.setBackgroundResource(android.R.drawable.list_selector_background);
        row.setOnClickListener(v -> startActivity(new Intent(this, target)));
        list.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
    }
}
