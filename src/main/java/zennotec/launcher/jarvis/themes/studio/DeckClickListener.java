/*
 * Forwards a click on one deck-dialog button to the matching static handler on
 * ThemeStudioController.Deck. It passes along the deck and the clicked view. The action code is
 * fixed when the listener is built, so one instance always drives the same handler.
 */
package zennotec.launcher.jarvis.themes.studio;

import android.view.View;

/**
 * Click listener for the deck-dialog buttons; {@code action} selects which
 * {@link ThemeStudioController.Deck} handler runs.
 */
public final class DeckClickListener implements View.OnClickListener {

    public final int action;
    public final ThemeStudioController.Deck deck;

    public DeckClickListener(ThemeStudioController.Deck deck, int action) {
        this.action = action;
        this.deck = deck;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            // Codes 0 to 5 map one-to-one onto the six non-apply handlers, in the order they are
            // listed here.
            case 0:
                ThemeStudioController.Deck.onIconTrayClick(deck, v);
                return;
            case 1:
                ThemeStudioController.Deck.onAutofitClick(deck, v);
                return;
            case 2:
                ThemeStudioController.Deck.onSnapClick(deck, v);
                return;
            case 3:
                ThemeStudioController.Deck.onHintsClick(deck, v);
                return;
            case 4:
                ThemeStudioController.Deck.onResetClick(deck, v);
                return;
            case 5:
                ThemeStudioController.Deck.onCancelClick(deck, v);
                return;
            // Any code outside 0 to 5, negative values included, lands here and runs the apply
            // handler.
            default:
                ThemeStudioController.Deck.onApplyClick(deck, v);
                return;
        }
    }
}
