package unnamed;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import zennotec.launcher.jarvis.homepage.JarvisHomeFragment;

/**
 * Small click actions, chosen by kind. Without a target: 0 closes the rate dialog ("later"),
 * 1 opens or closes the all-apps sheet from the home drag handle. With a grid page as target:
 * 0 edit mode, 1 add (the plus button), 2 the page-name pill.
 */
public final class ButtonClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public ButtonClickListener(int kind) {
        this(null, kind);
    }

    public ButtonClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        if (target instanceof JarvisHomeFragment) {
            // GAP(06): the grid page's edit, add and page-name actions.
            return;
        }
        switch (kind) {
            case 0:
                if (AppUtils.rateDialog != null) {
                    AppUtils.rateDialog.dismiss();
                }
                return;
            default: {
                BottomSheetBehavior sheet = IconSourceResolver.sheet;
                if (sheet != null) {
                    sheet.setState(sheet.getState() == BottomSheetBehavior.STATE_EXPANDED
                            ? BottomSheetBehavior.STATE_COLLAPSED : BottomSheetBehavior.STATE_EXPANDED);
                }
                return;
            }
        }
    }
}
