package unnamed;

import android.graphics.Canvas;

import zennotec.launcher.jarvis.hud.HudCommsArcView;

/**
 * Draws the comms arc between two angles, where 0 is the top of the circle and angles grow
 * clockwise. Angles are kept inside plus and minus the aperture.
 */
public final class ArcPainter implements DrawHandler {
    public final HudCommsArcView view;
    public final float toAngle;
    public final float fromAngle;
    public final float apertureDeg;
    public final Canvas canvas;

    public ArcPainter(HudCommsArcView view, float toAngle, float fromAngle, float apertureDeg, Canvas canvas) {
        this.view = view;
        this.toAngle = toAngle;
        this.fromAngle = fromAngle;
        this.apertureDeg = apertureDeg;
        this.canvas = canvas;
    }

    @Override
    public void draw() {
        float from = Math.max(-apertureDeg, fromAngle);
        float to = Math.min(apertureDeg, toAngle);
        if (to <= from) return;
        canvas.drawArc(view.arcRect, from - 90f, to - from, false, view.paint);
    }
}
