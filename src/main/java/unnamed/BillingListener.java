package unnamed;

/** Told whether the connection to the billing service came up. */
public interface BillingListener {
    void onConnected();

    void onConnectionFailed(String error);
}
