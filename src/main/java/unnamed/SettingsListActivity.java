package unnamed;

import android.os.Bundle;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import java.util.LinkedHashMap;
import java.util.Map;

import zennotec.launcher.jarvis.MyApplication;
import zennotec.launcher.jarvis.R;

/**
 * A settings page: a header with title and subtitle over a scrolling list of cards of rows.
 * Subclasses build their rows once and refresh them on every resume.
 */
public abstract class SettingsListActivity extends BaseActivity {
    /** Prefix of the preference that records a dismissed "new" tag; the row's id follows it. */
    public static final String NEW_TAG_PREFIX = "SETTINGS_NEW_TAG_DISMISSED_";

    public LinearLayout listLayout;

    /** Rows that carry a "new" tag, by the id that their dismissal is stored under. */
    public final Map<String, LinearLayout> newTagRows = new LinkedHashMap<>();

    public abstract String getHeaderTitle();

    public abstract String getHeaderSubtitle();

    public abstract void buildRows();

    public abstract void refreshRows();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_list);
        ((TextView) findViewById(R.id.settings_title)).setText(getHeaderTitle());
        ((TextView) findViewById(R.id.settings_subtitle)).setText(getHeaderSubtitle());
        findViewById(R.id.settings_back).setOnClickListener(v -> finish());
        listLayout = findViewById(R.id.settings_list);
        buildRows();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshRows();
        refreshNewTags();
    }

    /** Adds a small upper-case section title above the next card. */
    public TextView addSectionHeader(String title) {
        TextView header = new TextView(this);
        header.setText(title);
        header.setAllCaps(true);
        header.setLetterSpacing(0.08f);
        header.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        header.setTextColor(getColor(R.color.ds_text_secondary));
        header.setTypeface(AppUtils.getTypeface(this));
        int pad = ViewFactory.dpToPx(this, 8);
        header.setPadding(pad, pad * 2, pad, pad);
        listLayout.addView(header);
        return header;
    }

    /**
     * Adds a row with a switch to the card. The switch starts as {@code checked}; each toggle,
     * by the switch or by a tap on the row, reports the new state to the listener (may be null).
     */
    public LinearLayout addSwitchRow(LinearLayout card, String title, String subtitle, boolean checked,
                                     BooleanListener listener) {
        LinearLayout row = ViewFactory.createRow(this, 0, title, subtitle, ViewFactory.TYPE_SWITCH);
        SwitchCompat sw = row.findViewById(R.id.ds_row_switch);
        sw.setChecked(checked);
        if (listener != null) {
            sw.setOnCheckedChangeListener((button, isChecked) -> listener.onChanged(isChecked));
        }
        row.setOnClickListener(v -> sw.toggle());
        card.addView(row);
        return row;
    }

    /** Gives the row a "new" tag that shows until the preference NEW_TAG_PREFIX + id is true. */
    public void markNewTag(LinearLayout row, String id) {
        newTagRows.put(id, row);
        refreshNewTags();
    }

    /** Shows the "new" tag of each marked row whose dismissal is not stored. */
    public void refreshNewTags() {
        for (Map.Entry<String, LinearLayout> e : newTagRows.entrySet()) {
            ViewFactory.setNewTagVisible(e.getValue(),
                    !MyApplication.getPrefs(this).getBoolean(NEW_TAG_PREFIX + e.getKey(), false));
        }
    }

    /** Adds an empty card to the list and returns it. */
    public LinearLayout addCard() {
        LinearLayout card = new LinearLayout(this);
        card.setOrientation(LinearLayout.VERTICAL);
        listLayout.addView(card);
        return card;
    }

    /** Adds a row with a chevron to the card; a tap runs the action. */
    public LinearLayout addActionRow(LinearLayout card, String title, String subtitle, Runnable action) {
        LinearLayout row = ViewFactory.createRow(this, 0, title, subtitle, ViewFactory.TYPE_ACTION);
        row.setOnClickListener(v -> action.run());
        card.addView(row);
        return row;
    }
}
