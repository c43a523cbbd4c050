package zennotec.launcher.jarvis.livebg;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import java.util.Random;

import unnamed.AppUtils;
import unnamed.EmojiInitTask;
import unnamed.MatrixRainTask;
import unnamed.RainColumn;

/**
 * "Matrix rain" live background: falling columns of glyphs in 12 lanes across the screen. A pulse
 * (MatrixRainTask 0, every 300 to 1100 ms) starts a new column at the top; a frame step
 * (MatrixRainTask 1, every 42 ms) moves the columns down by speed screen heights a second and
 * changes some of their glyphs. A column that has fallen out of sight is free again. In glitch
 * mode the glyphs hold still and now and then one cell flashes a stray glyph for 160 ms instead.
 * The speed ("rain_speed") and the glitch mode ("rain_glitch") are settings of the live
 * background (EmojiInitTask.PREFS).
 */
public class MatrixRainBackground extends BaseLiveBackground {
    /** The live-background type of the matrix rain (EmojiInitTask, LiveBackgroundActivity). */
    public static final int MODE = 6;
    /** The glyphs the rain draws from (64). */
    public static final String GLYPHS = "01アイウエオカキクケコABCDEF0123456789サシスセソタチツテトナニヌネノハヒフヘホ0A1B2C3D4E5F6789";
    public static final String KEY_SPEED = "rain_speed";
    public static final String KEY_GLITCH = "rain_glitch";
    public static final int COLUMNS = 12;

    public final Random random = new Random();
    public final MatrixRainTask pulseRunnable = new MatrixRainTask(this, 0);
    public final MatrixRainTask frameRunnable = new MatrixRainTask(this, 1);
    public final RainColumn[] columns = new RainColumn[COLUMNS];
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** One glyph, for measuring. */
    public final char[] charBuffer = new char[1];
    /** The trail cells a glitch may land on: non-null cells hold their brightness (0..255). */
    public final Object[] slots = new Object[RainColumn.LENGTH];
    public final int slotCount = RainColumn.LENGTH;
    /** True while the rain animates (pulses and frames run). */
    public boolean running;
    /** Screen heights a column falls per second. */
    public float speed;
    public boolean glitchMode;
    public int color;

    private final Paint flashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MatrixRainBackground(Context context) {
        super(context);
        SharedPreferences prefs = context.getSharedPreferences(EmojiInitTask.PREFS, Context.MODE_PRIVATE);
        speed = prefs.getFloat(KEY_SPEED, 0.35f);
        glitchMode = prefs.getBoolean(KEY_GLITCH, false);
        color = AppUtils.getAccentColor(context);
        paint.setTypeface(Typeface.MONOSPACE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
        for (int i = 0; i < COLUMNS; i++) {
            RainColumn column = new RainColumn();
            for (int c = 0; c < RainColumn.LENGTH; c++) {
                column.chars[c] = randomGlyph();
            }
            columns[i] = column;
        }
        // The head is brightest and the trail fades out; every fifth cell is a gap that glitches
        // skip.
        for (int c = 0; c < RainColumn.LENGTH; c++) {
            slots[c] = c > 0 && c % 5 == 0 ? null : Integer.valueOf(Math.round(255f * (1f - c / (float) RainColumn.LENGTH)));
        }
    }

    public final char randomGlyph() {
        return GLYPHS.charAt(random.nextInt(64));
    }

    public final void setSpeed(float speed) {
        this.speed = speed;
    }

    public final void setGlitchMode(boolean glitch) {
        glitchMode = glitch;
        for (RainColumn column : columns) {
            column.glitchIndex = -1;
        }
        invalidate();
    }

    /**
     * Starts a new column at height startY (a fraction of the view height, 0 = top) in a free
     * lane, if one is free, with fresh glyphs.
     */
    public final void pulse(float startY) {
        int first = random.nextInt(COLUMNS);
        for (int k = 0; k < COLUMNS; k++) {
            RainColumn column = columns[(first + k) % COLUMNS];
            if (!column.active) {
                column.active = true;
                column.y = startY;
                column.glitchIndex = -1;
                for (int c = 0; c < RainColumn.LENGTH; c++) {
                    column.chars[c] = randomGlyph();
                }
                invalidate();
                return;
            }
        }
    }

    public final void scheduleFrame(Runnable step, long delayMs) {
        handler.removeCallbacks(step);
        handler.postDelayed(step, delayMs);
    }

    @Override
    public void onAnimationStateChanged(boolean animating) {
        running = animating;
        handler.removeCallbacks(pulseRunnable);
        handler.removeCallbacks(frameRunnable);
        if (animating) {
            handler.post(pulseRunnable);
            scheduleFrame(frameRunnable, 0L);
        }
    }

    /** The number of columns that are falling. */
    public final int activeColumns() {
        int n = 0;
        for (RainColumn column : columns) {
            if (column.active) n++;
        }
        return n;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        if (w == 0 || h == 0) {
            return;
        }
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float row = (metrics.descent - metrics.ascent) * 1.1f;
        float lane = w / (float) COLUMNS;
        long now = System.currentTimeMillis();
        for (int i = 0; i < COLUMNS; i++) {
            RainColumn column = columns[i];
            if (!column.active) {
                continue;
            }
            float headY = column.y * h;
            // A column whose whole trail has left the screen is free for the next pulse.
            if (headY - RainColumn.LENGTH * row > h) {
                column.active = false;
                column.glitchIndex = -1;
                continue;
            }
            float x = lane * (i + 0.5f);
            for (int c = 0; c < RainColumn.LENGTH; c++) {
                float y = headY - c * row;
                if (y < -row || y > h + row) {
                    continue;
                }
                boolean glitch = glitchMode && c == column.glitchIndex && now < column.glitchUntil;
                if (glitch) {
                    flashPaint.setColor(AppUtils.withAlpha(color, 0x66));
                    float half = column.glitchWidth / 2 + 2;
                    canvas.drawRect(x - half, y + metrics.ascent, x + half, y + metrics.descent, flashPaint);
                    paint.setColor(Color.WHITE);
                    charBuffer[0] = column.glitchChar;
                } else {
                    Object slot = slots[c];
                    int alpha = slot != null ? (Integer) slot : Math.round(255f * (1f - c / (float) RainColumn.LENGTH));
                    // The head glyph is drawn white, the trail in the accent colour fading out.
                    paint.setColor(c == 0 ? Color.WHITE : AppUtils.withAlpha(color, alpha));
                    charBuffer[0] = column.chars[c];
                }
                canvas.drawText(charBuffer, 0, 1, x, y, paint);
            }
        }
    }
}
