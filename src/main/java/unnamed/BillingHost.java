package unnamed;

/** The billing manager side of a connection: told when the billing client is ready. */
public interface BillingHost {
    void onConnected(Object unused);
}
