package zennotec.launcher.jarvis.assistant;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import unnamed.AppUtils;

/**
 * The assistant screen's backdrop: a dark field with a faint grid of the theme colour and a scan line
 * that sweeps down. Drawn still in low-power mode.
 */
public class AssistantBackdropView extends View {
    public boolean animating;
    public boolean lowPower;
    /** Time of the last frame (uptime ms); 0 restarts the clock. */
    public long frameTime;

    private float phase;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AssistantBackdropView(Context context) {
        this(context, null);
    }

    public AssistantBackdropView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLowPower(boolean lowPower) {
        this.lowPower = lowPower;
        if (lowPower) animating = false;
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!lowPower && !animating) {
            animating = true;
            frameTime = 0L;
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        animating = false;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        long now = android.os.SystemClock.uptimeMillis();
        if (animating && frameTime != 0L) phase += (now - frameTime) / 1000f;
        frameTime = now;

        int w = getWidth(), h = getHeight();
        canvas.drawColor(Color.rgb(6, 10, 16));
        int accent = AppUtils.getAccentColor(getContext());
        float step = 32f * getResources().getDisplayMetrics().density;
        paint.setStrokeWidth(1f);
        paint.setColor(Color.argb(22, Color.red(accent), Color.green(accent), Color.blue(accent)));
        for (float x = 0; x < w; x += step) canvas.drawLine(x, 0, x, h, paint);
        for (float y = 0; y < h; y += step) canvas.drawLine(0, y, w, y, paint);
        if (h > 0) {
            float scanY = (phase * 0.15f % 1f) * h;
            paint.setColor(Color.argb(40, Color.red(accent), Color.green(accent), Color.blue(accent)));
            paint.setStrokeWidth(2f * getResources().getDisplayMetrics().density);
            canvas.drawLine(0, scanY, w, scanY, paint);
        }
        if (animating && !lowPower) postInvalidateOnAnimation();
    }
}
