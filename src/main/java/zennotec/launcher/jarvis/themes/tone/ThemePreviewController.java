package zennotec.launcher.jarvis.themes.tone;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import zennotec.launcher.jarvis.MainActivity;
import zennotec.launcher.jarvis.NewBillingPage;
import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.settings.ThemesActivity;

import unnamed.AppUtils;
import unnamed.PreviewClickListener;

/**
 * Controller for the theme-preview bar shown while a {@code ThemePreviewSession} is active.
 *
 * <p>Owns the inflate / fill / wire / hide lifecycle of {@code theme_preview_bar}. The bar shows
 * the previewed tone's name, a tone label, three swatches (Prime / Second / Accent) and two
 * actions:
 *
 * <ul>
 *   <li>APPLY - commits the session and hides the bar, or opens the billing page when the tone
 *       is locked.</li>
 *   <li>CANCEL - reverts the session, hides the bar and opens the themes screen.</li>
 * </ul>
 */
public final class ThemePreviewController {

    /** Intent extra key carrying the previewed tone id. */
    public static final String EXTRA_PREVIEW_THEME = "jarvis_preview_theme_id";

    private ThemePreviewController() {
    }

    /**
     * Begin a preview session for {@code pending} and navigate to {@link MainActivity}.
     * No-op when either argument is null.
     *
     * @param from    the current activity.
     * @param pending the tone to preview.
     */
    public static void start(Activity from, JarvisTone pending) {
        if (from == null || pending == null) return;
        // The session is begun before the intent is built, and its result picks the flags below.
        boolean alreadyActive = ThemePreviewSession.begin(from, pending);
        Intent intent = new Intent(from, MainActivity.class);
        // Only the id travels in the intent, not the tone object.
        intent.putExtra(EXTRA_PREVIEW_THEME, pending.id);
        // Restart the task when begin() returns true, otherwise reuse the top instance.
        int flags = alreadyActive
                ? Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                : Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP;
        intent.addFlags(flags);
        from.startActivity(intent);
    }

    /**
     * Inflate + wire the preview bar into {@code host} when a session is active, otherwise hide it.
     *
     * @param activity the current activity.
     * @param host     the FrameLayout reserved for the bar; visibility is toggled.
     */
    public static void showIfPreviewing(Activity activity, FrameLayout host) {
        if (activity == null || host == null) return;
        JarvisTone pending = ThemePreviewSession.previewing(activity);
        if (pending == null) {
            // No active session - suppress any leftover bar.
            hide(host);
            return;
        }
        // Clearing first keeps repeated calls from stacking several bars in the host.
        host.removeAllViews();
        // attachToRoot is false because the next line adds the bar; passing host still gives the
        // bar layout params from its parent type.
        View bar = LayoutInflater.from(activity).inflate(R.layout.theme_preview_bar, host, false);
        host.addView(bar);
        host.setVisibility(View.VISIBLE);
        bind(activity, host, bar, pending);
    }

    /** Clears + hides the host. */
    public static void hide(FrameLayout host) {
        if (host == null) return;
        host.removeAllViews();
        host.setVisibility(View.GONE);
    }

    /**
     * Consume a back press while a non-custom preview is active by reverting it and hiding the
     * bar. Returns {@code true} when the press was consumed, {@code false} when it should
     * propagate.
     *
     * @param activity the current activity.
     * @param host     the FrameLayout reserved for the bar.
     */
    public static boolean handleBack(Activity activity, FrameLayout host) {
        if (activity == null || !ThemePreviewSession.isActive(activity)) return false;
        // A custom preview is not reverted here; returning false lets the press propagate.
        if (ThemePreviewSession.isCustom(activity)) return false;
        // Revert runs before hide; a null host is tolerated because hide returns early.
        ThemePreviewSession.revert(activity);
        hide(host);
        return true;
    }

    /** Revert the preview, hide the bar and open the themes screen. */
    public static void cancelPreview(Activity activity, FrameLayout host, View barRoot) {
        // Reverts before leaving for the themes screen, then hides the bar.
        ThemePreviewSession.revert(activity);
        hide(host);
        activity.startActivity(new Intent(activity, ThemesActivity.class));
    }

    private static void bind(final Activity activity, final FrameLayout host, View bar, final JarvisTone pending) {
        Typeface bf = AppUtils.getTypeface(activity);
        // The layout must supply each of these ids as a TextView, or the casts and setters below
        // fail.
        TextView name = (TextView) bar.findViewById(R.id.preview_theme_name);
        TextView tone = (TextView) bar.findViewById(R.id.preview_theme_tone);
        TextView apply = (TextView) bar.findViewById(R.id.preview_apply);
        TextView cancel = (TextView) bar.findViewById(R.id.preview_cancel);
        TextView lockedNote = (TextView) bar.findViewById(R.id.preview_locked_note);

        name.setTypeface(bf);
        tone.setTypeface(bf);
        apply.setTypeface(bf, Typeface.BOLD);
        cancel.setTypeface(bf);
        lockedNote.setTypeface(bf);

        name.setText(pending.name);
        tone.setText(toneLabel(activity, pending.tone));

        swatch(activity, bar.findViewById(R.id.preview_swatch_prime), pending.prime);
        swatch(activity, bar.findViewById(R.id.preview_swatch_second), pending.second);
        swatch(activity, bar.findViewById(R.id.preview_swatch_accent), pending.accent);

        // Lock state is read once at bind time and captured by the listener. If pro status changes
        // while the bar is shown, Apply keeps its old behaviour until the bar is rebound.
        final boolean locked = JarvisTones.isLocked(activity, pending);
        apply.setText(locked ? R.string.tone_theme_unlock : R.string.tone_theme_apply);
        lockedNote.setVisibility(locked ? View.VISIBLE : View.GONE);
        apply.setOnClickListener(new TextView.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (locked) {
                    // A locked Apply neither commits nor hides, so the session stays active.
                    activity.startActivity(new Intent(activity, NewBillingPage.class));
                    return;
                }
                ThemePreviewSession.commit(activity);
                hide(host);
            }
        });
        cancel.setOnClickListener(new PreviewClickListener(activity, host, 2));
    }

    private static String toneLabel(Context ctx, int tone) {
        // Any value other than 1 or 2 is labelled Night, matching the JarvisTones.byTone fallback.
        if (tone == 2) return ctx.getString(R.string.tone_day);
        if (tone == 1) return ctx.getString(R.string.tone_dawn);
        return ctx.getString(R.string.tone_night);
    }

    /** Paint a filled circle in {@code color} with a hairline border as the view's background. */
    private static void swatch(Context ctx, View v, int color) {
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.OVAL);
        gd.setColor(color);
        // The dimension is converted to whole pixels for setStroke.
        int stroke = ctx.getResources().getDimensionPixelSize(R.dimen.ds_hairline);
        // Context.getColor(int) needs API level 23 or later.
        gd.setStroke(stroke, ctx.getColor(R.color.ds_border_strong));
        v.setBackground(gd);
    }
}
