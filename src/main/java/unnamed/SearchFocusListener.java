package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import zennotec.launcher.jarvis.dialer.HeroDialerView;

/**
 * Kind 2: the dialer's search field. Gaining focus ends a keypad search (the dialed digits are
 * cleared) and shows the keyboard; losing it hides the keyboard.
 */
public final class SearchFocusListener implements View.OnFocusChangeListener {

    public final int kind;
    public final HeroDialerView dialer;

    public SearchFocusListener(int kind, HeroDialerView dialer) {
        this.kind = kind;
        this.dialer = dialer;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        InputMethodManager imm = (InputMethodManager) dialer.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (hasFocus) {
            if (dialer.dialedDigits.length() > 0) {
                dialer.dialedDigits.setLength(0);
                dialer.updateDisplay();
            }
            if (imm != null) imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        } else if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
