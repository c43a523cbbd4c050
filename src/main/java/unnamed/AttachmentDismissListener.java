package unnamed;

import android.content.DialogInterface;

/** When the dialog closes, hides the keyboard that its text field opened. */
public final class AttachmentDismissListener implements DialogInterface.OnDismissListener {
    public final InputAttachment attachment;
    public final int kind;

    public AttachmentDismissListener(InputAttachment attachment, int kind) {
        this.attachment = attachment;
        this.kind = kind;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        attachment.release();
    }
}
