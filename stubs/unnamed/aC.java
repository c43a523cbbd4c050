// Stand-in for Google datatransport-cct's NetworkConnectionInfo (shrunk name).
package unnamed;

public abstract class aC {
}
