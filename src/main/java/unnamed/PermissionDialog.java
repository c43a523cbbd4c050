package unnamed;

import android.app.Dialog;
import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * A confirmation dialog in the launcher's style: a title, a message and two buttons. A button with
 * no action only closes the dialog.
 */
public final class PermissionDialog {
    public final Context context;
    public String title;
    public String message;
    public String positiveText;
    public Runnable positiveAction;
    public String negativeText;
    public Runnable negativeAction;

    public PermissionDialog(Context context) {
        this.context = context;
    }

    /** The dialog, not yet shown. */
    public final Dialog build() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (title != null) builder.setTitle(title);
        if (message != null) builder.setMessage(message);
        if (positiveText != null) {
            builder.setPositiveButton(positiveText, (d, which) -> {
                d.dismiss();
                if (positiveAction != null) positiveAction.run();
            });
        }
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, (d, which) -> {
                d.dismiss();
                if (negativeAction != null) negativeAction.run();
            });
        }
        return builder.create();
    }
}
