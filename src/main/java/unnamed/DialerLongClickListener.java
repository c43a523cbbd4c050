/*
 * Long-press handler that empties the dialer's shared dialedDigits buffer and then calls
 * updateDisplay.
 */
package unnamed;

import android.view.HapticFeedbackConstants;
import android.view.View;

import zennotec.launcher.jarvis.dialer.HeroDialerView;

/** Kind 0: a long press on delete clears every dialed character. */
public final class DialerLongClickListener implements View.OnLongClickListener {

    public final HeroDialerView dialer;
    public final int kind;

    public DialerLongClickListener(HeroDialerView dialer, int kind) {
        this.dialer = dialer;
        this.kind = kind;
    }

    @Override
    public final boolean onLongClick(View view) {
        // With nothing dialed it returns false, so there is no haptic feedback and the press stays
        // unconsumed.
        if (dialer.dialedDigits.length() == 0) return false;
        view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
        dialer.dialedDigits.setLength(0);
        dialer.updateDisplay();
        return true;
    }
}
