package zennotec.launcher.jarvis.hud;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Calendar;

/**
 * HUD time tape: a horizontal scale of seconds that scrolls under a fixed centre mark, with the
 * time (HH:mm:ss) above it. Each draw sets clock to the current time; the owner sets its time zone
 * and redraws.
 */
public class HudReactorTapeView extends View {
    public final Calendar clock = Calendar.getInstance();
    private final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public HudReactorTapeView(Context context) {
        this(context, null);
    }

    public HudReactorTapeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        tickPaint.setColor(Color.parseColor("#9931D9FF"));
        tickPaint.setStrokeWidth(density);
        markPaint.setColor(Color.parseColor("#31D9FF"));
        markPaint.setStrokeWidth(2 * density);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(22 * density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        clock.setTimeInMillis(System.currentTimeMillis());
        float w = getWidth();
        float h = getHeight();
        float density = getResources().getDisplayMetrics().density;
        float spacing = 8 * density;
        int second = clock.get(Calendar.SECOND);
        float baseY = h * 0.85f;
        for (int i = -60; i <= 60; i++) {
            float x = w / 2f + i * spacing;
            if (x < 0 || x > w) {
                continue;
            }
            int s = ((second + i) % 60 + 60) % 60;
            float len = s % 5 == 0 ? h * 0.25f : h * 0.12f;
            canvas.drawLine(x, baseY, x, baseY - len, tickPaint);
        }
        canvas.drawLine(w / 2f, baseY, w / 2f, baseY - h * 0.35f, markPaint);
        String text = String.format(java.util.Locale.US, "%02d:%02d:%02d",
                clock.get(Calendar.HOUR_OF_DAY), clock.get(Calendar.MINUTE), second);
        canvas.drawText(text, w / 2f, h * 0.4f, textPaint);
    }
}
