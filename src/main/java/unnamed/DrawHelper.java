package unnamed;

import android.graphics.Paint;

/** Drawing helpers. */
public final class DrawHelper {

    private DrawHelper() {
    }

    /** Runs the step, then gives the paint back the state it had before the step. */
    public static void drawWith(Paint paint, DrawHandler handler) {
        Paint saved = new Paint(paint);
        handler.draw();
        paint.set(saved);
    }
}
