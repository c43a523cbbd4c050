package unnamed;

import android.animation.ValueAnimator;

import zennotec.launcher.jarvis.homepage.AppPickerSheet;

/** The chip row of the app picker sheet follows the animated height (0 expand, 1 collapse). */
public final class HeightUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final AppPickerSheet sheet;
    public final int kind;

    public HeightUpdateListener(AppPickerSheet sheet, int kind) {
        this.sheet = sheet;
        this.kind = kind;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        sheet.setChipRowHeight((Integer) animation.getAnimatedValue());
    }
}
