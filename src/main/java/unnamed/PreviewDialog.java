/*
 * Shows the icon-style chooser as a dialog with no title and a transparent background. onCreate
 * binds the two choice buttons to choose, marks the chooser as shown and starts loadIcons.
 * loadIcons queries launcher activities on a background thread, builds a plain and an
 * accent-tinted copy of each icon, and then posts back to the main thread, where fillRow fills the
 * two preview rows. choose writes the mode, broadcasts a home refresh and dismisses the dialog.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import zennotec.launcher.jarvis.MyApplication;
import zennotec.launcher.jarvis.R;

/**
 * Offered once after the first icon sync: shows five app icons as they are and in the launcher's
 * own (accent-tinted) style, and stores the user's choice in "icon_sync_mode".
 */
public class PreviewDialog extends Dialog {

    public final Activity activity;

    public PreviewDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because the platform rejects window feature requests
        // once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_icon_sync_chooser);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        TextView title = findViewById(R.id.icon_chooser_title);
        if (title != null) {
            title.setTypeface(AppUtils.getTypeface(activity));
        }
        View keep = findViewById(R.id.icon_chooser_original);
        View jarvis = findViewById(R.id.icon_chooser_jarvis);
        if (keep != null) {
            keep.setOnClickListener(v -> choose(false));
        }
        if (jarvis != null) {
            jarvis.setOnClickListener(v -> choose(true));
        }
        // The flag is written when the dialog is built rather than on a choice, so it is set even
        // if the user closes the dialog without choosing.
        MyApplication.getPrefs(activity).edit().putBoolean("icon_sync_chooser_shown", true).apply();
        loadIcons();
    }

    /** Stores the choice and asks the home screen to redraw its icons. */
    public void choose(boolean jarvisIcons) {
        SharedPreferences.Editor editor = MyApplication.getPrefs(activity).edit();
        editor.putBoolean("icon_sync_mode", jarvisIcons).apply();
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("main_activity_changes"));
        dismiss();
    }

    /** Loads up to five launcher icons off the main thread, then fills both rows. */
    public void loadIcons() {
        final PackageManager pm = activity.getPackageManager();
        final String own = activity.getPackageName();
        new Thread(() -> {
            List<Drawable> originals = new ArrayList<>();
            List<Drawable> themed = new ArrayList<>();
            Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            List<ResolveInfo> infos = pm.queryIntentActivities(intent, 0);
            int accent = AppUtils.getAccentColor(activity);
            for (ResolveInfo info : infos) {
                // The cap counts only accepted icons: the launcher's own entries and entries
                // without activityInfo are skipped without taking a slot.
                if (originals.size() >= 5) {
                    break;
                }
                if (info.activityInfo == null || own.equals(info.activityInfo.packageName)) {
                    continue;
                }
                Drawable icon = info.loadIcon(pm);
                originals.add(icon);
                // The copy from the constant state is what receives the tint, so the filter does
                // not reach the drawable shown in the original row.
                Drawable tinted = icon.getConstantState() != null
                        ? icon.getConstantState().newDrawable().mutate() : icon.mutate();
                // SRC_ATOP paints the accent only over the icon's opaque pixels, so the shape
                // stays and the icon becomes a single colour.
                tinted.setColorFilter(accent, PorterDuff.Mode.SRC_ATOP);
                themed.add(tinted);
            }
            new Handler(Looper.getMainLooper()).post(() -> {
                // The rows are filled only if the dialog is still showing and the activity is not
                // finishing, since the load may finish after a dismissal.
                if (isShowing() && !activity.isFinishing()) {
                    fillRow(R.id.original_preview_row, originals, true);
                    fillRow(R.id.jarvis_preview_row, themed, false);
                }
            });
        }).start();
    }

    /** Replaces the icons of one row. original rows show the icons at full opacity. */
    public void fillRow(int rowId, List icons, boolean original) {
        LinearLayout row = findViewById(rowId);
        if (row == null || icons == null) {
            return;
        }
        row.removeAllViews();
        // Icons are 40 dp squares with a fifth of that as margin on each side: at density 2 that
        // is 80 px icons with 16 px margins, 112 px of row per icon.
        int size = Math.round(40 * activity.getResources().getDisplayMetrics().density);
        int margin = size / 5;
        for (Object icon : icons) {
            ImageView image = new ImageView(activity);
            image.setImageDrawable((Drawable) icon);
            image.setAlpha(original ? 1f : 0.95f);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.setMargins(margin, margin, margin, margin);
            row.addView(image, lp);
        }
    }
}
