package unnamed;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Shared checks and watcher set-up: the keyboard watcher of a dialog's text field, the calendar
 * permission, and a null check.
 */
public final class PermissionChecker {
    private PermissionChecker() {}

    /** A keyboard watcher for a search field that hides the keyboard when the list is dragged. */
    public static InputWatcher createSearchWatcher(Dialog dialog, EditText field, RecyclerView list) {
        return InputWatcher.attach(field, list);
    }

    /** A keyboard watcher for a dialog's text field; the field gets focus and the keyboard. */
    public static InputWatcher attachWatcher(Dialog dialog, EditText field) {
        InputWatcher watcher = InputWatcher.attach(field, dialog);
        if (watcher != null) field.post(watcher::handleClick);
        return watcher;
    }

    public static boolean hasCalendarPermission(Context context) {
        return context.checkSelfPermission(Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED;
    }

    public static <T> T requireNonNull(T value) {
        if (value == null) throw new NullPointerException();
        return value;
    }
}
