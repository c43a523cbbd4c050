package unnamed;

import zennotec.launcher.jarvis.ui.effects.TouchPulseView;

/** Fires the touch pulse at the press position once the long-press timeout has passed. */
public final class LongPressRunnable implements Runnable {
    public final TouchPulseView view;
    public final float x;
    public final float y;

    public LongPressRunnable(TouchPulseView view, float x, float y) {
        this.view = view;
        this.x = x;
        this.y = y;
    }

    @Override
    public final void run() {
        if (TouchPulseRegistry.pendingPress == this) {
            TouchPulseRegistry.pendingPress = null;
        }
        view.showPulse(x, y);
    }
}
