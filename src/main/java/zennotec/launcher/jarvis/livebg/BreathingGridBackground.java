/*
 * Draws a square grid centred on the view whose lines swell and fade with a sine of the elapsed
 * seconds, every fourth line stronger than the rest.
 */
package zennotec.launcher.jarvis.livebg;

import android.content.Context;
import android.graphics.Canvas;

/** "Breathing grid" live background: grid lines whose glow swells and fades in a 4 s breath. */
public class BreathingGridBackground extends SceneBackground {
    public static final int TYPE = 1;

    public BreathingGridBackground(Context context) {
        super(context);
        paint.setStrokeWidth(density);
    }

    @Override
    public void drawScene(Canvas canvas, int w, int h) {
        float cell = 32 * density;
        // breath runs from 0 to 1 over a 4 s period: at seconds = 1 it is 1 and at 3 it is 0, so
        // the value handed to accent swings by up to 50.
        float breath = 0.5f + 0.5f * (float) Math.sin(seconds * 2 * Math.PI / 4);
        int n = 0;
        // Starting at half the leftover width centres the grid: w = 1080 with cell = 96 leaves 24,
        // so the first line sits at x = 12.
        for (float x = (w % cell) / 2; x < w; x += cell, n++) {
            paint.setColor(accent((n % 4 == 0 ? 40 : 16) + Math.round(50 * breath)));
            canvas.drawLine(x, 0, x, h, paint);
        }
        n = 0;
        for (float y = (h % cell) / 2; y < h; y += cell, n++) {
            paint.setColor(accent((n % 4 == 0 ? 40 : 16) + Math.round(50 * breath)));
            canvas.drawLine(0, y, w, y, paint);
        }
    }
}
