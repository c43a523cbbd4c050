package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import zennotec.launcher.jarvis.assistant.AssistantActivity;

/**
 * Two callbacks with a holder and a flag. With the billing manager as holder it acknowledges a
 * purchase: on success prime is saved (flag = yearly plan) and the manager's state set. With the
 * assistant as holder it ends speaking: the flag says whether listening starts next. With the about
 * page as holder (restore) the flag says whether prime was already active.
 */
public final class SpeakDoneCallback implements PurchaseAcknowledgeCallback, Runnable {
    public final Object holder;
    public final boolean prime;

    public SpeakDoneCallback(Object holder, boolean prime) {
        this.holder = holder;
        this.prime = prime;
    }

    @Override
    public void onPurchaseAcknowledged(r7 result) {
        ContextWrapperHolder manager = (ContextWrapperHolder) holder;
        if (result.a == 0) {
            android.util.Log.d("BillingManager", "Purchase acknowledged");
            AppUtils.savePrime((Context) manager.context, prime);
            manager.setPrimeState(true);
        } else {
            android.util.Log.e("BillingManager", "Acknowledge failed: " + result.c);
        }
    }

    /** Speech output finished (any thread): the assistant goes on on the main thread. */
    public void onSpeakDone() {
        new Handler(Looper.getMainLooper()).post(this);
    }

    @Override
    public void run() {
        AssistantActivity activity = (AssistantActivity) holder;
        if (activity.isFinishing()) {
            return;
        }
        if (prime) {
            activity.startListening2();
        } else {
            // 1 is the idle state.
            activity.applyState(1);
        }
    }
}
