// Stand-in for WorkManager's Processor: the running work requests by id and the listeners told when
// one has run.
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class JobWorker {
    public static final String TAG = "WM-Processor";
    public final Object lock = new Object();
    public final Map<String, JobRequest> requests = new HashMap<>();
    public final ArrayList<JobListener> listeners = new ArrayList<>();

    public JobRequest findRequest(String id) {
        return requests.get(id);
    }

    public void removeRequest(String id) {
        requests.remove(id);
    }
}
