/*
 * Draws and handles one keypad key, taking its colours, typeface and background from the owning
 * HeroDialerView and passing each entered character to HeroDialerView.appendDigit. Text sizes are
 * worked out from the key's current size on every draw.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import zennotec.launcher.jarvis.dialer.HeroDialerView;

/**
 * One key of the dialer's round keypad: the digit large in the middle and its letters small
 * below, on the dialer's key background. A tap adds the digit; a long press on "0" adds "+".
 * The key shrinks a little while pressed.
 */
public final class DialerIconView extends View {

    public final HeroDialerView dialer;
    public final String digit, letters;
    public final Paint digitPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint letterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DialerIconView(HeroDialerView dialer, Context context, String digit, String letters) {
        super(context);
        this.dialer = dialer;
        this.digit = digit;
        // Null letters become empty, which onDraw treats as a digit-only key.
        this.letters = letters != null ? letters : "";
        digitPaint.setTextAlign(Paint.Align.CENTER);
        letterPaint.setTextAlign(Paint.Align.CENTER);
        setBackground(dialer.createBackground());
        setClickable(true);
        setOnClickListener(v -> {
            v.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP);
            HeroDialerView.appendDigit(dialer, digit);
        });
        setOnLongClickListener(v -> {
            // Returning false leaves the long press unconsumed, so keys other than 0 still get
            // their normal tap on release.
            if (!"0".equals(digit)) return false;
            v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
            HeroDialerView.appendDigit(dialer, "+");
            return true;
        });
        setContentDescription(digit);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            animate().scaleX(0.9f).scaleY(0.9f).setDuration(80).start();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            animate().scaleX(1f).scaleY(1f).setDuration(120).start();
        }
        // The press animation only reacts to the event; super still runs the click and long-press
        // handling.
        return super.onTouchEvent(event);
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        // Nothing is drawn before the view has a size.
        if (size <= 0) return;
        // A dialer colour of 0 means unset and falls back to white, or to translucent white for
        // the letters.
        digitPaint.setColor(dialer.textColor != 0 ? dialer.textColor : 0xFFFFFFFF);
        letterPaint.setColor(dialer.hintColor != 0 ? dialer.hintColor : 0xAAFFFFFF);
        if (dialer.typeface != null) {
            digitPaint.setTypeface(dialer.typeface);
            letterPaint.setTypeface(dialer.typeface);
        }
        // For a 100 px key the digit text is 38 px and the letters 13 px; with letters the digit
        // baseline is cy + 6 and the letters baseline cy + 26.
        digitPaint.setTextSize(size * 0.38f);
        letterPaint.setTextSize(size * 0.13f);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Without letters the baseline moves by half of ascent + descent, which centres the
        // digit's glyphs on cy since ascent is negative.
        float digitY = letters.isEmpty() ? cy - (digitPaint.ascent() + digitPaint.descent()) / 2f : cy + size * 0.06f;
        canvas.drawText(digit, cx, digitY, digitPaint);
        if (!letters.isEmpty()) canvas.drawText(letters, cx, digitY + size * 0.2f, letterPaint);
    }
}
