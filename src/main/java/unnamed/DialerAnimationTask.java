/*
 * Runs one dialer step chosen by kind, reading and changing shared state on the HeroDialerView:
 * its state number, contacts panel, SIM label, call button and dialed digits. State 3 is the
 * closing state that DeferredAction ends by setting 0, and every kind above 3 places the call.
 */
package unnamed;

import android.content.Context;
import android.widget.RelativeLayout;

import zennotec.launcher.jarvis.MyApplication;
import zennotec.launcher.jarvis.dialer.ContactsPanelView;
import zennotec.launcher.jarvis.dialer.HeroDialerView;

/**
 * Dialer steps. Kind 0: the open animation is done, the dialer is fully open (state 2);
 * 1: switches the SIM used for calls ("SELECTED_SIM" 1 or 2); 2: opens the contacts panel
 * (all contacts, filterable; a tap calls); 3: the call button's pulse returns to rest;
 * 4: calls the dialed number.
 */
public final class DialerAnimationTask implements Runnable {

    public final HeroDialerView dialer;
    public final int kind;

    public DialerAnimationTask(HeroDialerView dialer, int kind) {
        this.dialer = dialer;
        this.kind = kind;
    }

    @Override
    public final void run() {
        Context context = dialer.context;
        switch (kind) {
            case 0:
                // Only an opening dialer (1) becomes open; if a close began before this ran, state
                // is no longer 1 and the close is not undone.
                if (dialer.state == 1) dialer.state = 2;
                break;
            case 1: {
                // Flips between SIM 1 and 2; an unset pref reads as 1, so the first switch stores
                // 2, and any stored value other than 1 gives 1.
                int sim = MyApplication.getPrefs(context).getInt("SELECTED_SIM", 1) == 1 ? 2 : 1;
                MyApplication.getPrefs(context).edit().putInt("SELECTED_SIM", sim).apply();
                if (dialer.simLabel != null) dialer.simLabel.setText(String.valueOf(sim));
                break;
            }
            case 2: {
                // No panel is shown over a dialer that is hidden or closing.
                if (dialer.state == 0 || dialer.state == 3) return;
                // The panel is built once and reused; its contact list is set again on every open
                // below.
                if (dialer.contactsPanel == null) {
                    ContactsPanelView panel = new ContactsPanelView(context);
                    panel.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.MATCH_PARENT));
                    // A dialer colour of 0 falls back to a mostly opaque black.
                    panel.setBackgroundColor(dialer.backgroundColor != 0 ? dialer.backgroundColor : 0xE6000000);
                    panel.rowListener = v -> {
                        Object tag = v.getTag();
                        if (tag instanceof Contact) {
                            // Rows carry their Contact as the view tag, and taps on anything else
                            // are ignored; the panel closes before the call starts.
                            dialer.contactsPanel.close();
                            dialer.callNumber(((Contact) tag).firstNumber());
                        }
                    };
                    dialer.contactsPanel = panel;
                    dialer.addView(panel);
                }
                dialer.contactsPanel.setContacts(ContactsRepository.getInstance().contacts);
                dialer.contactsPanel.bringToFront();
                dialer.contactsPanel.open();
                break;
            }
            case 3:
                if (dialer.callButton != null) {
                    dialer.callButton.animate().scaleX(1f).scaleY(1f).setDuration(160L).start();
                }
                break;
            default:
                dialer.callNumber(dialer.dialedDigits.toString());
                break;
        }
    }
}
