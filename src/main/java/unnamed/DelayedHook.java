package unnamed;

import android.app.Activity;

/**
 * A deferred job, by kind: 25 and 29 close the fonts and home-widgets screens (header back);
 * 18 re-arms the assistant's page swipe after its pause.
 */
public final class DelayedHook implements Runnable {
    public final int kind;
    public final Object target;

    public DelayedHook(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        if (kind == 18) {
            ((SwipeHandler) target).resetState();
            return;
        }
        ((Activity) target).finish();
    }
}
