package unnamed;

import android.content.Context;
import android.view.View;

/**
 * A page fragment that keeps its view in hostView and runs posted work only while it is alive
 * (runWhileAlive posts UiTaskRunner 21 on the view).
 */
public class HostFragmentImpl extends FragmentHost {
    public View hostView;
    public Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onViewCreated(View view) {
        hostView = view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        hostView = null;
    }

    public final boolean isAlive() {
        return isAdded();
    }

    public final void runWhileAlive(Runnable action, long delayMs) {
        if (hostView != null) {
            hostView.postDelayed(new UiTaskRunner(this, 21, action), delayMs);
        }
    }

    public final android.app.Activity getHostActivity() {
        return getActivity();
    }

    public final Context getHostContext() {
        return getContext();
    }
}
