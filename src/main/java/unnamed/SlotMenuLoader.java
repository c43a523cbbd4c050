/*
 * Builds the ring slot menu for an app in two steps. run() does the package lookups on a worker
 * thread and hands the results to bind() on the UI thread. bind() fills in the header, hides the
 * app-only buttons when the package is gone, wires each button and shows the dialog. The buttons
 * change three stored lists through ListStore: "home_array_new" (the ring), "locked_apps" and
 * "hidden_apps". They also change folder lists kept under each folder's name, and some send
 * "load_home_icons" so the home pages rebuild.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;

import zennotec.launcher.jarvis.settings.EditIconActivity;

/**
 * Fills the ring slot menu for an app (runs on a worker thread): loads the app's label and icon,
 * then on the main thread shows them, wires the buttons and shows the menu. Buttons: app info,
 * store page, lock (list "locked_apps"), hide (list "hidden_apps"), edit icon, move into a
 * folder, change app, remove, uninstall. An app that is no longer installed gets only Remove.
 */
public final class SlotMenuLoader implements Runnable {

    public final FragmentActivity activity;
    public final String type, packageName;
    public final TextView nameText;
    public final RoundedImageView iconView;
    public final LinearLayout addAppButton;
    public final BottomSheetDialog dialog;
    /**
     * Index into the stored "home_array_new" list; activityOfSlot and chooseFolder read that entry
     * again when they need it.
     */
    public final int slot;
    public final LinearLayout infoButton, storeButton, lockButton, hideButton, editButton, folderButton,
            changeButton, removeButton, uninstallButton;

    public SlotMenuLoader(FragmentActivity activity, String type, String packageName, TextView nameText,
                          RoundedImageView iconView, LinearLayout addAppButton, BottomSheetDialog dialog, int slot,
                          LinearLayout infoButton, LinearLayout storeButton, LinearLayout lockButton,
                          LinearLayout hideButton, LinearLayout editButton, LinearLayout folderButton,
                          LinearLayout changeButton, LinearLayout removeButton, LinearLayout uninstallButton) {
        this.activity = activity;
        this.type = type;
        this.packageName = packageName;
        this.nameText = nameText;
        this.iconView = iconView;
        this.addAppButton = addAppButton;
        this.dialog = dialog;
        this.slot = slot;
        this.infoButton = infoButton;
        this.storeButton = storeButton;
        this.lockButton = lockButton;
        this.hideButton = hideButton;
        this.editButton = editButton;
        this.folderButton = folderButton;
        this.changeButton = changeButton;
        this.removeButton = removeButton;
        this.uninstallButton = uninstallButton;
    }

