// Stand-in for the part of androidx.fragment's FragmentManager that delivers IntentSender results
// (the real one keeps it private): the queue of started senders and the store of active fragments.
package unnamed;

import java.util.ArrayDeque;
import java.util.HashMap;

public class FragmentManager {
    public final ArrayDeque<PendingIntentSender> launchedIntentSenders = new ArrayDeque<>();
    public final Store store = new Store();

    /** Active fragments by their who. */
    public static class Store {
        public final HashMap<String, FragmentHost> active = new HashMap<>();

        public FragmentHost findFragment(String who) {
            return active.get(who);
        }
    }
}
