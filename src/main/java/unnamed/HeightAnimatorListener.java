package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;

import zennotec.launcher.jarvis.homepage.AppPickerSheet;

/**
 * End of the chip row's height animation: 0 (expanded) lets the row wrap its content; 1
 * (collapsed) removes the chips that are no longer selected and hides the row.
 */
public final class HeightAnimatorListener extends AnimatorListenerAdapter {
    public final AppPickerSheet sheet;
    public final int kind;

    public HeightAnimatorListener(AppPickerSheet sheet, int kind) {
        this.sheet = sheet;
        this.kind = kind;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        if (kind == 0) {
            sheet.setChipRowHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            return;
        }
        for (int i = sheet.chipContainer.getChildCount() - 1; i >= 0; i--) {
            View chip = sheet.chipContainer.getChildAt(i);
            if (!sheet.chipViews.containsValue(chip)) sheet.chipContainer.removeViewAt(i);
        }
        if (sheet.selectedPackages.isEmpty()) {
            sheet.setChipRowHeight(0);
            sheet.chipScroll.setVisibility(View.GONE);
        }
    }
}
