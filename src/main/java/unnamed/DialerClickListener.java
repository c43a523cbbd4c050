/*
 * Handles a tap in the dialer by kind, acting on the shared HeroDialerView; every kind above 2
 * deletes a digit.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import zennotec.launcher.jarvis.dialer.HeroDialerView;

/**
 * Taps in the dialer. Kind 0: asks for the contacts permission; 1: puts the cursor in the
 * search field and shows the keyboard; 2: a tap on the scrim closes the dialer; 3: deletes the
 * last dialed character.
 */
public final class DialerClickListener implements View.OnClickListener {

    /**
     * Request code sent with the contacts permission request.
     */
    public static final int REQUEST_CONTACTS = 7453;

    public final HeroDialerView dialer;
    public final int kind;

    public DialerClickListener(HeroDialerView dialer, int kind) {
        this.dialer = dialer;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        Context context = dialer.context;
        switch (kind) {
            case 0:
                // The request needs an Activity; with any other context the tap does nothing.
                if (context instanceof Activity) {
                    PermissionChecker2.requestPermissions((Activity) context,
                            new String[]{"android.permission.READ_CONTACTS"}, REQUEST_CONTACTS);
                }
                break;
            case 1:
                if (dialer.searchField != null) {
                    dialer.searchField.requestFocus();
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The focus request first makes the field the keyboard's target; SHOW_IMPLICIT
                    // asks for the keyboard without marking it as explicitly requested.
                    if (imm != null) imm.showSoftInput(dialer.searchField, InputMethodManager.SHOW_IMPLICIT);
                }
                break;
            case 2:
                dialer.collapse();
                break;
            default: {
                StringBuilder digits = dialer.dialedDigits;
                // Deletes only when there is a digit and the dialer is neither hidden (0) nor
                // closing (3); "123" becomes "12", then updateDisplay is called.
                if (digits.length() > 0 && dialer.state != 0 && dialer.state != 3) {
                    digits.deleteCharAt(digits.length() - 1);
                    dialer.updateDisplay();
                }
                break;
            }
        }
    }
}
