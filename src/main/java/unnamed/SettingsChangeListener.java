package unnamed;

import zennotec.launcher.jarvis.MainActivity;

/**
 * Follows the home page settings: kind 0 rebuilds MainActivity's pager when pages are added,
 * removed or reordered, and keeps the shown page inside the new range.
 */
public final class SettingsChangeListener implements SettingsListener {
    public final MainActivity activity;
    public final int kind;

    public SettingsChangeListener(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onSettingsChanged() {
        MainActivity main = activity;
        if (main.isFinishing() || main.pagerAdapter == null || MainActivity.viewPager == null) {
            return;
        }
        main.pagerAdapter.notifyDataSetChanged();
        int count = main.pagerAdapter.getItemCount();
        if (count > 0 && MainActivity.viewPager.getCurrentItem() >= count) {
            MainActivity.viewPager.setCurrentItem(count - 1, false);
        }
        MainActivity.viewPager.post(new MainActivityTask(main, 9));
    }
}
