// Stand-in for Play Billing's AcknowledgePurchaseParams (first commit's shrunk name pj; Play Billing is
// not served here): b = the purchase token to acknowledge.
package unnamed;

public class pj {
    public final int kind;
    public String b;

    public pj(int kind) {
        this.kind = kind;
    }
}
