package unnamed;

import android.graphics.Canvas;
import android.graphics.Point;
import android.view.View;

/**
 * Drag shadow of a home slot. Kind 1 draws the slot as it is, centred under the finger; other
 * kinds draw it at 1.2 times its size.
 */
public final class IconDragShadowBuilder extends View.DragShadowBuilder {

    public final int kind;

    public IconDragShadowBuilder(int kind, View view) {
        super(view);
        this.kind = kind;
    }

    public final float scale() {
        return kind == 1 ? 1f : 1.2f;
    }

    @Override
    public final void onProvideShadowMetrics(Point size, Point touch) {
        View view = getView();
        int w = Math.max(1, (int) (view.getWidth() * scale()));
        int h = Math.max(1, (int) (view.getHeight() * scale()));
        size.set(w, h);
        touch.set(w / 2, h / 2);
    }

    @Override
    public final void onDrawShadow(Canvas canvas) {
        canvas.save();
        canvas.scale(scale(), scale());
        getView().draw(canvas);
        canvas.restore();
    }
}
