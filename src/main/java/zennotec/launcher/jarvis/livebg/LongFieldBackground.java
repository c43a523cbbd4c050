package zennotec.launcher.jarvis.livebg;

import android.content.Context;
import android.graphics.Canvas;

/**
 * "Long field" live background: a plane seen in perspective out to the horizon, its cross lines
 * sliding towards the viewer, with tick marks along them.
 */
public class LongFieldBackground extends SceneBackground {
    public static final int TYPE = 12;
    public static final int LINES = 14;

    public LongFieldBackground(Context context) {
        super(context);
    }

    @Override
    public void drawScene(Canvas canvas, int w, int h) {
        float horizon = h * 0.4f, cx = w / 2f;
        paint.setStrokeWidth(density);
        paint.setColor(accent(90));
        canvas.drawLine(0, horizon, w, horizon, paint);
        // Lines running to the vanishing point.
        paint.setColor(accent(40));
        for (int k = -6; k <= 6; k++) {
            canvas.drawLine(cx, horizon, cx + k * w / 4f, h, paint);
        }
        float shift = (seconds * 0.6f) % 1f;
        for (int i = 0; i < LINES; i++) {
            float z = LINES - i - shift;
            if (z < 1f) continue;
            float y = horizon + (h - horizon) / z;
            float near = 1f / z;
            paint.setColor(accent(Math.round(40 + 180 * near)));
            canvas.drawLine(0, y, w, y, paint);
            float tick = 6 * density * near;
            for (int k = -6; k <= 6; k++) {
                float x = cx + k * (w / 4f) * near;
                canvas.drawLine(x, y - tick, x, y, paint);
            }
        }
    }
}
