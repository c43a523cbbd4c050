package zennotec.launcher.jarvis.news;

import android.content.Context;
import android.graphics.Typeface;
import android.os.PowerManager;

import unnamed.AppUtils;
import unnamed.PrefsHelper;
import unnamed.PowerSaver;

/**
 * Thin façade over {@link AppUtils} for the News board: colours, font and
 * the gate for decorative motion.
 */
final class NewsTheme {

    private NewsTheme() {}

    /** Opaque dark surface colour. */
    public static int surface(Context ctx) {
        return 0xFF0A0E14;
    }

    /** Opaque raised surface colour, slightly lighter than {@link #surface}. */
    public static int surfaceRaised(Context ctx) {
        return 0xFF181D26;
    }

    // ---- Accent / ink: live pass-throughs to AppUtils. Re-read on every call
    // so a theme flip just means the caller resolved a new color. ----

    public static int accent(Context ctx)   { return AppUtils.getAccentColor(ctx); }
    public static int ink(Context ctx)      { return AppUtils.getTextColor(ctx); }
    /**
     * 0.62 × 255 = 158.1, which rounds to alpha 158 (0x9E) over the current ink colour.
     */
    public static int inkDim(Context ctx)   { return withAlpha(ink(ctx), 0.62f); }
    public static Typeface font(Context ctx) { return AppUtils.getTypeface(ctx); }

    // ---- Power-saver gate for decorative motion. ----

    /**
     * Can decorative motion run on News right now? False when the launcher
     * preference is off, when the OS battery saver is on, or when
     * {@link PowerSaver#isExcluded} reports true.
     */
    public static boolean animate(Context ctx) {
        if (ctx == null) return false;
        // Any exception from the checks is treated as "do not animate", so decorative motion stays
        // off when state cannot be read.
        try {
            if (!PrefsHelper.getInstance(ctx).animationsEnabled()) return false;
            PowerManager pm = (PowerManager) ctx.getSystemService(Context.POWER_SERVICE);
            if (pm != null && pm.isPowerSaveMode()) return false;
            return !PowerSaver.isExcluded(ctx);
        } catch (Exception ignored) {
            return false;
        }
    }

    // ---- Helpers ----

    public static int withAlpha(int color, float alpha) {
        // alpha is expected in 0..1 and replaces the colour's own alpha. Values above 1 give a >
        // 255, which spills past the top byte.
        int a = Math.round(alpha * 255f);
        return (a << 24) | (color & 0x00FFFFFF);
    }
}
