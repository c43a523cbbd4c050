package unnamed;

import android.app.Activity;
import android.view.MenuItem;

import androidx.annotation.NonNull;

import com.google.android.material.navigation.NavigationBarView;

import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.activities.WallpaperContainerActivity;

/**
 * Bottom-navigation listener; kind 5 switches the wallpaper hub's page (static, live, parallax) to
 * the tapped tab, kind 7 takes a choice of the weather page's dialog.
 */
public final class NavItemSelectedListener implements NavigationBarView.OnItemSelectedListener {
    public final int kind;
    public final Activity activity;

    public NavItemSelectedListener(int kind, Activity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final boolean onNavigationItemSelected(@NonNull MenuItem item) {
        switch (kind) {
            case 5: {
                WallpaperContainerActivity hub = (WallpaperContainerActivity) activity;
                int id = item.getItemId();
                int page = id == R.id.nav_live ? 1 : id == R.id.nav_parallax ? 2 : 0;
                if (hub.viewPager != null && hub.viewPager.getCurrentItem() != page) {
                    hub.viewPager.setCurrentItem(page, true);
                }
                // The last page is kept for the next visit.
                hub.getSharedPreferences("JarvisPrefs", 0).edit().putInt("wallpaper_last_page", page).apply();
                return true;
            }
            default:
                // GAP(13): the weather page's dialog choices belong to area 13.
                return true;
        }
    }
}
