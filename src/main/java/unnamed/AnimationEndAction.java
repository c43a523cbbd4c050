package unnamed;

import android.view.View;

/**
 * End step of a short view animation, chosen by kind: 3 springs a shaken view back to its place,
 * 4 shows a view again after a drag ended, 6 and 7 hide a card that has faded out.
 */
public final class AnimationEndAction implements Runnable {
    public final int kind;
    public final View view;

    public AnimationEndAction(int kind, View view) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 3:
                // Second half of the shake: back to the resting position.
                view.animate().translationX(0f).setDuration(60L).start();
                return;
            case 4:
                view.setVisibility(View.VISIBLE);
                view.setAlpha(1f);
                view.setScaleX(1f);
                view.setScaleY(1f);
                return;
            case 6:
            case 7:
            default:
                // The card is hidden and its alpha restored for the next fade-in.
                view.setVisibility(View.GONE);
                view.setAlpha(1f);
                return;
        }
    }
}
