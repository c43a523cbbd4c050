// Stand-in for androidx.fragment's FragmentManager.LaunchedFragmentInfo (reader name
// PendingIntentSender): which fragment started a request, and its request code.
package unnamed;

public class PendingIntentSender {
    public final String who;
    public final int requestCode;

    public PendingIntentSender(String who, int requestCode) {
        this.who = who;
        this.requestCode = requestCode;
    }
}