    @Override
    public final void run() {
        PackageManager pm = activity.getPackageManager();
        String label = packageName;
        Drawable icon = null;
        boolean installed;
        try {
            // The label stays the package name unless the lookup succeeds. Only a failure of
            // getApplicationInfo marks the app as not installed; a missing icon just leaves the
            // icon null.
            label = pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)).toString();
            try { icon = pm.getApplicationIcon(packageName); } catch (Exception iconMissing) { icon = null; }
            installed = true;
        } catch (Exception e) {
            installed = false;
        }
        final String finalLabel = label;
        final Drawable finalIcon = icon;
        final boolean finalInstalled = installed;
        // Views may only be touched on the UI thread, so the results are captured in final copies
        // and passed to bind there.
        activity.runOnUiThread(() -> bind(finalLabel, finalIcon, finalInstalled));
    }

    public final void bind(String label, Drawable icon, boolean installed) {
        // The lookup may finish after the activity has closed; showing the dialog then would fail,
        // so nothing is bound.
        if (activity.isFinishing() || activity.isDestroyed()) return;
        if (nameText != null) nameText.setText(label);
        if (iconView != null && icon != null) iconView.setImageDrawable(icon);
        if (addAppButton != null) addAppButton.setVisibility(View.GONE);
        String activityName = activityOfSlot();
        // removeButton is left out on purpose, so an uninstalled app's slot can still be cleared.
        View[] appOnly = {infoButton, storeButton, lockButton, hideButton, editButton, folderButton, changeButton, uninstallButton};
        if (!installed) {
            for (View v : appOnly) if (v != null) v.setVisibility(View.GONE);
        } else if (folderButton != null) {
            folderButton.setVisibility(View.VISIBLE);
        }
        if (infoButton != null) infoButton.setOnClickListener(v -> {
            dialog.dismiss();
            start(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + packageName)));
        });
        if (storeButton != null) storeButton.setOnClickListener(v -> {
            dialog.dismiss();
            // If no app handles the market scheme, start returns false and the web store page
            // opens instead.
            if (!start(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)))) {
                start(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
            }
        });
        if (lockButton != null) lockButton.setOnClickListener(v -> {
            dialog.dismiss();
            boolean locked = toggle(activity, "locked_apps", packageName);
            Toast.makeText(activity, locked ? zennotec.launcher.jarvis.R.string.app_locked : zennotec.launcher.jarvis.R.string.app_unlocked, Toast.LENGTH_SHORT).show();
        });
        if (hideButton != null) hideButton.setOnClickListener(v -> {
            dialog.dismiss();
            boolean hidden = toggle(activity, "hidden_apps", packageName);
            Toast.makeText(activity, hidden ? zennotec.launcher.jarvis.R.string.app_hidden : zennotec.launcher.jarvis.R.string.app_unhidden, Toast.LENGTH_SHORT).show();
            // Only hiding sends the broadcast, so the ring rebuilds without the app; locking
            // leaves the ring as it is.
            LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("load_home_icons"));
        });
        if (editButton != null) editButton.setOnClickListener(v -> {
            dialog.dismiss();
            Intent intent = new Intent(activity, EditIconActivity.class);
            // The key is "package/activity", or "package/" when the slot stores no activity.
            intent.putExtra("compareString", packageName + "/" + (activityName != null ? activityName : ""));
            intent.putExtra("packagename", packageName);
            intent.putExtra("launchname", activityName);
            start(intent);
        });
        if (folderButton != null) folderButton.setOnClickListener(v -> {
            dialog.dismiss();
            chooseFolder();
        });
        if (changeButton != null) changeButton.setOnClickListener(v -> {
            dialog.dismiss();
            EmptySlotClickListener.openPicker(activity, slot);
        });
        // Kind 0 clears the slot, and for a folder entry it also deletes the folder's stored list.
        if (removeButton != null) removeButton.setOnClickListener(new SlotMenuClickListener(dialog, activity, slot, 0));
        if (uninstallButton != null) uninstallButton.setOnClickListener(v -> {
            dialog.dismiss();
            start(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName)));
        });
        // The dialog is shown last, once every button has its listener.
        dialog.show();
    }

    /** The activity stored for this slot's app, or null. */
    public final String activityOfSlot() {
        ArrayList<String> items = new ListStore(activity).getList("home_array_new");
        if (slot < 0 || slot >= items.size()) return null;
        // The limit -1 keeps empty trailing fields. For example, "a//b//c" gives the activity "c",
        // "a//b//" gives a blank third field that nullIfBlank turns into null, and "a//b" gives
        // null.
        String[] parts = items.get(slot).split("//", -1);
        return parts.length > 2 ? PermissionChecker2.nullIfBlank(parts[2]) : null;
    }

    public final boolean start(Intent intent) {
        try {
            // startActivity is called from a lambda that may run after the dialog closes; the
            // new-task flag starts each intent as its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            return false;
        }
    }

    /** Adds or removes value in the stored list key; true when it is now in the list. */
    public static boolean toggle(Context context, String key, String value) {
        ListStore store = new ListStore(context);
        ArrayList<String> list = store.getList(key);
        // remove() reports whether the value was present. For example, ["a"] toggled with "a"
        // becomes [] and returns false, while [] becomes ["a"] and returns true.
        boolean present = list.remove(value);
        if (!present) list.add(value);
        store.putList(key, list);
        return !present;
    }

    /**
     * Lists the ring's folders and "new folder"; the chosen folder receives this slot's app
     * entry and the slot is emptied.
     */
    public final void chooseFolder() {
        ListStore store = new ListStore(activity);
        ArrayList<String> items = store.getList("home_array_new");
        // The slot may have changed since the menu opened, so it is checked against the list
        // again.
        if (slot < 0 || slot >= items.size()) return;
        String entry = items.get(slot);
        ArrayList<String> folders = new ArrayList<>();
        for (String item : items) {
            String[] parts = item.split("//", -1);
            // Folders are found by the "TAG_FOLDER" tag in the first field; their names are the
            // second field and also serve as their list keys.
            if ("TAG_FOLDER".equalsIgnoreCase(parts[0]) && parts.length > 1) folders.add(parts[1]);
        }
        String newLabel = activity.getString(zennotec.launcher.jarvis.R.string.new_folder);
        ArrayList<String> choices = new ArrayList<>(folders);
        // "New folder" is always the last choice, so any index at or past folders.size() means a
        // new folder.
        choices.add(newLabel);
        new AlertDialog.Builder(activity)
                .setTitle(zennotec.launcher.jarvis.R.string.move_to_folder)
                .setItems(choices.toArray(new String[0]), (d, which) -> {
                    if (which < folders.size()) {
                        String name = folders.get(which);
                        ArrayList<String> content = store.getList(name);
                        // A folder holds at most 12 entries; a full one shows a message and the
                        // app stays in its slot.
                        if (content.size() >= 12) {
                            Toast.makeText(activity, zennotec.launcher.jarvis.R.string.folder_full, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        content.add(entry);
                        store.putList(name, content);
                        // The app has been copied into the folder, so the slot is emptied to avoid
                        // showing it twice.
                        SlotMenuClickListener.setSlot(activity, slot, PermissionChecker2.emptySlot());
                    } else {
                        // newFolder stores an empty list under a free name; the next lines
                        // overwrite it with a list holding just this entry.
                        String name = SlotMenuClickListener.newFolder(activity, "folder");
                        ArrayList<String> content = new ArrayList<>();
                        content.add(entry);
                        store.putList(name, content);
                        SlotMenuClickListener.setSlot(activity, slot, "TAG_FOLDER//" + name);
                    }
                })
                .show();
    }
}
