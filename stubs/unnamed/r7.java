// Stand-in for Play Billing's BillingResult (first commit's shrunk name r7; Play Billing is not served
// here): a = response code (0 OK, 1 user cancelled, 3 billing unavailable, 7 item already owned,
// 8 item not owned), c = debug message.
package unnamed;

public class r7 {
    public final int a;
    public final String c;

    public r7(int responseCode, String debugMessage) {
        this.a = responseCode;
        this.c = debugMessage;
    }
}
