package unnamed;

import zennotec.launcher.jarvis.LiveBackgroundActivity;

/** Posted after layout: runs the previews of the cards on screen and stops the others. */
public final class ScrollRunnable implements Runnable {
    public final LiveBackgroundActivity activity;
    public final int kind;

    public ScrollRunnable(LiveBackgroundActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        activity.pauseOffscreenBackgrounds();
    }
}
