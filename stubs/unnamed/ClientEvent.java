// Stand-in for Google datatransport's EventInternal (an event to be sent).
package unnamed;

public abstract class ClientEvent {
}
