package unnamed;

import android.view.View;

/** Kind 0: hides the widget sheet's "no space" notice again after it has been shown. */
public final class PickerPostRunnable implements Runnable {
    public final AppSearchHolder holder;
    public final int kind;

    public PickerPostRunnable(AppSearchHolder holder, int kind) {
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public final void run() {
        View notice = holder.noSpaceView;
        if (notice != null) {
            notice.animate().alpha(0f).setDuration(180L).withEndAction(() -> notice.setVisibility(View.GONE)).start();
        }
    }
}
