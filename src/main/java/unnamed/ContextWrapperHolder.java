package unnamed;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * The billing manager: one per process, it keeps the connection to the billing service, tells its
 * listeners when it is up, and checks which purchases are held. Prime counts only while a purchase
 * of a prime product is held and acknowledged.
 */
public final class ContextWrapperHolder implements BillingHost {
    public static final String PRODUCT_YEARLY = "jarvis.yearly.prime";

    public static ContextWrapperHolder instance;

    /** The application context. */
    public final Object context;
    /** The billing client (b7). */
    public Object billingClient;
    public final ArrayList<BillingListener> callbacks = new ArrayList<>();
    public Runnable pendingAction;
    public boolean primeState;

    public ContextWrapperHolder(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.billingClient = new b7((Context) this.context, new PurchaseAndLauncherHandler(4, this));
    }

    public static synchronized ContextWrapperHolder get(Context context) {
        if (instance == null) {
            instance = new ContextWrapperHolder(context);
            instance.connect(null);
        }
        return instance;
    }

    /** True while the billing client is connected. */
    public boolean isConnected() {
        return ((b7) billingClient).isReady();
    }

    /** Connects; listener (may be null) hears the outcome, else this manager does. */
    public void connect(BillingListener listener) {
        ((b7) billingClient).startConnection(new JarvisManager(this, listener));
    }

    /** Adds a listener; one added after the connection came up hears it at once. */
    public void registerCallback(BillingListener listener) {
        if (!callbacks.contains(listener)) {
            callbacks.add(listener);
        }
        if (isConnected()) {
            listener.onConnected();
        }
    }

    public void setPendingAction(Runnable action) {
        pendingAction = action;
    }

    @Override
    public void onConnected(Object unused) {
        for (BillingListener listener : new ArrayList<>(callbacks)) {
            listener.onConnected();
        }
        Runnable action = pendingAction;
        pendingAction = null;
        if (action != null) {
            action.run();
        }
    }

    /** True when a held purchase is a prime product, bought and acknowledged. */
    public boolean holdsPrime() {
        if (!isConnected()) {
            return false;
        }
        List<UF> purchases = ((b7) billingClient).queryPurchases();
        for (UF purchase : purchases) {
            // purchaseState 4 is pending; a pending purchase unlocks nothing.
            if (purchase.c.optInt("purchaseState", 1) != 4 && purchase.c.optBoolean("acknowledged", false)) {
                if (purchase.a().contains(PRODUCT_YEARLY)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Checks the held purchases, stores the premium state from them and reports it. */
    public void checkPurchases(TaggedCallback callback) {
        boolean prime = holdsPrime();
        AppUtils.savePrime((Context) context, prime);
        setPrimeState(prime);
        if (callback != null) {
            callback.onPurchasesChecked(prime);
        }
    }

    /** Sets the premium state from the held purchases; without a connection it connects first. */
    public void checkPremiumStatus(TaggedCallback callback) {
        if (!isConnected()) {
            Log.d("BillingManager", "Not connected, reconnecting...");
            connect(new TaggedWrapper(8, this));
            return;
        }
        checkPurchases(callback);
    }

    public void refreshPurchases(TaggedCallback callback) {
        checkPremiumStatus(callback);
    }

    /** Restore: found = a prime purchase is held, available = the billing service answered. */
    public void restorePurchases(PurchaseAndLauncherHandler callback) {
        if (!isConnected()) {
            callback.onRestoreResult(false, false);
            return;
        }
        boolean prime = holdsPrime();
        AppUtils.savePrime((Context) context, prime);
        setPrimeState(prime);
        callback.onRestoreResult(prime, true);
    }

    /** Starts buying a product; the outcome reaches PurchaseAndLauncherHandler.handlePurchasesUpdated. */
    public void launchPurchase(android.app.Activity activity, String productId) {
        ((b7) billingClient).launchBillingFlow(activity, productId);
    }

    /** The state of this manager's last check; the stored premium flag is AppUtils.savePrime's. */
    public void setPrimeState(boolean prime) {
        primeState = prime;
    }
}
