/*
 * Lays out fixed right-angled paths whenever the view is sized, and on each frame strokes them,
 * puts a pad on both ends and moves one bright dot along each path. onSizeChanged fills paths and
 * lengths together and drawScene reads both, so nothing is drawn before the first size is known.
 */
package zennotec.launcher.jarvis.livebg;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Random;

/**
 * "Circuit traces" live background: right-angled PCB paths with pads at their ends, along which
 * bright data pulses travel, each path at its own speed.
 */
public class CircuitTracesBackground extends SceneBackground {
    public static final int TYPE = 3;
    public static final int PATHS = 10;
    /** Per path the corner points x0,y0,x1,y1,... */
    public float[][] paths;
    public float[] lengths;

    public CircuitTracesBackground(Context context) {
        super(context);
        paint.setStrokeWidth(1.5f * density);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Seeding with TYPE gives the same layout for a given size each time the view is resized
        // or recreated.
        Random random = new Random(TYPE);
        float step = 24 * density;
        paths = new float[PATHS][];
        lengths = new float[PATHS];
        for (int p = 0; p < PATHS; p++) {
            int corners = 3 + random.nextInt(4);
            float[] pts = new float[corners * 2];
            // Start points snap to the step grid, and runs are whole steps (2 to 6, either
            // direction), so corners stay on the grid unless clamped to an edge.
            float x = Math.round(random.nextFloat() * w / step) * step;
            float y = Math.round(random.nextFloat() * h / step) * step;
            for (int c = 0; c < corners; c++) {
                pts[2 * c] = x;
                pts[2 * c + 1] = y;
                float run = (2 + random.nextInt(5)) * step * (random.nextBoolean() ? 1 : -1);
                // Even corners move horizontally and odd ones vertically, which gives the right
                // angles; clamping to the view can shorten a run to nothing, leaving a zero-length
                // segment.
                if (c % 2 == 0) x = Math.max(0, Math.min(w, x + run));
                else y = Math.max(0, Math.min(h, y + run));
                // Adds the segment that ends at corner c; since each segment is axis-aligned, the
                // sum of both deltas is its true length.
                if (c > 0) lengths[p] += Math.abs(pts[2 * c] - pts[2 * c - 2]) + Math.abs(pts[2 * c + 1] - pts[2 * c - 1]);
            }
            paths[p] = pts;
        }
    }

    @Override
    public void drawScene(Canvas canvas, int w, int h) {
        if (paths == null) return;
        for (int p = 0; p < PATHS; p++) {
            float[] pts = paths[p];
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(accent(60));
            for (int c = 2; c < pts.length; c += 2) {
                canvas.drawLine(pts[c - 2], pts[c - 1], pts[c], pts[c + 1], paint);
            }
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(pts[0], pts[1], 3 * density, paint);
            canvas.drawCircle(pts[pts.length - 2], pts[pts.length - 1], 3 * density, paint);
            // A path whose corners all clamped to one point has zero length, and the modulo below
            // would give NaN.
            if (lengths[p] <= 0) continue;
            // The pulse: a point that many pixels along the path.
            float along = (seconds * (40 + 10 * p) * density) % lengths[p];
            // Walks the segments, subtracting each length until along falls inside one, then
            // interpolates: along = 50 over segments of 40 and 100 lands 10 px into the second, f
            // = 0.1. Path p moves at 40 + 10p dp a second.
            for (int c = 2; c < pts.length; c += 2) {
                float seg = Math.abs(pts[c] - pts[c - 2]) + Math.abs(pts[c + 1] - pts[c - 1]);
                // seg > 0 skips clamped zero-length segments, which would divide by zero.
                if (along <= seg && seg > 0) {
                    float f = along / seg;
                    paint.setColor(accent(255));
                    canvas.drawCircle(pts[c - 2] + (pts[c] - pts[c - 2]) * f,
                            pts[c - 1] + (pts[c + 1] - pts[c - 1]) * f, 2.5f * density, paint);
                    break;
                }
                along -= seg;
            }
        }
    }
}
