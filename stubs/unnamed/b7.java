// Stand-in for Play Billing's BillingClient (first commit's shrunk name b7; Play Billing is not served
// here). It answers unpaid: it connects, but holds no purchase unless a test's own call adds one to
// `purchases`, and a purchase flow ends as "billing unavailable" (3). a(params, callback) acknowledges
// a held purchase.
package unnamed;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

public class b7 {
    /** Purchases the stand-in store holds. Empty: only a test adds one. */
    public static final ArrayList<UF> purchases = new ArrayList<>();

    public final Context context;
    public final PurchaseAndLauncherHandler purchasesListener;
    public boolean ready;

    public b7(Context context, PurchaseAndLauncherHandler purchasesListener) {
        this.context = context;
        this.purchasesListener = purchasesListener;
    }

    /** Connects at once and tells the listener: response 0. */
    public void startConnection(JarvisManager stateListener) {
        ready = true;
        stateListener.onBillingSetupFinished(new BillingSetupResult(0, ""));
    }

    public void endConnection() {
        ready = false;
    }

    public boolean isReady() {
        return ready;
    }

    /** The held purchases; an empty list while the store holds none. */
    public List<UF> queryPurchases() {
        synchronized (purchases) {
            return new ArrayList<>(purchases);
        }
    }

    /** No store here: the flow ends at once as "billing unavailable", and no purchase appears. */
    public r7 launchBillingFlow(Activity activity, String productId) {
        r7 result = new r7(3, "Billing is not available in this build");
        if (purchasesListener != null) {
            purchasesListener.handlePurchasesUpdated(result, null);
        }
        return result;
    }

    /** Acknowledges the held purchase with the token: 0, or 8 (item not owned) when none has it. */
    public void a(pj params, PurchaseAcknowledgeCallback callback) {
        int code = 8;
        synchronized (purchases) {
            for (UF purchase : purchases) {
                String token = purchase.c.optString("purchaseToken", purchase.c.optString("token"));
                if (token.equals(params.b)) {
                    try {
                        purchase.c.put("acknowledged", true);
                    } catch (JSONException e) {
                        throw new IllegalStateException(e);
                    }
                    code = 0;
                }
            }
        }
        callback.onPurchaseAcknowledged(new r7(code, code == 0 ? "" : "Item not owned"));
    }
}
