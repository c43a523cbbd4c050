/*
 * onDraw rebuilds the arc path from the current size on every draw and shortens the label to fit.
 * Centre alignment then places the label at the arc's midpoint.
 */
package zennotec.launcher.jarvis.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.View;

/**
 * An app label bent along the lower half of a circle that fills the view, centred at the
 * bottom, as under the HUD ring icons.
 */
public class ArcTextView2 extends View {

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path arc = new Path();
    public final RectF oval = new RectF();
    public CharSequence text = "";

    public ArcTextView2(Context context) {
        super(context);
        paint.setColor(0xFFFFFFFF);
        paint.setTextAlign(Paint.Align.CENTER);
        setTextSize(12);
    }

    public void setText(CharSequence text) {
        this.text = text != null ? text : "";
        invalidate();
    }

    public void setTextColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    /** Size in scaled pixels. */
    public void setTextSize(int sp) {
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics()));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        if (size <= 0 || text.length() == 0) return;
        // Pulling the radius in by the descent keeps descenders, which point outward from this
        // arc, inside the view.
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = size / 2f - paint.descent();
        oval.set(cx - r, cy - r, cx + r, cy + r);
        arc.reset();
        // Starting at 180° and sweeping -180° runs from the left point through the bottom to the
        // right point.
        arc.addArc(oval, 180f, -180f);
        String s = text.toString();
        // Each pass drops two characters and appends an ellipsis until the label fits 80 percent
        // of the half circumference; r = 50 px allows about 125.7 px.
        float max = (float) (Math.PI * r) * 0.8f;
        while (s.length() > 1 && paint.measureText(s) > max) s = s.substring(0, s.length() - 2) + "…";
        canvas.drawTextOnPath(s, arc, 0, 0, paint);
    }
}
