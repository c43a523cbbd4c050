// Stand-in for the listener Remote Config tells when a value is read (a BiConsumer of key and container).
package unnamed;

import com.google.firebase.remoteconfig.internal.ConfigContainer;

public interface ConfigListener {
    void accept(String key, ConfigContainer container);
}
