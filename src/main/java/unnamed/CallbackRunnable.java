package unnamed;

/** End action of the HUD collapse: kind 1 runs the caller's hook, if any, once the slots are out. */
public final class CallbackRunnable implements Runnable {

    public final int kind;
    public final DelayedHook hook;

    public CallbackRunnable(int kind, DelayedHook hook) {
        this.kind = kind;
        this.hook = hook;
    }

    @Override
    public final void run() {
        if (hook != null) hook.run();
    }
}
