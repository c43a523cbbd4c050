package unnamed;

import androidx.viewpager2.widget.ViewPager2;

import zennotec.launcher.jarvis.homepage.JarvisHomeFragment;

/** A grid page's pager callback: when the pager starts moving, a pending menu or drag lift ends. */
public class PagerScrollCallback extends ViewPager2.OnPageChangeCallback {
    public final JarvisHomeFragment fragment;

    public PagerScrollCallback(JarvisHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager2.SCROLL_STATE_DRAGGING && fragment.pendingHandle != null) {
            fragment.pendingHandle.dismiss();
            fragment.pendingHandle = null;
        }
    }
}
