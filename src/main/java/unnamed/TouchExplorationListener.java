/*
 * Forwards each touch-exploration state change to PurchaseAndLauncherHandler.updateFocusableState.
 * Equality and hash code follow the wrapped handler, so two listeners around equal handlers count
 * as the same listener. A null handler makes equals and hashCode throw.
 */
package unnamed;

import android.view.accessibility.AccessibilityManager;

public final class TouchExplorationListener implements AccessibilityManager.TouchExplorationStateChangeListener {
    public final PurchaseAndLauncherHandler target;

    public TouchExplorationListener(PurchaseAndLauncherHandler purchaseAndLauncherHandler) {
        this.target = purchaseAndLauncherHandler;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TouchExplorationListener)) {
            return false;
        }
        return this.target.equals(((TouchExplorationListener) obj).target);
    }

    @Override
    public final int hashCode() {
        return this.target.hashCode();
    }

    @Override
    public final void onTouchExplorationStateChanged(boolean enabled) {
        this.target.updateFocusableState(enabled);
    }
}
