package unnamed;

import android.view.View;

/**
 * Kind 21: the split tiles are back together after a drag, so the split layout is
 * hidden and the real centre icon shown again.
 */
public final class IndexedTask implements Runnable {

    public final int kind;
    public final HomeFragment fragment;

    public IndexedTask(int kind, HomeFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        if (fragment.splitLayout != null) fragment.splitLayout.setVisibility(View.GONE);
        if (HomeFragment.jarvisIcon != null) {
            HomeFragment.jarvisIcon.setVisibility(View.VISIBLE);
            HomeFragment.jarvisIcon.setAlpha(1f);
        }
    }
}
