package zennotec.launcher.jarvis.settings;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Each settings and wallpaper screen of area 07-11 starts and lays out. */
@RunWith(RobolectricTestRunner.class)
public class SettingsAndWallpaperScreensTest {
    private void start(Class<? extends Activity> type, Intent intent) {
        Activity a = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper();
        assertNotNull(a.getWindow().getDecorView());
    }

    @Test public void animations() { start(AnimationsActivity.class, new Intent().putExtra("section", "return")); }
    @Test public void reactor() { start(ReactorActivity.class, new Intent()); }
    @Test public void themes() { start(ThemesActivity.class, new Intent()); }
    @Test public void homeWidgets() { start(HomeWidgetsActivity.class, new Intent()); }
    @Test public void system() { start(SystemSettingsActivity.class, new Intent()); }
    @Test public void editIcon() {
        start(EditIconActivity.class, new Intent().putExtra("compareString", "ComponentInfo{zennotec.launcher.jarvis/x}")
                .putExtra("packagename", "zennotec.launcher.jarvis").putExtra("launchname", "x"));
    }
    @Test public void wallpapers() { start(zennotec.launcher.jarvis.activities.WallpaperContainerActivity.class, new Intent()); }
    @Test public void staticPreview() { start(zennotec.launcher.jarvis.activities.StaticWallpaperPreviewActivity.class, new Intent()); }
    @Test public void parallaxPreview() {
        start(zennotec.launcher.jarvis.activities.ParallaxPreviewActivity.class, new Intent().putExtra("id", "w1")
                .putExtra("original", "a.jpg").putExtra("depth", "a_d.jpg"));
    }
    @Test public void liveBackground() { start(zennotec.launcher.jarvis.LiveBackgroundActivity.class, new Intent()); }
}
