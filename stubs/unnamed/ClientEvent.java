// Stand-in for Google datatransport's EventInternal (an event to be sent).
package unnamed;

import java.util.HashMap;
import java.util.Map;

public abstract class ClientEvent {
    /** Name/value pairs sent with the event. */
    public final Map<String, String> metadata = new HashMap<>();

    /** A builder that starts from this event's metadata. */
    public ClientEventBuilder toBuilder() {
        return new ClientEventBuilder(this);
    }
}
