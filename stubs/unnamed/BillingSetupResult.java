// Stand-in for the Play Billing BillingResult that a connection attempt answers with (reader name
// BillingSetupResult; Play Billing is not served here).
package unnamed;

public class BillingSetupResult {
    public final int responseCode;
    public final String debugMessage;

    public BillingSetupResult(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }
}
