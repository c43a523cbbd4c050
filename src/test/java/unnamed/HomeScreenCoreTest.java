package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import github.chenupt.dragtoplayout.DragTopLayout;
import zennotec.launcher.jarvis.MainActivity;
import zennotec.launcher.jarvis.MyApplication;
import zennotec.launcher.jarvis.themes.tone.JarvisTones;
import zennotec.launcher.jarvis.themes.tone.ThemePreviewSession;
import zennotec.launcher.jarvis.ui.quickpanel.EdgeQuickPanelLayout;

/** The home screen core: MainActivity start, pager, panels, previews. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenCoreTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void widgetPreviewCancelPutsTheOldWidgetBack() {
        SharedPreferences prefs = MyApplication.getPrefs(context);
        prefs.edit().putBoolean("home_widget_preview_active", true)
                .putString("home_widget_preview_saved", "chrono")
                .putString("home_widget_preview_candidate", "orbit")
                .putString("home_widget_type", "orbit").commit();
        assertTrue(LanguageSettings.isPreviewActive(context));
        LanguageSettings.restore(context);
        assertEquals("chrono", prefs.getString("home_widget_type", null));
        assertFalse(LanguageSettings.isPreviewActive(context));
        assertNull(prefs.getString("home_widget_preview_candidate", null));
    }

    @Test
    public void tonePreviewRevertsToTheToneInUse() {
        String before = AppUtils.getTone(context).id;
        String other = null;
        for (zennotec.launcher.jarvis.themes.tone.JarvisTone tone : JarvisTones.all()) {
            if (!tone.id.equals(before)) {
                other = tone.id;
                break;
            }
        }
        assertNotNull(other);
        android.app.Activity activity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        assertFalse(ThemePreviewSession.begin(activity, JarvisTones.getById(other)));
        assertEquals(other, AppUtils.getTone(context).id);
        assertTrue(ThemePreviewSession.isActive(context));
        assertEquals(other, ThemePreviewSession.previewing(context).id);
        ThemePreviewSession.revert(context);
        assertEquals(before, AppUtils.getTone(context).id);
        assertFalse(ThemePreviewSession.isActive(context));
    }

    @Test
    public void homeStartsOnTheHudPageWithClosedPanels() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        ShadowLooper.idleMainLooper();
        SettingsStore store = SettingsStore.getInstance(activity);
        assertEquals(store.getPageCount(), activity.pagerAdapter.getItemCount());
        assertEquals(store.getStartPage(), MainActivity.viewPager.getCurrentItem());
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, activity.bottomSheetBehavior.getState());
        EdgeQuickPanelLayout panel = activity.quickPanel;
        assertNotNull(panel);
        assertFalse(panel.open);
        assertEquals(DragTopLayout.PanelState.COLLAPSED, HomeFragment.dragTopLayout.getState());
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("all_apps_frag"));
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("top_view"));
    }

    @Test
    public void homeButtonReturnsToTheStartPage() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        ShadowLooper.idleMainLooper();
        MainActivity.onboardingActive = false;
        int start = SettingsStore.getInstance(activity).getStartPage();
        int other = start == 0 ? 1 : 0;
        MainActivity.viewPager.setCurrentItem(other, false);
        activity.onWindowFocusChanged(true);
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        controller.newIntent(home);
        ShadowLooper.idleMainLooper();
        assertEquals(start, MainActivity.viewPager.getCurrentItem());
    }

    @Test
    public void reactorPreviewBarShowsAndCancelHidesIt() {
        MyApplication.getPrefs(context).edit().putBoolean("reactor_preview_active", true)
                .putString("reactor_preview_candidate", "TAG_JARVIS_LIVE///CORE_5")
                .putString("reactor_preview_saved_uri", "TAG_JARVIS_LIVE///CORE_1").commit();
        ViewHelpers.reactorPreviewActive = true;
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        FrameLayout bar = activity.findViewById(zennotec.launcher.jarvis.R.id.reactor_preview_container);
        assertEquals(View.VISIBLE, bar.getVisibility());
        TextView name = bar.findViewById(zennotec.launcher.jarvis.R.id.reactor_preview_name);
        assertEquals(activity.getString(zennotec.launcher.jarvis.R.string.reactor_name_pulsar), name.getText().toString());
        bar.findViewById(zennotec.launcher.jarvis.R.id.reactor_preview_cancel).performClick();
        assertEquals(View.GONE, bar.getVisibility());
        assertFalse(ViewHelpers.isReactorPreviewActive(activity));
    }
}
