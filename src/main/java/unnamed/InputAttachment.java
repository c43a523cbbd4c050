package unnamed;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/** A text field whose soft keyboard a dialog opened; {@link #release} hides the keyboard again. */
public final class InputAttachment {
    public final EditText editText;

    public InputAttachment(EditText editText) {
        this.editText = editText;
    }

    public void release() {
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
}
