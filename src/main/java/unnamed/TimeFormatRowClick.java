/*
 * One listener serves both rows of the clock format sheet, and the tapped view picks the format.
 * The choice is saved, both rows are restyled as a pair, the clocks are told by a local broadcast,
 * the settings rows are refreshed and the sheet closes.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import zennotec.launcher.jarvis.MyApplication;
import zennotec.launcher.jarvis.settings.SystemSettingsActivity;

/**
 * A row of the clock format sheet (12 h or 24 h): stores the choice, restyles both rows, tells the
 * clocks, and closes the sheet. Any of the views may be null.
 */
public final class TimeFormatRowClick implements View.OnClickListener {
    public final SystemSettingsActivity activity;
    public final View row12h, row24h, check12h, check24h;
    public final TextView text12h, text24h;
    public final int surfaceColor, primaryColor, secondaryColor;
    public final LanguageDialog dialog;

    public TimeFormatRowClick(SystemSettingsActivity activity, View row12h, int surfaceColor, View row24h,
                              TextView text12h, int primaryColor, int secondaryColor, TextView text24h,
                              View check12h, View check24h, LanguageDialog dialog) {
        this.activity = activity;
        this.row12h = row12h;
        this.surfaceColor = surfaceColor;
        this.row24h = row24h;
        this.text12h = text12h;
        this.primaryColor = primaryColor;
        this.secondaryColor = secondaryColor;
        this.text24h = text24h;
        this.check12h = check12h;
        this.check24h = check24h;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // Only row12h means 12 h; a tap on row24h or on any other view saves 24 h.
        boolean is12 = v == row12h;
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so readers in this process already see the new value.
        MyApplication.getPrefs(activity).edit().putBoolean(AppUtils.CLOCK_12H_KEY, is12).apply();
        // The chosen row gets surfaceColor, primaryColor text and a visible check. The other row
        // gets a transparent background (0), secondaryColor text and a hidden check.
        if (row12h != null) row12h.setBackgroundColor(is12 ? surfaceColor : 0);
        if (row24h != null) row24h.setBackgroundColor(is12 ? 0 : surfaceColor);
        if (text12h != null) text12h.setTextColor(is12 ? primaryColor : secondaryColor);
        if (text24h != null) text24h.setTextColor(is12 ? secondaryColor : primaryColor);
        if (check12h != null) check12h.setVisibility(is12 ? View.VISIBLE : View.GONE);
        if (check24h != null) check24h.setVisibility(is12 ? View.GONE : View.VISIBLE);
        // Sent after the preference is written, so receivers read the new format.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("apply_theme_widget"));
        activity.refreshRows();
        dialog.dismiss();
    }
}
