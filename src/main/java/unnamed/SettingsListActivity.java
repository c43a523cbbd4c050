package unnamed;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import zennotec.launcher.jarvis.R;

/**
 * A settings page: a header with title and subtitle over a scrolling list of cards of rows.
 * Subclasses build their rows once and refresh them on every resume.
 */
public abstract class SettingsListActivity extends BaseActivity {
    public LinearLayout listLayout;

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
