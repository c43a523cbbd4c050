package unnamed;

import android.view.View;

/** A click that runs an action (kind 0: a header's back button runs its onBack). */
public final class RunnableClickListener implements View.OnClickListener {
    public final int kind;
    public final Runnable action;

    public RunnableClickListener(int kind, Runnable action) {
        this.kind = kind;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        if (action != null) {
            action.run();
        } else if (view.getContext() instanceof android.app.Activity) {
            // A header without its own action behaves as the system back.
            ((android.app.Activity) view.getContext()).onBackPressed();
        }
    }
}
