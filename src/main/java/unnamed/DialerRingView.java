/*
 * Draws the keypad ring centred in the view from a radius and half-key width fixed at
 * construction, using the accent colour at alpha 150 for line and ticks and alpha 28 for the band.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * The ring behind the dialer keypad: a thin circle through the key centres (radius) and a
 * faint band as wide as a key (halfButton each side), with a tick between each pair of keys.
 */
public final class DialerRingView extends View {

    public final int radius, halfButton;
    public final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint bandPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DialerRingView(Context context, int radius, int halfButton) {
        super(context);
        this.radius = radius;
        this.halfButton = halfButton;
        linePaint.setStyle(Paint.Style.STROKE);
        bandPaint.setStyle(Paint.Style.STROKE);
        int accent = AppUtils.getAccentColor(context);
        linePaint.setColor(AppUtils.withAlpha(accent, 150));
        bandPaint.setColor(AppUtils.withAlpha(accent, 28));
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        float density = getResources().getDisplayMetrics().density;
        // A stroke of 2 x halfButton centred on the radius covers radius ± halfButton, one key
        // wide.
        bandPaint.setStrokeWidth(halfButton * 2f);
        canvas.drawCircle(cx, cy, radius, bandPaint);
        // The line is one dp wide, but at least 1 px.
        linePaint.setStrokeWidth(Math.max(1f, density));
        canvas.drawCircle(cx, cy, radius, linePaint);
        for (int i = 0; i < 12; i++) {
            // Ticks come every 30 degrees from -75, so each sits 15 degrees off a multiple of 30;
            // y grows downward, so -75 lies just right of straight up. Each tick spans radius ±
            // 0.4 x halfButton, e.g. 280 to 320 for radius 300 and halfButton 50.
            double a = Math.toRadians(i * 30 - 75);
            float x0 = cx + (float) Math.cos(a) * (radius - halfButton * 0.4f);
            float y0 = cy + (float) Math.sin(a) * (radius - halfButton * 0.4f);
            float x1 = cx + (float) Math.cos(a) * (radius + halfButton * 0.4f);
            float y1 = cy + (float) Math.sin(a) * (radius + halfButton * 0.4f);
            canvas.drawLine(x0, y0, x1, y1, linePaint);
        }
    }
}
