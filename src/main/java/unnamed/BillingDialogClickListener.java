/*
 * Click handler for a BillingDialog: mode 0 has the callback's page run onConfirm and then
 * dismisses the dialog, and any other mode only dismisses it.
 */
package unnamed;

import android.view.View;

public final class BillingDialogClickListener implements View.OnClickListener {
    public final int mode;
    public final BillingDialog owner;

    public BillingDialogClickListener(BillingDialog owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        BillingDialog owner = this.owner;
        switch (this.mode) {
            case 0:
                {
                    DialogHost host = owner.callback;
                    // With no callback set, confirming still closes the dialog.
                    if (host != null) {
                        host.page.onConfirm();
                    }
                    owner.dismiss();
                    return;
                }
            default:
                owner.dismiss();
                return;
        }
    }
}
