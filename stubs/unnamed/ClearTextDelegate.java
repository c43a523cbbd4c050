// Stand-in for Material's ClearTextEndIconDelegate: the clear-text end icon of a text field.
// refreshIconState shows the icon only while the field has text.
package unnamed;

import android.view.View;
import android.widget.EditText;

public final class ClearTextDelegate {
    public EditText editText;
    public View endIcon;

    public ClearTextDelegate(EditText editText, View endIcon) {
        this.editText = editText;
        this.endIcon = endIcon;
    }

    public final void refreshIconState() {
        if (endIcon != null) {
            boolean hasText = editText != null && editText.getText() != null && editText.length() > 0;
            endIcon.setVisibility(hasText ? View.VISIBLE : View.GONE);
        }
    }
}
