package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;

/**
 * Dismiss listener of the new-category dialog when a keyboard watcher is attached: the dialog
 * reference is cleared and the watcher is dropped with it.
 */
public final class WatcherDismissListener implements DialogInterface.OnDismissListener {
    public final AppPickerController controller;
    public final Dialog dialog;
    public InputWatcher watcher;

    public WatcherDismissListener(AppPickerController controller, Dialog dialog, InputWatcher watcher) {
        this.controller = controller;
        this.dialog = dialog;
        this.watcher = watcher;
    }

    @Override
    public final void onDismiss(DialogInterface di) {
        if (controller.activeDialog == dialog) {
            controller.activeDialog = null;
        }
        watcher = null;
    }
}
