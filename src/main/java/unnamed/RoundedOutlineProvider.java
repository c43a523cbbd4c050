package unnamed;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/** Clips a view to a rounded rectangle inset by the given margin on every side. */
public final class RoundedOutlineProvider extends ViewOutlineProvider {
    public final float radius;
    public final int inset;

    public RoundedOutlineProvider(float radius, int inset) {
        this.radius = radius;
        this.inset = inset;
    }

    @Override
    public final void getOutline(View view, Outline outline) {
        outline.setRoundRect(inset, inset, Math.max(inset, view.getWidth() - inset),
                Math.max(inset, view.getHeight() - inset), radius);
    }
}
