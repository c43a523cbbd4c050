/*
 * Opens a folder's contents in one of two ways, chosen by the constructor that built the listener.
 * With a grid fragment, onClick hands off to openGridFolder, which builds a dialog around the
 * page's own folder panel. That page's folderDialog, folderCountView, folderPanel and openFolder
 * fields hold the open folder until the dismiss listener clears them. Without one, onClick reads
 * the folder's stored strings through entries, turns each into an Entry, and builds a bottom sheet
 * of launchable tiles. On the HUD path, the sheet also drives the swipe catcher's zoom in and back
 * out.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.UserHandle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.nex3z.flowlayout.FlowLayout;

import java.util.ArrayList;

import zennotec.launcher.jarvis.homepage.HomeGridItem;
import zennotec.launcher.jarvis.homepage.JarvisHomeFragment;

/**
 * Tap on a folder: a HUD ring slot's folder opens in a bottom sheet, a flow of its apps with their
 * labels, where tapping one launches it; a grid-page tile's folder opens as its 4x3 panel
 * (openGridFolder). On the HUD page the swipe catcher zooms toward the folder while it is open.
 */
public final class FolderClickListener implements View.OnClickListener {

    /**
     * Set only by the HUD constructor; the grid constructor leaves this and layout and flow null.
     */
    public final HomeFragment fragment;
    public final String folderName;
    public final RelativeLayout layout;
    public final FlowLayout flow;
    /**
     * A non-null value here sends onClick down the grid path.
     */
    public final JarvisHomeFragment gridFragment;
    public final HomeGridItem folder;

    public FolderClickListener(HomeFragment fragment, String folderName, RelativeLayout layout, FlowLayout flow) {
        this.fragment = fragment;
        this.folderName = folderName;
        this.layout = layout;
        this.flow = flow;
        this.gridFragment = null;
        this.folder = null;
    }

    public FolderClickListener(JarvisHomeFragment gridFragment, HomeGridItem folder) {
        this.fragment = null;
        // Null when folder is null; openGridFolder then returns at once.
        this.folderName = folder != null ? folder.getFolderName() : null;
        this.layout = null;
        this.flow = null;
        this.gridFragment = gridFragment;
        this.folder = folder;
    }

