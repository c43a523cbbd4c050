package zennotec.launcher.jarvis.settings;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

import zennotec.launcher.jarvis.LiveBackgroundActivity;
import zennotec.launcher.jarvis.MainActivity;
import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.themes.studio.ThemeStudioController;
import zennotec.launcher.jarvis.activities.WallpaperContainerActivity;
import unnamed.AppUtils;
import unnamed.BaseActivity;

/**
 * The launcher's settings hub: a header with a back arrow, a search box that keeps the rows whose
 * name holds the typed text, the Prime card while Prime is not owned, and one row per settings
 * screen.
 */
public class SettingsPage2 extends BaseActivity {

    public LinearLayout list;
    public EditText searchBox;
    public TextView premiumCard;
    /** The screen rows, matched against the search text. */
    public final ArrayList<TextView> rows = new ArrayList<>();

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

        LinearLayout header = new LinearLayout(this);
        header.setGravity(Gravity.CENTER_VERTICAL);
        ImageView back = new ImageView(this);
        back.setImageResource(R.drawable.ic_back_arrow);
        back.setOnClickListener(v -> finish());
        header.addView(back, new LinearLayout.LayoutParams(dp(32), dp(32)));
        TextView title = new TextView(this);
        title.setText(R.string.settings_title);
        title.setTextColor(AppUtils.getAccentColor(this));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
        title.setTypeface(AppUtils.getTypeface(this));
        title.setPadding(dp(12), 0, 0, 0);
        header.addView(title);
        header.setPadding(0, 0, 0, dp(16));
        list.addView(header);

        searchBox = new EditText(this);
        searchBox.setSingleLine(true);
        searchBox.setHint(R.string.settings_search_hint);
        searchBox.setTextColor(Color.WHITE);
        searchBox.setHintTextColor(Color.GRAY);
        searchBox.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }
            @Override public void afterTextChanged(Editable s) {
                filterRows(s.toString());
            }
        });
        list.addView(searchBox);

        premiumCard = new TextView(this);
        premiumCard.setText(R.string.settings_prime_card);
        premiumCard.setTextColor(Color.BLACK);
        premiumCard.setBackgroundColor(AppUtils.getAccentColor(this));
        premiumCard.setPadding(dp(16), dp(14), dp(16), dp(14));
        premiumCard.setOnClickListener(v -> AppUtils.openPremiumPage(this));
        LinearLayout.LayoutParams cardParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        cardParams.setMargins(0, dp(12), 0, dp(12));
        list.addView(premiumCard, cardParams);

        addRow(R.string.settings_row_themes, ThemesActivity.class);
        // The theme studio opens over the home screen (MainActivity's resume shows it while open).
        addRow(R.string.settings_row_theme_studio, MainActivity.class);
        rows.get(rows.size() - 1).setOnClickListener(v -> {
            ThemeStudioController.open = true;
            startActivity(new Intent(this, MainActivity.class));
        });
        addRow(R.string.settings_row_premium_themes, PremiumThemesActivity.class);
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
        addRow(R.string.sr_group_system_title, SystemSettingsActivity.class);
    }

    @Override
    protected void onResume() {
        super.onResume();
        premiumCard.setVisibility(AppUtils.isPremium(this) ? View.GONE : View.VISIBLE);
    }

    /** Shows only the rows whose name holds the text (any case); empty text shows them all. */
    public final void filterRows(String text) {
        String query = text.trim().toLowerCase(Locale.ROOT);
        for (TextView row : rows) {
            row.setVisibility(row.getText().toString().toLowerCase(Locale.ROOT).contains(query) ? View.VISIBLE : View.GONE);
        }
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
        rows.add(row);
        list.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
    }
}
