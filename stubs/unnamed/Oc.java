// Stand-in for Google datatransport-cct's ComplianceData (shrunk name).
package unnamed;

public abstract class Oc {
}
