/*
 * One callback class serves the home pager, the wallpaper tabs and the grid-page settings. The
 * kind and the target's type pick the branch, and each branch casts target to the type its kind
 * expects.
 */
package unnamed;

import android.content.Context;

import androidx.viewpager2.widget.ViewPager2;

import zennotec.launcher.jarvis.MainActivity;
import zennotec.launcher.jarvis.activities.WallpaperContainerActivity;
import zennotec.launcher.jarvis.homepage.JarvisHomeFragment;

/**
 * Page and settings change callbacks, chosen by kind. 5: the home pager of MainActivity (the
 * pull-down gate follows the shown page). 6: the wallpaper screen's tabs (the bottom navigation
 * follows, the tab is remembered). A grid page as target: the page name follows the settings.
 */
public final class PageChangeListener extends ViewPager2.OnPageChangeCallback implements SettingsListener {
    public final int kind;
    public final Object target;

    public PageChangeListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Kind 0 leaves every page callback idle; only onSettingsChanged acts for a grid page.
     */
    public PageChangeListener(JarvisHomeFragment fragment) {
        this(0, fragment);
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (kind == 5) {
            MainActivity activity = (MainActivity) target;
            // The offset is the page plus its fraction, e.g. page 1 dragged a quarter of the way
            // gives 1.25, and it is stamped with uptime.
            activity.lastOffset = position + positionOffset;
            activity.lastEventTime = android.os.SystemClock.uptimeMillis();
        }
    }

    @Override
    public final void onPageSelected(int position) {
        switch (kind) {
            case 5: {
                MainActivity activity = (MainActivity) target;
                if (activity.pagerAdapter != null) {
                    // fragmentAt may return null when the page's fragment is not created yet.
                    MainActivity.updateDragScrollTarget(activity.pagerAdapter.fragmentAt(position));
                }
                activity.updateDragLayoutEnabled();
                // Any page change closes the quick panel at once.
                MainActivity.hideQuickPanelImmediately(activity);
                return;
            }
            case 6: {
                WallpaperContainerActivity activity = (WallpaperContainerActivity) target;
                activity.selectNavItem(position);
                // This is the same key the bottom-navigation taps write, so both swipes and taps
                // remember the last tab.
                activity.getSharedPreferences("JarvisPrefs", Context.MODE_PRIVATE).edit()
                        .putInt("wallpaper_last_page", position).apply();
                return;
            }
            default:
                return;
        }
    }

    @Override
    public final void onSettingsChanged() {
        // The activity targets of kinds 5 and 6 fail this check, so settings changes do nothing
        // for them.
        if (target instanceof JarvisHomeFragment) {
            ((JarvisHomeFragment) target).updateHomeLabel();
        }
    }
}
