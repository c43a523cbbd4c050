// Stand-in for the measurement SDK's network-response callback.
package unnamed;

import java.util.Map;

public interface ResponseCallback {
    void onResponse(String url, int responseCode, Throwable failure, byte[] body, Map headers);
}
