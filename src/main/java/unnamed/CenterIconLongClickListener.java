/*
 * Holds the fragment only to reach its stored context and to flag a return animation before
 * opening the reactor page.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import zennotec.launcher.jarvis.settings.ReactorActivity;

/** Long press on the HUD centre icon: opens the page that changes the centre (reactor) icon. */
public final class CenterIconLongClickListener implements View.OnLongClickListener {

    public final HomeFragment fragment;

    public CenterIconLongClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onLongClick(View view) {
        // Uses the pressed view's context when the fragment has no stored context.
        Context context = fragment.context != null ? fragment.context : view.getContext();
        view.performHapticFeedback(android.view.HapticFeedbackConstants.LONG_PRESS);
        // The static flag is set before startActivity, so it is already true when the new page
        // starts.
        HomeFragment.pendingReturnAnimation = true;
        context.startActivity(new Intent(context, ReactorActivity.class));
        // Returning true consumes the long press, so no click is delivered after it.
        return true;
    }
}
