/*
 * Supplies the wallpaper screen's pages to a ViewPager2, which asks for a new fragment for each
 * position it needs.
 */
package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import zennotec.launcher.jarvis.fragments.StaticWallpaperFragment;

/** The wallpaper screen's three tabs: 0 static pictures, 1 live videos, 2 3D (parallax). */
public final class WallpaperPagerAdapter extends FragmentStateAdapter {
    public WallpaperPagerAdapter(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public Fragment createFragment(int position) {
        // Any position other than 1 or 2 falls through to the static page; with getItemCount at 3,
        // that is only position 0.
        switch (position) {
            case 1:
                return new LiveWallpaperAdapter.LivePage();
            case 2:
                return new ParallaxHostFragment();
            default:
                return new StaticWallpaperFragment();
        }
    }

    @Override
    public int getItemCount() {
        return 3;
    }
}
