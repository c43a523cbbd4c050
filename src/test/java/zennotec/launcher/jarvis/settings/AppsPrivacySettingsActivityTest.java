/*
 * Opens the apps privacy settings screen and checks that the badges row shows its new tag until
 * the row is clicked. It then builds a second activity to show that the dismissal is stored, not
 * held only in the first activity's views.
 */
package zennotec.launcher.jarvis.settings;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import zennotec.launcher.jarvis.R;

@RunWith(RobolectricTestRunner.class)
public class AppsPrivacySettingsActivityTest {

    @Test
    public void openingBadgesDismissesTheNewTag() {
        AppsPrivacySettingsActivity activity = Robolectric.buildActivity(AppsPrivacySettingsActivity.class).setup().get();
        View tag = activity.badgeRow.findViewById(R.id.ds_row_new_tag);
        assertEquals(View.VISIBLE, tag.getVisibility());
        activity.badgeRow.performClick();
        assertEquals(View.GONE, tag.getVisibility());
        AppsPrivacySettingsActivity again = Robolectric.buildActivity(AppsPrivacySettingsActivity.class).setup().get();
        assertEquals(View.GONE, again.badgeRow.findViewById(R.id.ds_row_new_tag).getVisibility());
    }
}
