package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.MenuItem;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.google.android.material.navigation.NavigationBarView;

import zennotec.launcher.jarvis.MyApplication;
import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.activities.WallpaperContainerActivity;
import zennotec.launcher.jarvis.weather.WeatherPageActivity;

/**
 * Bottom-navigation listener; kind 5 switches the wallpaper hub's page (static, live, parallax) to
 * the tapped tab, kind 7 takes a choice of the weather page's dialog (search a city, or switch
 * between Celsius and Fahrenheit).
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
            default: {
                WeatherPageActivity page = (WeatherPageActivity) activity;
                if (item.getItemId() == R.id.wx_choice_units) {
                    // The units switch; the page and, on return, the home widgets show the other unit.
                    MyApplication.getPrefs(page).edit().putBoolean(AppUtils.CELSIUS_KEY, !AppUtils.isCelsius(page)).apply();
                    WeatherPageActivity.pendingRefresh = true;
                    WidgetUpdater.refreshWidgets(page);
                    WeatherClient.load(page, page);
                    return true;
                }
                EditText input = new EditText(page);
                input.setId(R.id.wx_city_input);
                input.setHint(R.string.wx_city_hint);
                input.setSingleLine(true);
                new AlertDialog.Builder(page)
                        .setTitle(R.string.wx_choice_city)
                        .setView(input)
                        .setPositiveButton(R.string.wx_search, (d, w) -> page.searchCity(input.getText().toString()))
                        .setNegativeButton(android.R.string.cancel, null)
                        .show();
                return true;
            }
        }
    }
}
