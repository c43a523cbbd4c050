package unnamed;

import zennotec.launcher.jarvis.settings.ReactorActivity;

/** Posted jobs of the reactor screen: mode 0 closes it (header back), 3 sizes the hero preview. */
public final class ReactorRunnable implements Runnable {
    public final ReactorActivity activity;
    public final int mode;

    public ReactorRunnable(ReactorActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void run() {
        if (mode == 0) {
            activity.finish();
        } else {
            activity.updateHeroSize();
        }
    }
}
