package zennotec.launcher.jarvis.livebg;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.Random;

/**
 * "Radar sweep" live background: range rings and a beam turning once every 4 s with a fading
 * wake; blips light up as the beam passes over them and fade until its next turn.
 */
public class RadarSweepBackground extends SceneBackground {
    public static final int TYPE = 5;
    public static final int BLIPS = 7;
    public final float[] blipAngles = new float[BLIPS];
    public final float[] blipDistances = new float[BLIPS];
    private final RectF oval = new RectF();

    public RadarSweepBackground(Context context) {
        super(context);
        Random random = new Random(TYPE);
        for (int i = 0; i < BLIPS; i++) {
            blipAngles[i] = random.nextFloat() * 360f;
            blipDistances[i] = 0.2f + random.nextFloat() * 0.75f;
        }
    }

    /** The beam's angle in degrees (0..360). */
    public final float beamAngle() {
        return (seconds * 90f) % 360f;
    }

    @Override
    public void drawScene(Canvas canvas, int w, int h) {
        float cx = w / 2f, cy = h / 2f, r = Math.min(w, h) * 0.45f;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(density);
        paint.setColor(accent(50));
        for (int i = 1; i <= 4; i++) canvas.drawCircle(cx, cy, r * i / 4f, paint);
        canvas.drawLine(cx - r, cy, cx + r, cy, paint);
        canvas.drawLine(cx, cy - r, cx, cy + r, paint);
        float angle = beamAngle();
        paint.setStyle(Paint.Style.FILL);
        oval.set(cx - r, cy - r, cx + r, cy + r);
        // The wake: 12 slices behind the beam, fainter the further back.
        for (int i = 0; i < 12; i++) {
            paint.setColor(accent(60 - i * 5));
            canvas.drawArc(oval, angle - (i + 1) * 4f, 4f, true, paint);
        }
        paint.setStrokeWidth(2 * density);
        paint.setColor(accent(220));
        double rad = Math.toRadians(angle);
        canvas.drawLine(cx, cy, cx + (float) Math.cos(rad) * r, cy + (float) Math.sin(rad) * r, paint);
        for (int i = 0; i < BLIPS; i++) {
            float since = ((angle - blipAngles[i]) % 360f + 360f) % 360f;
            double b = Math.toRadians(blipAngles[i]);
            float d = blipDistances[i] * r;
            paint.setColor(accent(Math.round(255 * (1f - since / 360f))));
            canvas.drawCircle(cx + (float) Math.cos(b) * d, cy + (float) Math.sin(b) * d, 3 * density, paint);
        }
    }
}
