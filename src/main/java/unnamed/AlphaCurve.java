package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.widget.ImageView;

/** Alpha helpers: cross-fades, dimmed icons of unusable apps and the tint of small HUD icons. */
public final class AlphaCurve {
    private AlphaCurve() {}

    /** Cross-fade at fraction f: slot 0 (leaving view) 1 - f, slot 1 (entering view) f. */
    public static void apply(float fraction, float[] alphas) {
        float f = Math.max(0f, Math.min(1f, fraction));
        alphas[0] = 1f - f;
        alphas[1] = f;
    }

    /** An app that is disabled, suspended or gone shows at 40% of the icon's alpha. */
    public static void applyAlpha(ImageView icon, String packageName) {
        if (icon == null || packageName == null) return;
        Context ctx = icon.getContext();
        boolean usable;
        try {
            ApplicationInfo ai = ctx.getPackageManager().getApplicationInfo(packageName, 0);
            usable = ai.enabled && (ai.flags & ApplicationInfo.FLAG_SUSPENDED) == 0;
        } catch (PackageManager.NameNotFoundException e) {
            usable = false;
        }
        if (!usable) icon.setAlpha(icon.getAlpha() * 0.4f);
    }

    /** Small HUD icons take the accent colour. */
    public static void applyIconStyle(ImageView icon) {
        if (icon == null) return;
        icon.setColorFilter(AppUtils.getAccentColor(icon.getContext()));
    }
}
