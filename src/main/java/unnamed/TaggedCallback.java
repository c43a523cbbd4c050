package unnamed;

import android.util.Log;

/** Callbacks of the billing manager; kind 20 reports the premium state after a purchase check. */
public final class TaggedCallback {
    public final int kind;

    public TaggedCallback(int kind) {
        this.kind = kind;
    }

    /** The purchases were checked: prime says whether a prime purchase is held. */
    public void onPurchasesChecked(boolean prime) {
        Log.d("BILLING_STATUS", "Purchases checked, prime=" + prime);
    }
}
