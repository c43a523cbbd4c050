/*
 * Dismiss listener that releases the controller's activeDialog reference.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;

/** Clears the category page's reference to its dialog once that dialog is gone. */
public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final AppPickerController controller;
    public final Dialog dialog;
    public final int kind;

    public DialogDismissListener(AppPickerController controller, Dialog dialog, int kind) {
        this.controller = controller;
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public final void onDismiss(DialogInterface di) {
        // Clears only if this dialog is still the active one, so dismissing an older dialog does
        // not drop a newer one stored since.
        if (controller.activeDialog == dialog) {
            controller.activeDialog = null;
        }
    }
}
