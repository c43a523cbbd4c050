package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/** Opens the soft keyboard for a dialog's text field. */
public final class DialogInputHelper {
    private DialogInputHelper() {
    }

    /**
     * Focuses the field and shows the keyboard; the attachment hides it again. Null when there
     * is no field.
     */
    public static InputAttachment attach(Dialog dialog, EditText editText, Object unused) {
        if (editText == null) return null;
        if (dialog.getWindow() != null) {
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
        editText.requestFocus();
        editText.post(() -> {
            InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        });
        return new InputAttachment(editText);
    }
}