    /**
     * A grid page's folder opens as a dialog: its name, the item count and the 4x3 panel, where a
     * tap launches an app and a long press lifts it to another cell; dropped outside the panel it
     * leaves the folder for the page.
     */
    public static void openGridFolder(JarvisHomeFragment page, HomeGridItem folder) {
        // Bails out when the page is detached, a folder dialog is already open (no second dialog
        // stacks on the first), or there is no folder.
        if (!page.isAdded() || page.folderDialog != null || folder == null) return;
        Context context = page.requireContext();
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        // 16 dp in pixels, for example 16 × 2.75 density = 44 px.
        int pad = Math.round(16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(context);
        title.setText(folder.getDisplayFolderName());
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        title.setTextColor(AppUtils.getAccentColor(context));
        title.setTypeface(AppUtils.getTypeface(context));
        title.setGravity(Gravity.CENTER);
        root.addView(title);
        TextView count = new TextView(context);
        count.setGravity(Gravity.CENTER);
        count.setTextColor(AppUtils.getDialogTextColor(context));
        root.addView(count);
        // Stored on the page before updateFolderCount runs, so the page holds the count view while
        // the folder is open; the dismiss listener clears it.
        page.folderCountView = count;
        page.updateFolderCount(folder);
        root.addView(page.buildFolderPanel(context, folder));
        dialog.setContentView(root);
        dialog.setOnDismissListener(d -> {
            // Clears the page's dialog reference only if it still points at this dialog; the other
            // folder fields are cleared unconditionally.
            if (page.folderDialog == d) page.folderDialog = null;
            page.folderCountView = null;
            page.folderPanel = null;
            page.openFolder = null;
            page.resetFolderHover();
        });
        // Set before show, so a repeated tap meets the guard above while this dialog is up.
        page.folderDialog = dialog;
        dialog.show();
    }

    /** One app of the folder: package, activity and user profile (may be null). */
    public static final class Entry {
        public final String packageName, activityName;
        public final UserHandle user;

        public Entry(String packageName, String activityName, UserHandle user) {
            this.packageName = packageName;
            this.activityName = activityName;
            this.user = user;
        }
    }

    /**
     * Splits each stored string on "//" with limit -1, which keeps trailing empty fields. For
     * example, "TAG_APP//com.x//com.x.Main//" gives four parts, and the empty fourth part means no
     * user. Only TAG_APP entries with at least three parts are kept. A null folderName gives an
     * empty list.
     */
    public final ArrayList<Entry> entries(Context context) {
        ArrayList<Entry> list = new ArrayList<>();
        if (folderName != null) {
            for (String stored : new ListStore(context).getList(folderName)) {
                String[] parts = stored.split("//", -1);
                // split always returns at least one element, so parts[0] exists even for an empty
                // string.
                if (!"TAG_APP".equalsIgnoreCase(parts[0]) || parts.length < 3) continue;
                UserHandle user = parts.length > 3 && !parts[3].isEmpty() ? AppUtils.parseUserHandle(context, parts[3]) : null;
                list.add(new Entry(parts[1], parts[2], user));
            }
        }
        return list;
    }

    @Override
    public final void onClick(View view) {
        Context context = view.getContext();
        if (gridFragment != null) {
            openGridFolder(gridFragment, folder);
            return;
        }
        BottomSheetDialog dialog = new BottomSheetDialog(context);
        int width = context.getResources().getDisplayMetrics().widthPixels;
        // Padding and tile sizes scale with screen width. For example, 1080 px gives pad 43, cell
        // 216, a 162 px square icon and a 216 px wide label.
        int pad = width / 25;

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        root.setBackgroundColor(AppUtils.getDialogBackground(context));

        TextView title = new TextView(context);
        title.setText(folderName);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        title.setTextColor(AppUtils.getDialogTextColor(context));
        title.setTypeface(AppUtils.getTypeface(context));
        title.setGravity(Gravity.CENTER);
        root.addView(title);

        FlowLayout grid = new FlowLayout(context);
        grid.setGravity(Gravity.CENTER);
        ArrayList<Entry> apps = entries(context);
        int cell = width / 5;
        for (Entry entry : apps) {
            LinearLayout tile = new LinearLayout(context);
            tile.setOrientation(LinearLayout.VERTICAL);
            tile.setGravity(Gravity.CENTER_HORIZONTAL);
            tile.setPadding(pad / 3, pad / 2, pad / 3, pad / 2);
            ImageView icon = new ImageView(context);
            icon.setLayoutParams(new LinearLayout.LayoutParams(cell * 3 / 4, cell * 3 / 4));
            TextView label = new TextView(context);
            label.setLayoutParams(new LinearLayout.LayoutParams(cell, LinearLayout.LayoutParams.WRAP_CONTENT));
            label.setGravity(Gravity.CENTER);
            label.setMaxLines(1);
            label.setTextColor(AppUtils.getDialogTextColor(context));
            // If the lookup throws (for example, the package or activity is gone), the icon stays
            // empty and the label falls back to the package name.
            try {
                android.content.pm.PackageManager pm = context.getPackageManager();
                Drawable d = pm.getActivityIcon(new android.content.ComponentName(entry.packageName, entry.activityName));
                icon.setImageDrawable(d);
                label.setText(pm.getApplicationLabel(pm.getApplicationInfo(entry.packageName, 0)));
            } catch (Exception e) {
                label.setText(entry.packageName);
            }
            tile.addView(icon);
            tile.addView(label);
            tile.setOnClickListener(v -> {
                // The sheet is dismissed before the launch, so it is not left open behind the
                // started app.
                dialog.dismiss();
                AppSlotTouchListener.launchApp(context, entry.packageName, entry.activityName, entry.user);
            });
            grid.addView(tile);
        }
        // With no parsed apps, a placeholder text takes the grid's place.
        if (apps.isEmpty()) {
            TextView empty = new TextView(context);
            empty.setText(zennotec.launcher.jarvis.R.string.folder_empty);
            empty.setTextColor(AppUtils.getDialogTextColor(context));
            empty.setPadding(pad, pad, pad, pad);
            grid.addView(empty);
        }
        ScrollView scroll = new ScrollView(context);
        scroll.addView(grid);
        root.addView(scroll);
        dialog.setContentView(root);

        // The zoom runs only on the HUD path, when the static swipe catcher and the slot layout
        // exist. The dismiss listener plays the same animation with false to zoom back out.
        // Otherwise, no dismiss listener is set.
        if (fragment != null && HomeFragment.swipeCatcher != null && layout != null) {
            HomeFragment.animateSwipeCatcher(HomeFragment.swipeCatcher, layout, true, flow, 8f);
            dialog.setOnDismissListener(d -> HomeFragment.animateSwipeCatcher(HomeFragment.swipeCatcher, layout, false, flow, 8f));
        }
        dialog.show();
    }
}
