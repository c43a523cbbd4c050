package unnamed;

import android.view.View;

import zennotec.launcher.jarvis.dialer.HeroDialerView;

/** Long press on a contact of the hero dialer; kind 2 (a favourite) opens the contact card. */
public final class ContactLongClickListener implements View.OnLongClickListener {
    public final HeroDialerView dialer;
    public final int kind;
    public final Object contact;

    public ContactLongClickListener(HeroDialerView dialer, int kind, Object contact) {
        this.dialer = dialer;
        this.kind = kind;
        this.contact = contact;
    }

    @Override
    public boolean onLongClick(View view) {
        view.performHapticFeedback(android.view.HapticFeedbackConstants.LONG_PRESS);
        dialer.openContact((Contact) contact);
        return true;
    }
}
