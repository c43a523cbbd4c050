package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.google.android.play.core.install.model.AppUpdateType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UpdateBannerTest {

    @Test
    public void updateButtonStartsTheAllowedFlow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FakeAppUpdateManager manager = new FakeAppUpdateManager(activity);
        manager.setUpdateAvailable(2, AppUpdateType.IMMEDIATE);
        UpdateBanner banner = new UpdateBanner(activity, manager);
        final AppUpdateInfo[] info = new AppUpdateInfo[1];
        manager.getAppUpdateInfo().addOnSuccessListener(i -> info[0] = i);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(info[0]);

        banner.showAvailable(info[0]);
        assertTrue(banner.isShown());
        assertEquals("Update", banner.button.getText().toString());
        // Only the immediate flow is allowed, so the banner's click starts that one.
        banner.button.performClick();
        assertTrue(manager.isImmediateFlowVisible());

        banner.showDownloaded();
        assertEquals("Restart", banner.button.getText().toString());
        banner.hide();
        assertTrue(!banner.isShown());
    }
}
