/*
 * Checks two things under Robolectric. First, the HOME intent for this package resolves to
 * MainActivity through the manifest. Second, starting the resolved class shows the home pager on
 * the start page stored in SettingsStore, and that page is a visible HomeFragment.
 */
package zennotec.launcher.jarvis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import unnamed.HomeFragment;
import unnamed.SettingsStore;

@RunWith(RobolectricTestRunner.class)
public class MainActivityHomeTest {

    @Test
    public void theHomeIntentStartsTheHomePagerOnItsStartPage() throws Exception {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Resolving through the package manager checks the manifest's HOME filter rather than
        // naming the activity directly.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(home, 0);
        assertEquals(MainActivity.class.getName(), info.activityInfo.name);

        @SuppressWarnings("unchecked")
        Class<MainActivity> type = (Class<MainActivity>) Class.forName(info.activityInfo.name);
        MainActivity activity = Robolectric.buildActivity(type, home).setup().get();
        ShadowLooper.idleMainLooper();

        assertTrue(MainActivity.viewPager.isShown());
        // The start page comes from the store the activity itself reads, so the expected index
        // follows whatever that store holds.
        int start = SettingsStore.getInstance(activity).getStartPage();
        assertEquals(start, MainActivity.viewPager.getCurrentItem());
        Fragment page = activity.pagerAdapter.fragmentAt(start);
        assertTrue(page instanceof HomeFragment);
        View view = page.getView();
        assertNotNull(view);
        assertTrue(view.isShown());
    }
}
