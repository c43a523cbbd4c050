/*
 * Listener that forwards each home refresh to the given fragment by having it update its home
 * label; it keeps no state of its own.
 */
package unnamed;

import zennotec.launcher.jarvis.homepage.JarvisHomeFragment;

import java.util.Set;

public final class HomeRefreshCallback implements HomeRefreshListener {
    public final JarvisHomeFragment fragment;

    public HomeRefreshCallback(JarvisHomeFragment jarvisHomeFragment) {
        this.fragment = jarvisHomeFragment;
    }

    @Override // unnamed.HomeRefreshListener
    public final void onHomeRefresh() {
        Set set = JarvisHomeFragment.pendingReloadPageIds;
        this.fragment.updateHomeLabel();
    }
}
