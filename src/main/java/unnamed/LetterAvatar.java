/*
 * Draws a round initial badge that scales to its bounds: the constructor fixes the letter and the
 * colours of three anti-aliased paints, and every draw call works out the radius, ring width and
 * text size again from the current bounds.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/** Round avatar with the first letter of a name: a filled circle, a thin ring and the letter. */
public final class LetterAvatar extends Drawable {
    public final String letter;
    public final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LetterAvatar(String name, int backgroundColor, int ringColor, int textColor, Typeface typeface) {
        String trimmed = name != null ? name.trim() : "";
        // A name that does not start with a letter or digit shows "#".
        this.letter = !trimmed.isEmpty() && Character.isLetterOrDigit(trimmed.codePointAt(0))
                ? new String(Character.toChars(Character.toUpperCase(trimmed.codePointAt(0)))) : "#";
        fill.setColor(backgroundColor);
        ring.setColor(ringColor);
        ring.setStyle(Paint.Style.STROKE);
        text.setColor(textColor);
        text.setTextAlign(Paint.Align.CENTER);
        if (typeface != null) {
            text.setTypeface(typeface);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        // The radius comes from the shorter side. For bounds of 100 by 80 the radius is 40, the
        // stroke is max(1, 2.4) = 2.4, both circles are drawn with radius 37.6 and the text size
        // is 36.
        float radius = Math.min(b.width(), b.height()) / 2f;
        float cx = b.exactCenterX();
        float cy = b.exactCenterY();
        ring.setStrokeWidth(Math.max(1f, radius * 0.06f));
        // The path radius is reduced by the full stroke width; the stroke is centred on the path,
        // so the ring's outer edge sits half a stroke inside the bounds and is not clipped.
        canvas.drawCircle(cx, cy, radius - ring.getStrokeWidth(), fill);
        canvas.drawCircle(cx, cy, radius - ring.getStrokeWidth(), ring);
        text.setTextSize(radius * 0.9f);
        // Ascent is negative, so subtracting half of descent plus ascent moves the baseline down
        // so the glyph box is centred on cy.
        canvas.drawText(letter, cx, cy - (text.descent() + text.ascent()) / 2f, text);
    }

    @Override
    public void setAlpha(int alpha) {
        fill.setAlpha(alpha);
        ring.setAlpha(alpha);
        text.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        // Only the letter takes the colour filter; the fill and the ring keep their own colours.
        text.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Translucent, because the corners outside the circle are left unpainted and setAlpha can
        // fade every paint.
        return PixelFormat.TRANSLUCENT;
    }
}
