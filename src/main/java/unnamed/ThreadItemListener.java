package unnamed;

import android.view.View;

import github.chenupt.dragtoplayout.DragTopLayout;
import zennotec.launcher.jarvis.MainActivity;

/**
 * A small listener bound to one screen part (target).
 * <ul>
 * <li>On the assistant screen (an AssistantActivity): a tap on the daily-limit notice opens the
 * premium page.</li>
 * <li>On the home screen (a MainActivity): the gate of the pull-down search panel, which may open
 * only when swipe-down-to-search is on and the page is scrolled to its top; it may always close.</li>
 * <li>For a SearchPresenter card: holds it for the weather reply (AssistantTask 16).</li>
 * <li>As Material's animator tracker (ExtendedFabHideBehavior): currentAnimator is the running
 * show/hide animation.</li>
 * </ul>
 */
public final class ThreadItemListener implements View.OnClickListener, DragTopLayout.DragGate {
    public final Object target;
    public final boolean flag;
    /** The animation being tracked (an Animator), or null. */
    public Object currentAnimator;

    public ThreadItemListener(Object target, boolean flag) {
        this.target = target;
        this.flag = flag;
    }

    @Override
    public void onClick(View v) {
        AppUtils.openPremiumPage(v.getContext());
    }

    @Override
    public boolean allowDrag(DragTopLayout layout, boolean opening) {
        if (!opening) return true;
        if (!(target instanceof MainActivity)) return true;
        MainActivity main = (MainActivity) target;
        return MainActivity.swipeDownToSearch && main.isScrolledToTop();
    }
}
