/*
 * Passes a text dialog's confirmed text on to a rename target, turning null into an empty string
 * and trimming the rest.
 */
package unnamed;

/** Delivers a TextInputDialog's confirmed text. kind 18: to a RenameCallback, trimmed. */
public final class InputResultCallback implements TextInputDialog.ResultListener {
    public final int kind;
    public final Object target;

    public InputResultCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onResult(String text) {
        // Every kind takes this path; a target that is not a RenameCallback gets nothing.
        switch (kind) {
            case 18:
            default:
                if (target instanceof RenameCallback) {
                    ((RenameCallback) target).onRename(text == null ? "" : text.trim());
                }
                break;
        }
    }
}
