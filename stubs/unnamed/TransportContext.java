// Stand-in for Google datatransport's TransportContext (backend and priority of an event).
package unnamed;

public abstract class TransportContext {
}
