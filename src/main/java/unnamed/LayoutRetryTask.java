/*
 * Reruns HomeFragment.layoutSlots with the item width and height it was built with, but only while
 * the fragment is still added and HomeFragment's static appIconsContainer is not null.
 */
package unnamed;

/** Kind 0: places the ring slots again once the container has been measured. */
public final class LayoutRetryTask implements Runnable {

    public final HomeFragment fragment;
    public final int itemWidth, itemHeight, kind;

    public LayoutRetryTask(HomeFragment fragment, int itemWidth, int itemHeight, int kind) {
        this.fragment = fragment;
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // Both checks happen when the task runs, not when it is built, because by then the
        // fragment may have been removed or the container cleared.
        if (fragment.isAdded() && HomeFragment.appIconsContainer != null) {
            fragment.layoutSlots(itemWidth, itemHeight);
        }
    }
}
