package unnamed;

import android.view.View;

/**
 * Deferred work of the HUD home page. Kind 0: a theme change, re-apply the home look; 1: the
 * same, deferred after a return from the assistant; 2: after the assistant, restore the label
 * text and its glow.
 */
public final class HomeTask implements Runnable {

    public final HomeFragment fragment;
    public final int kind;

    public HomeTask(HomeFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (!fragment.isAdded() || fragment.context == null) return;
        View view = fragment.getView();
        switch (kind) {
            case 0:
            case 1:
                if (view != null) fragment.applyHomeTheme(view);
                break;
            default:
                HomeFragment.refreshHomeText(fragment.context);
                if (HomeFragment.jarvisText != null) {
                    AppUtils.applyTextGlow(HomeFragment.jarvisText, AppUtils.getPrimaryColor(fragment.context));
                }
                break;
        }
    }
}
