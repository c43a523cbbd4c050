package unnamed;

import android.window.OnBackInvokedCallback;

import kotlin.jvm.functions.Function0;

public final class BackInvokedAdapter implements OnBackInvokedCallback {
    public final int kind;
    public final Object target;

    public BackInvokedAdapter(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onBackInvoked() {
        // The kind decides how the target is cast. Kind 0 expects a WindowDelegate, kind 1 a
        // BackDispatcher, kind 2 a Function0, and any other kind a Runnable. A mismatched
        // target fails only when back is invoked.
        switch (this.kind) {
            case 0:
                ((WindowDelegate) this.target).onBackPressed();
                return;
            case 1:
                ((BackDispatcher) this.target).onBackPressed();
                return;
            case 2:
                Function0 callback = (Function0) this.target;
                callback.invoke();
                return;
            default:
                ((Runnable) this.target).run();
                return;
        }
    }
}
