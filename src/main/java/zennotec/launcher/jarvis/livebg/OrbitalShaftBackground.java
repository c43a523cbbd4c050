package zennotec.launcher.jarvis.livebg;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * "Orbital shaft" live background: rings receding into a shaft. Each ring travels from the far
 * end towards the viewer, growing and brightening in perspective, then starts again far away.
 */
public class OrbitalShaftBackground extends SceneBackground {
    public static final int TYPE = 11;
    public static final int RINGS = 12;

    public OrbitalShaftBackground(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void drawScene(Canvas canvas, int w, int h) {
        float cx = w / 2f, cy = h / 2f, maxR = (float) Math.hypot(w, h) / 2f;
        paint.setStrokeWidth(density);
        paint.setColor(accent(30));
        for (int k = 0; k < 8; k++) {
            double a = Math.PI * k / 4 + seconds * 0.1;
            canvas.drawLine(cx, cy, cx + (float) Math.cos(a) * maxR, cy + (float) Math.sin(a) * maxR, paint);
        }
        for (int i = 0; i < RINGS; i++) {
            // near: 0 at the far end of the shaft, 1 at the viewer.
            float near = ((i + seconds * 0.8f) / RINGS) % 1f;
            float z = 1f + (1f - near) * 11f;
            paint.setStrokeWidth(density * (0.5f + 2f * near));
            paint.setColor(accent(Math.round(230 * near)));
            canvas.drawCircle(cx, cy, maxR / z, paint);
        }
    }
}
