/*
 * Runs on the UI thread after SettingsRunnable has filled sourceItems. It records the selected
 * index and rebuilds the source strip with one row per item in list order, so strip child i
 * matches sourceItems index i, which PreviewUpdater relies on. It then refreshes the selection
 * display and hides the loading view.
 */
package zennotec.launcher.jarvis.settings;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import zennotec.launcher.jarvis.R;

import unnamed.SourceClickListener;

public final class SourceListUpdater implements Runnable {
    public final EditIconActivity activity;
    public final int selected;

    public SourceListUpdater(EditIconActivity activity, int selected) {
        this.activity = activity;
        this.selected = selected;
    }

    @Override
    public final void run() {
        // Nothing is changed once the activity is finishing.
        if (!this.activity.isFinishing()) {
            this.activity.selectedSource = this.selected;
            this.activity.sourceStrip.removeAllViews();
            LayoutInflater inflater = LayoutInflater.from(this.activity.activity);
            for (int i = 0; i < this.activity.sourceItems.size(); i++) {
                EditIconActivity.SourceItem item = (EditIconActivity.SourceItem) this.activity.sourceItems.get(i);
                View row = inflater.inflate(R.layout.item_icon_source, this.activity.sourceStrip, false);
                // Copies the inflated row's size into LinearLayout params so a 10 dp end margin
                // can be added between rows.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(row.getLayoutParams());
                params.setMargins(0, 0, this.activity.dp(10.0f), 0);
                row.setLayoutParams(params);
                ImageView icon = row.findViewById(R.id.source_icon);
                TextView name = row.findViewById(R.id.source_name);
                icon.setImageDrawable(item.preview);
                name.setText(item.label);
                name.setTypeface(this.activity.typeface);
                // Each listener is given the row's index i, which is also its index in
                // sourceItems.
                row.setOnClickListener(new SourceClickListener(this.activity, i, 1));
                this.activity.sourceStrip.addView(row);
            }
            // Runs after every row exists, so the selection can be applied to any of them.
            this.activity.refreshSourceSelection();
            this.activity.loadingView.setVisibility(View.GONE);
        }
    }
}
