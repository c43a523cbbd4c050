package zennotec.launcher.jarvis.dialer;

import unnamed.Contact;

/** Keypad and contact list of the dialer report to callback (DispatchClickListener 11, 12). */
public class DialerPresenter {
    /** Receives the dialer's input. */
    public interface Callback {
        void onDigit(String digit);

        void onContactPicked(Contact contact);
    }

    public Callback callback;

    public DialerPresenter(Callback callback) {
        this.callback = callback;
    }
}
