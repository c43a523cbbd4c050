// Stand-in for Firebase Remote Config's ConfigFetchHandler (Firebase is not served here). There is no
// server: a fetch answers "no change" with the container it was given (b), and the steps that would
// ask the backend (c, d) answer a result without new values.
package com.google.firebase.remoteconfig.internal;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Date;
import java.util.Map;

public class ConfigFetchHandler {
    /** A fetch result: its status (2 = no change on the backend) and the container, if any. */
    public static class FetchResponse {
        public static final int STATUS_BACKEND_HAS_NO_UPDATES = 2;

        public final int status;
        public final ConfigContainer fetchedConfigs;

        public FetchResponse(int status, ConfigContainer fetchedConfigs) {
            this.status = status;
            this.fetchedConfigs = fetchedConfigs;
        }
    }

    /** The step after a fetch stores its container: answers the response. */
    public static Task b(FetchResponse response, ConfigContainer stored) {
        return Tasks.forResult(response);
    }

    /** Fetch if the cache is older than allowed at this time: no backend, so "no change". */
    public static Object c(ConfigFetchHandler handler, Date now, Object previousTask) {
        return Tasks.forResult(new FetchResponse(FetchResponse.STATUS_BACKEND_HAS_NO_UPDATES, null));
    }

    /** Fetch with custom headers: no backend, so "no change". */
    public static Object d(ConfigFetchHandler handler, Map headers, Object previousTask) {
        return Tasks.forResult(new FetchResponse(FetchResponse.STATUS_BACKEND_HAS_NO_UPDATES, null));
    }
}
