package unnamed;

import android.view.View;

import zennotec.launcher.jarvis.dialer.HeroDialerView;

/**
 * Kind 19: the dialer's close animation is over; it is hidden, its children are put back at
 * rest for the next open, the dialed number is cleared and page swiping is allowed again.
 */
public final class DeferredAction implements Runnable {

    public final int kind;
    public final HeroDialerView dialer;

    public DeferredAction(int kind, HeroDialerView dialer) {
        this.kind = kind;
        this.dialer = dialer;
    }

    @Override
    public final void run() {
        if (dialer.state != 3) return;
        dialer.state = 0;
        dialer.setVisibility(View.GONE);
        for (int i = 0; i < dialer.getChildCount(); i++) {
            View child = dialer.getChildAt(i);
            child.animate().cancel();
            child.setTranslationX(0f);
            child.setTranslationY(0f);
            child.setScaleX(1f);
            child.setScaleY(1f);
            child.setRotation(0f);
            child.setAlpha(1f);
        }
        if (dialer.contactsPanel != null) dialer.contactsPanel.setVisibility(View.GONE);
        dialer.dialedDigits.setLength(0);
        dialer.pendingCallNumber = null;
        HeroDialerView.setDragEnabled(false);
    }
}
