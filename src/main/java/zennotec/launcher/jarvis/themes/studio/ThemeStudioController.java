package zennotec.launcher.jarvis.themes.studio;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The theme studio overlay on the home screen (a deck of tools for arranging a custom theme).
 * The studio is open while {@link #open} is set; the home screen shows its container then.
 * GAP(09): the deck itself (icon tray, autofit, snap, hints, target and dock slots, apply).
 */
public final class ThemeStudioController {
    public static boolean open;
    public static FrameLayout container;

    private ThemeStudioController() {
    }

    /** Shows the studio container while the studio is open, else hides and clears it. */
    public static void showIfOpen(Activity activity, FrameLayout host) {
        if (host == null) {
            return;
        }
        container = host;
        if (!open) {
            host.removeAllViews();
            host.setVisibility(View.GONE);
        } else {
            host.setVisibility(View.VISIBLE);
        }
    }

    /** Home pressed: closes an open studio. Returns true when something was closed. */
    public static boolean collapseForHome() {
        if (!open) {
            return false;
        }
        open = false;
        if (container != null) {
            container.removeAllViews();
            container.setVisibility(View.GONE);
        }
        return true;
    }

    /** The studio's tool deck and its button handlers. */
    public static final class Deck {
        public Deck() {
        }

        public static void onIconTrayClick(Deck deck, View v) {
            // GAP(09)
        }

        public static void onAutofitClick(Deck deck, View v) {
            // GAP(09)
        }

        public static void onSnapClick(Deck deck, View v) {
            // GAP(09)
        }

        public static void onHintsClick(Deck deck, View v) {
            // GAP(09)
        }

        public static void onResetClick(Deck deck, View v) {
            // GAP(09)
        }

        /** Cancel closes the studio without applying. */
        public static void onCancelClick(Deck deck, View v) {
            collapseForHome();
        }

        public static void onApplyClick(Deck deck, View v) {
            // GAP(09): apply the arranged theme, then close.
            collapseForHome();
        }

        public static void onTargetSlotClick(Deck deck, int slot, View v) {
            // GAP(09)
        }

        public static void onDockSlotClick(Deck deck, int slot, View v) {
            // GAP(09)
        }

        public static void onDialogButtonClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }
}
