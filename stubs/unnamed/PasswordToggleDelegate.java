// Stand-in for Material's PasswordToggleEndIconDelegate: the show/hide-password end icon.
// refreshIconState marks the icon checked while the password is shown.
package unnamed;

import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

public final class PasswordToggleDelegate {
    public EditText textField;
    public View endIcon;

    public PasswordToggleDelegate(EditText textField, View endIcon) {
        this.textField = textField;
        this.endIcon = endIcon;
    }

    public final void refreshIconState() {
        if (endIcon != null && textField != null) {
            endIcon.setActivated(!(textField.getTransformationMethod() instanceof PasswordTransformationMethod));
        }
    }
}
