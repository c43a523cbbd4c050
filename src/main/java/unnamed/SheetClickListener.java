package unnamed;

import android.view.View;

import java.util.ArrayList;

import zennotec.launcher.jarvis.homepage.AppPickerSheet;

/** Buttons of the app picker sheet: 0 back (close), 1 add the selected apps and close. */
public final class SheetClickListener implements View.OnClickListener {
    public final AppPickerSheet sheet;
    public final int kind;

    public SheetClickListener(AppPickerSheet sheet, int kind) {
        this.sheet = sheet;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        if (kind == 1 && sheet.pickerState != null && !sheet.selectedPackages.isEmpty()) {
            sheet.pickerState.deliver(new ArrayList<>(sheet.selectedPackages));
        }
        sheet.dismissAllowingStateLoss();
    }
}
