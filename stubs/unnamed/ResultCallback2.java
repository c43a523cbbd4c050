// Stand-in for androidx.activity's ActivityResultCallback (reader name ResultCallback2): gets the
// result of a launched contract.
package unnamed;

public interface ResultCallback2 {
    void onIntentSenderResult(Object result);
}
