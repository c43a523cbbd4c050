/*
 * Consumer that, whatever value it receives and whichever kind it was built with, tells the host
 * activity its state is no longer saved.
 */
package unnamed;

import androidx.core.util.Consumer;
import androidx.fragment.app.FragmentActivity;

public final class FragmentDispatchConsumer implements Consumer {
    public final int kind;
    public final FragmentActivity host;

    public FragmentDispatchConsumer(BaseActivity baseActivity, int kind) {
        this.kind = kind;
        this.host = baseActivity;
    }

    @Override // androidx.core.util.Consumer
    public final void accept(Object obj) {
        // kind only picks the branch; both branches make the same call, and the argument is
        // ignored.
        switch (this.kind) {
            case 0:
                // configuration changed
                this.host.onStateNotSaved();
                break;
            default:
                // new intent received
                this.host.onStateNotSaved();
                break;
        }
    }
}
