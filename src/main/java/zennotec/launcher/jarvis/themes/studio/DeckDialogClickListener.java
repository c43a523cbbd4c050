package zennotec.launcher.jarvis.themes.studio;

import android.content.DialogInterface;

/**
 * Dialog button listener that hands the click to {@link ThemeStudioController.Deck}.
 */
public final class DeckDialogClickListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Holds no state, so one instance can serve every button; which tells the buttons apart.
        ThemeStudioController.Deck.onDialogButtonClick(dialog, which);
    }
}
