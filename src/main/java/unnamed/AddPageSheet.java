package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import zennotec.launcher.jarvis.R;

/**
 * The "add page" bottom sheet (DialogLauncher): one row per page kind of the home pager (app grid,
 * widgets, apps by category, HUD home); a tap adds a page of that kind through SettingsStore, whose
 * listeners rebuild the pager, and closes the sheet.
 */
public class AddPageSheet extends BaseSheet {
    public static final String TAG = "add_page_sheet";

    /** Row labels and the SettingsStore page kind and name of each row, in shown order. */
    public static final int[] LABELS = {R.string.add_page_grid, R.string.add_page_widgets, R.string.add_page_apps, R.string.add_page_hud};
    public static final int[] STATES = {SettingsStore.PAGE_CUSTOM, SettingsStore.PAGE_WIDGETS, SettingsStore.PAGE_APPS, SettingsStore.PAGE_HOME};
    public static final int[] NAMES = {R.string.add_page_name_grid, R.string.add_page_name_widgets, R.string.add_page_name_apps, R.string.add_page_name_hud};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        Context context = inflater.getContext();
        float density = context.getResources().getDisplayMetrics().density;
        int pad = Math.round(16 * density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFF05090D);
        root.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(context);
        title.setText(R.string.add_page_title);
        title.setTextColor(AppUtils.getAccentColor(context));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        title.setPadding(0, 0, 0, pad);
        root.addView(title);
        for (int i = 0; i < LABELS.length; i++) {
            final int state = STATES[i];
            final int name = NAMES[i];
            TextView row = new TextView(context);
            row.setText(LABELS[i]);
            row.setTextColor(Color.WHITE);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            row.setPadding(0, pad, 0, pad);
            row.setOnClickListener(v -> {
                SettingsStore.getInstance(v.getContext()).addPage(state, v.getContext().getString(name));
                dismissAllowingStateLoss();
            });
            root.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return root;
    }
}
