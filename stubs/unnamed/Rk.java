// Stand-in for Google datatransport-cct's ExperimentIds (shrunk name).
package unnamed;

public abstract class Rk {
}
