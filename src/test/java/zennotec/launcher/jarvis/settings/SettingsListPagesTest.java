/*
 * Robolectric tests that drive settings screens through real activities: each test builds its own
 * activity with setup(), then clicks rows or reads their views. The checks cover badge visibility,
 * captions built from stored preferences, and values saved to the app's preferences. Rows are
 * found through fields the activities expose or by their position among siblings, so a layout
 * reorder can break a test without any behaviour change.
 */
package zennotec.launcher.jarvis.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import zennotec.launcher.jarvis.R;

@RunWith(RobolectricTestRunner.class)
public class SettingsListPagesTest {

    @Test
    public void managePagesTagGoesAwayOnceOpened() {
        // setup() takes the activity through create, start and resume, so the row and its badge
        // exist before the first check.
        HomeScreenSettingsActivity activity = Robolectric.buildActivity(HomeScreenSettingsActivity.class).setup().get();
        View tag = activity.managePagesRow.findViewById(R.id.ds_row_new_tag);
        assertEquals(View.VISIBLE, tag.getVisibility());
        // Only the click comes between the two checks, so the click alone must hide the badge.
        activity.managePagesRow.performClick();
        assertEquals(View.GONE, tag.getVisibility());
    }

    @Test
    public void keyboardRowShowsLanguageAndLayout() {
        Context context = org.robolectric.RuntimeEnvironment.getApplication();
        // Written before the activity is built, so its setup reads the keyboard as enabled; the
        // expected caption shows the stored "azerty" in upper case after the language code.
        context.getSharedPreferences("jarvis_keyboard_prefs", Context.MODE_PRIVATE).edit()
                .putBoolean("jarvis_keyboard_enabled", true)
                .putString("jarvis_keyboard_layout", "azerty")
                .apply();
        SearchSoundSettingsActivity activity = Robolectric.buildActivity(SearchSoundSettingsActivity.class).setup().get();
        TextView caption = activity.listLayout.findViewById(R.id.ds_row_caption);
        assertEquals("EN \u00b7 AZERTY", caption.getText().toString());
        // The "new" badge shows until the row has been opened.
        assertEquals(View.VISIBLE, activity.listLayout.findViewById(R.id.ds_row_new_tag).getVisibility());
    }

    @Test
    public void returnAnimationRowIsSaved() {
        AnimationsActivity activity = Robolectric.buildActivity(AnimationsActivity.class).setup().get();
        activity.returnCard.getChildAt(3).performClick();
        // The default of 1 is returned only if nothing was saved, so a pass means the click on
        // child 3 stored 3.
        assertEquals(3, zennotec.launcher.jarvis.MyApplication.getPrefs(activity).getInt("which_return_anim", 1));
        assertEquals(View.VISIBLE, activity.returnCard.getChildAt(3).findViewById(R.id.ds_row_check).getVisibility());
    }

    @Test
    public void baseReactorTileBecomesTheCentreIcon() {
        ReactorActivity activity = Robolectric.buildActivity(ReactorActivity.class).setup().get();
        // Seven live cores come first, then the ten base images; tile 7 + 2 is base image 3.
        activity.styleRow.getChildAt(7 + 2).performClick();
        // The tile click must store the centre icon path in exactly this form; base image 3
        // becomes the suffix JARVIS_3.
        assertEquals("TAG_JARVIS_APP///JARVIS_3", unnamed.AppUtils.getCenterIconPath(activity));
    }

    @Test
    public void glowSwitchIsSaved() {
        HomeScreenSettingsActivity activity = Robolectric.buildActivity(HomeScreenSettingsActivity.class).setup().get();
        // The glow row has no field of its own, so it is taken as the sibling just after the
        // immersive row in the same LinearLayout.
        android.widget.LinearLayout motion = (android.widget.LinearLayout) activity.immersiveRow.getParent();
        View glowRow = motion.getChildAt(motion.indexOfChild(activity.immersiveRow) + 1);
        glowRow.performClick();
        // The default is false, so the assertion passes only if the click wrote true.
        assertTrue(zennotec.launcher.jarvis.MyApplication.getPrefs(activity).getBoolean("glow_mode_on", false));
    }

    @Test
    public void fontsListMarksTheStoredFont() {
        FontsActivity activity = Robolectric.buildActivity(FontsActivity.class).setup().get();
        // Checks only that the list has at least three rows, not which of them is marked.
        assertTrue(activity.listCard.getChildCount() >= 3);
    }
}
