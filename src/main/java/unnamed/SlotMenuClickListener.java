package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;

/**
 * Buttons of the ring slot menu that change the slot itself. Kind 4: add an app to the empty
 * slot (app picker); 5: create a new empty folder in the slot; 0: remove the slot's entry (a
 * folder's stored contents go with it). The menu closes and the home pages rebuild.
 */
public final class SlotMenuClickListener implements View.OnClickListener {

    public final FragmentActivity activity;
    public final int slot;
    public final BottomSheetDialog dialog;
    public final int kind;

    public SlotMenuClickListener(FragmentActivity activity, int slot, BottomSheetDialog dialog, int kind) {
        this.activity = activity;
        this.slot = slot;
        this.dialog = dialog;
        this.kind = kind;
    }

    public SlotMenuClickListener(BottomSheetDialog dialog, FragmentActivity activity, int slot, int kind) {
        this(activity, slot, dialog, kind);
    }

    @Override
    public final void onClick(View view) {
        if (dialog != null) dialog.dismiss();
        switch (kind) {
            case 4:
                EmptySlotClickListener.openPicker(activity, slot);
                break;
            case 5:
                setSlot(activity, slot, "TAG_FOLDER//" + newFolder(activity, "folder"));
                break;
            default:
                removeSlot(activity, slot);
                break;
        }
    }

    /** Stores entry in ring slot index and asks the home pages to rebuild. */
    public static void setSlot(Context context, int index, String entry) {
        ListStore store = new ListStore(context);
        ArrayList<String> items = store.getList("home_array_new");
        if (index < 0 || index >= items.size()) return;
        items.set(index, entry);
        store.putList("home_array_new", items);
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("load_home_icons"));
    }

    /** Empties ring slot index; a folder's stored contents are deleted too. */
    public static void removeSlot(Context context, int index) {
        ArrayList<String> items = new ListStore(context).getList("home_array_new");
        if (index < 0 || index >= items.size()) return;
        String entry = items.get(index);
        if ("TAG_FOLDER".equalsIgnoreCase(PermissionChecker2.tagOf(entry))) {
            String[] parts = entry.split("//", -1);
            if (parts.length > 1 && !parts[1].isEmpty()) PermissionChecker2.deleteFolder(context, parts[1]);
        }
        setSlot(context, index, PermissionChecker2.emptySlot());
    }

    /** A folder name not yet used ("folder", "folder 2", ...), stored with no contents. */
    public static String newFolder(Context context, String base) {
        ListStore store = new ListStore(context);
        ArrayList<String> items = store.getList("home_array_new");
        String name = base;
        int count = 2;
        while (items.contains("TAG_FOLDER//" + name) || store.prefs.contains(name)) {
            name = base + " " + count++;
        }
        store.putList(name, new ArrayList<>());
        return name;
    }
}
