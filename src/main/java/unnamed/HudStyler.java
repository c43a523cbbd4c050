/*
 * Static helpers that restyle a grid page's header views in the HUD look. Every method does
 * nothing when given null. The button and pill styles derive their fills and strokes from the
 * theme accent by keeping its RGB and substituting fixed alphas. A custom theme swaps in the plain
 * pill instead of the default one.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Styles the header of a grid page in the HUD look: the bar, header background, the edit and plus
 * buttons and the page-name pill, tinted with the accent colour.
 */
public final class HudStyler {
    private HudStyler() {}

    /**
     * Truncates toward zero, so 0.5 dp at density 1 gives 0 px; stroke widths are therefore
     * wrapped in Math.max(1, ...).
     */
    public static int dp(View v, float value) {
        return (int) (value * v.getResources().getDisplayMetrics().density);
    }

    public static void resetHeaderBackground(View header) {
        if (header == null) return;
        // The gradient runs from black at alpha 0x66 at the top edge to fully transparent at the
        // bottom edge.
        GradientDrawable bg = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{0x66000000, 0x00000000});
        header.setBackground(bg);
    }

    public static void styleBar(View bar) {
        if (bar == null) return;
        bar.setBackgroundColor(0);
    }

    public static void styleHeader(View header) {
        if (header == null) return;
        header.setAlpha(1f);
    }

    /** primary: the edit button (accent ring); otherwise a plain ring. */
    public static void styleButton(ImageView button, boolean primary) {
        if (button == null) return;
        Context ctx = button.getContext();
        int accent = AppUtils.getAccentColor(ctx);
        GradientDrawable ring = new GradientDrawable();
        ring.setShape(GradientDrawable.OVAL);
        // The accent's RGB is kept and a fixed alpha is put in its place. For an accent of
        // 0xFF00BCD4, the edit button gets fill 0x2600BCD4 and stroke 0x9900BCD4; a plain button
        // gets 0x1400BCD4 and 0x5500BCD4.
        ring.setColor((accent & 0xffffff) | (primary ? 0x26000000 : 0x14000000));
        // Math.max keeps the ring at least one pixel wide on low-density screens.
        ring.setStroke(Math.max(1, dp(button, 1)), (accent & 0xffffff) | (primary ? 0x99000000 : 0x55000000));
        button.setBackground(ring);
        button.setColorFilter(accent);
        int pad = dp(button, 8);
        button.setPadding(pad, pad, pad, pad);
    }

    public static void stylePill(TextView pill) {
        if (pill == null) return;
        int padH = dp(pill, 14), padV = dp(pill, 6);
        pill.setPadding(padH, padV, padH, padV);
        pill.setMaxLines(1);
    }

    /** A custom theme draws its own pill: only the text colour stays readable. */
    public static void applyCustomPill(TextView pill) {
        if (pill == null) return;
        pill.setBackground(null);
        pill.setTextColor(0xFFFFFFFF);
    }

    public static void setButtonIcon(ImageView button, int drawableRes) {
        if (button == null) return;
        button.setImageResource(drawableRes);
    }

    public static void applyDefaultPill(TextView pill) {
        if (pill == null) return;
        int accent = AppUtils.getAccentColor(pill.getContext());
        GradientDrawable bg = new GradientDrawable();
        // A radius of 999 dp is larger than half of any pill's height, so both ends come out fully
        // round.
        bg.setCornerRadius(dp(pill, 999));
        bg.setColor((accent & 0xffffff) | 0x1F000000);
        bg.setStroke(Math.max(1, dp(pill, 1)), (accent & 0xffffff) | 0x80000000);
        pill.setBackground(bg);
        pill.setTextColor(0xFFFFFFFF);
    }
}
