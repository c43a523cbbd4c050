package unnamed;

import android.view.View;

/**
 * Kind 2: end of a slide-in, the view drops its hardware layer. Kind 3: hides a hint view (fades
 * it out, then removes it from layout); it may run twice (timeout and tap), which is harmless.
 */
public final class HintDismisser implements Runnable {

    public final View view;
    public final int kind;

    public HintDismisser(View view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (view == null) return;
        if (kind == 2) {
            view.setLayerType(View.LAYER_TYPE_NONE, null);
        } else if (view.getVisibility() == View.VISIBLE) {
            view.animate().alpha(0f).setDuration(300).withEndAction(() -> view.setVisibility(View.GONE)).start();
        }
    }
}
