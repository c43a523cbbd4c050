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

    /**
     * A picture of the view as it is drawn now, the size of the view (1 x 1 when it has not been
     * laid out), with the window background behind it when the view has none.
     */
    public static android.graphics.Bitmap captureView(android.content.Context context, android.view.View view) {
        int w = view != null ? Math.max(1, view.getWidth()) : 1;
        int h = view != null ? Math.max(1, view.getHeight()) : 1;
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(w, h, android.graphics.Bitmap.Config.ARGB_8888);
        if (view == null) return bitmap;
        android.graphics.Canvas canvas = new android.graphics.Canvas(bitmap);
        if (view.getBackground() == null && context instanceof android.app.Activity
                && ((android.app.Activity) context).getWindow() != null) {
            android.graphics.drawable.Drawable windowBg = ((android.app.Activity) context).getWindow().getDecorView().getBackground();
            if (windowBg != null) {
                android.graphics.Rect oldBounds = windowBg.copyBounds();
                windowBg.setBounds(0, 0, w, h);
                windowBg.draw(canvas);
                windowBg.setBounds(oldBounds);
            }
        }
        view.draw(canvas);
        return bitmap;
    }
}
