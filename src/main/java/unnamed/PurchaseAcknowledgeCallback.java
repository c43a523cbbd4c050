package unnamed;

/** Told how acknowledging a purchase ended; result.a is the billing response code (0 = OK). */
public interface PurchaseAcknowledgeCallback {
    void onPurchaseAcknowledged(r7 result);
}
