/*
 * Gives empty bodies for all four StateListener callbacks, so subclasses override only the ones
 * they need.
 */
package unnamed;

public abstract class NoOpListener implements StateListener {
    @Override // unnamed.StateListener
    public void onStart(StateOwner owner) {
    }

    @Override // unnamed.StateListener
    public void onPause() {
    }

    @Override // unnamed.StateListener
    public void onResume() {
    }

    @Override // unnamed.StateListener
    public void onEnd(StateOwner owner) {
    }
}
