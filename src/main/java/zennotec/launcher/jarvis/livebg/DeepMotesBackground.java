package zennotec.launcher.jarvis.livebg;

import android.content.Context;
import android.graphics.Canvas;

/**
 * "Deep motes" live background: motes at real depth drifting past the viewer. Each mote comes
 * from far away, grows and brightens as it nears and, once past, starts again far away at another
 * place.
 */
public class DeepMotesBackground extends SceneBackground {
    public static final int TYPE = 14;
    public static final int MOTES = 60;

    public DeepMotesBackground(Context context) {
        super(context);
    }

    /** A repeatable pseudo-random fraction (0..1) for mote i in its pass n. */
    private static float hash(int i, int n, int salt) {
        int x = i * 73856093 ^ n * 19349663 ^ salt * 83492791;
        x ^= x >>> 13;
        x *= 0x5bd1e995;
        x ^= x >>> 15;
        return (x & 0xFFFFFF) / (float) 0x1000000;
    }

    @Override
    public void drawScene(Canvas canvas, int w, int h) {
        float cx = w / 2f, cy = h / 2f;
        for (int i = 0; i < MOTES; i++) {
            float travel = i / (float) MOTES + seconds * 0.07f;
            int pass = (int) travel;
            float z = 1f - (travel - pass) * 0.95f;
            float x = hash(i, pass, 1) * 2f - 1f;
            float y = hash(i, pass, 2) * 2f - 1f;
            float sx = cx + x / z * cx * 0.6f;
            float sy = cy + y / z * cy * 0.6f;
            paint.setColor(accent(Math.round(255 * (1f - z) + 20)));
            canvas.drawCircle(sx, sy, 1.2f * density / z, paint);
        }
    }
}
