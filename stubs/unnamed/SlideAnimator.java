// Stand-in for an unidentified slide animator: the view it moves and its animateTo step.
package unnamed;

import android.view.View;

public abstract class SlideAnimator {
    public final View view;

    protected SlideAnimator(View view) {
        this.view = view;
    }

    public abstract void animateTo(float fromTranslation, int endValue, boolean fadeIn);
}
