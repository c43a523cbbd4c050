// Stand-in for Google datatransport's EventInternal.Builder: adds metadata to an event.
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class ClientEventBuilder {
    private final Map<String, String> metadata = new HashMap<>();

    public ClientEventBuilder(ClientEvent source) {
        metadata.putAll(source.metadata);
    }

    public final ClientEventBuilder addMetadata(String key, String value) {
        metadata.put(key, value);
        return this;
    }

    /**
     * Unlike datatransport's build(), this never throws for unset required fields.
     */
    public final ClientEvent build() {
        ClientEvent event = new ClientEvent() {
        };
        event.metadata.putAll(metadata);
        return event;
    }
}
