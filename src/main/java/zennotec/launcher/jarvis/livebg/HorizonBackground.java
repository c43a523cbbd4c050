/*
 * Draws a twinkling star field in the upper 80% of the view, then covers the lower part with a
 * huge dark disc whose stroked edge forms a glowing horizon. Star positions and phases come from a
 * generator seeded with TYPE, so the field is the same each time; they are stored as fractions and
 * scaled to the current size at draw time.
 */
package zennotec.launcher.jarvis.livebg;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Random;

/**
 * "Horizon" live background: the glowing limb of a planet across the lower screen under a deep
 * star field whose stars twinkle and drift slowly sideways.
 */
public class HorizonBackground extends SceneBackground {
    public static final int TYPE = 13;
    public static final int STARS = 80;
    public final float[] starX = new float[STARS];
    public final float[] starY = new float[STARS];
    public final float[] starPhase = new float[STARS];

    public HorizonBackground(Context context) {
        super(context);
        Random random = new Random(TYPE);
        for (int i = 0; i < STARS; i++) {
            starX[i] = random.nextFloat();
            starY[i] = random.nextFloat() * 0.8f;
            starPhase[i] = random.nextFloat() * 6.28f;
        }
    }

    @Override
    public void drawScene(Canvas canvas, int w, int h) {
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < STARS; i++) {
            float twinkle = 0.5f + 0.5f * (float) Math.sin(seconds * (1 + i % 3) + starPhase[i]);
            paint.setColor(android.graphics.Color.argb(Math.round(60 + 160 * twinkle), 255, 255, 255));
            // Stars drift right by 0.004 or 0.008 of the width a second and wrap at the right edge
            // through % 1.
            float x = ((starX[i] + seconds * 0.004f * (1 + i % 2)) % 1f) * w;
            canvas.drawCircle(x, starY[i] * h, (i % 7 == 0 ? 1.5f : 0.8f) * density, paint);
        }
        // The centre lies r below 78% of the height, so the disc's top touches y = 0.78h; with r =
        // 1.4w the visible arc is shallow.
        float r = w * 1.4f, cx = w / 2f, cy = h * 0.78f + r;
        paint.setColor(0xFF05070A);
        canvas.drawCircle(cx, cy, r, paint);
        // The limb: a bright edge with a soft glow that breathes slowly.
        paint.setStyle(Paint.Style.STROKE);
        float glow = 0.75f + 0.25f * (float) Math.sin(seconds * 0.8f);
        // Widest and faintest strokes go first and the thin bright edge at i = 0 ends on top: at i
        // = 4 the width is 17.5 dp and the value handed to accent is 18 times glow, which runs
        // from 0.5 to 1.
        for (int i = 4; i >= 0; i--) {
            paint.setStrokeWidth(density * (1.5f + i * 4f));
            paint.setColor(accent(Math.round((i == 0 ? 230 : 50 - i * 8) * glow)));
            canvas.drawCircle(cx, cy, r, paint);
        }
    }
}
