// Stand-in for Google datatransport-cct's LogEvent (shrunk name), the base of LogEventValue.
package unnamed;

public abstract class lx {
}
