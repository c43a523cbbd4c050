package zennotec.launcher.jarvis.themes.studio;

import android.view.View;

/**
 * Click listener for a deck slot; {@code action} 0 routes to the target slot handler, any other
 * value to the dock slot handler.
 */
public final class DeckSlotClickListener implements View.OnClickListener {

    public final int action;
    public final ThemeStudioController.Deck deck;
    public final int slot;

    public DeckSlotClickListener(ThemeStudioController.Deck deck, int slot, int action) {
        this.action = action;
        this.deck = deck;
        this.slot = slot;
    }

    @Override
    public void onClick(View v) {
        // Only 0 selects the target handler; every other action value, not just 1, goes to the
        // dock handler, with the same slot index.
        switch (action) {
            case 0:
                ThemeStudioController.Deck.onTargetSlotClick(deck, slot, v);
                return;
            default:
                ThemeStudioController.Deck.onDockSlotClick(deck, slot, v);
                return;
        }
    }
}
