package unnamed;

import android.content.Context;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/** The settings pages' bottom sheet (language, clock format, home name). */
public class LanguageDialog extends BottomSheetDialog {
    public LanguageDialog(Context context) {
        super(context);
    }
}
