/*
 * Runs the launcher's home screen. onCreate wires the home-page pager, the bottom all-apps sheet,
 * the top search panel, the edge quick panel, the motion and live backgrounds, the broadcast
 * receivers and the app-update and review requests. onResume redraws the per-visit state: the
 * preview bars, immersive mode, live-background playback and the periodic rate prompt. Much of
 * this state sits in static fields such as viewPager, rootLayout, instance and HomeFragment's
 * views, which other classes read, so onCreate must have run before those helpers do anything. A
 * home-button press reaches onNewIntent, which closes every open overlay in a fixed order before
 * scrolling back to the start page. Onboarding is a chain of fades joined by OnboardingTask
 * runnables and guarded by onboardingAnimating, and onDestroy undoes the registrations made in
 * onCreate.
 */
package zennotec.launcher.jarvis;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Dialog;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager2.widget.ViewPager2;
import androidx.work.Data;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import zennotec.launcher.jarvis.assistant.AssistantActivity;
import zennotec.launcher.jarvis.chrono.ChronoPageActivity;
import zennotec.launcher.jarvis.dialer.HeroDialerView;
import zennotec.launcher.jarvis.drag.DragLayer;
import zennotec.launcher.jarvis.homepage.JarvisHomeFragment;
import zennotec.launcher.jarvis.livebg.BaseLiveBackground;
import zennotec.launcher.jarvis.recievers.AppListener;
import zennotec.launcher.jarvis.settings.SettingsPage2;
import zennotec.launcher.jarvis.settings.ThemePreviewActivity;
import zennotec.launcher.jarvis.themes.JarvisTheme;
import zennotec.launcher.jarvis.themes.studio.ThemeStudioController;
import zennotec.launcher.jarvis.themes.tone.ThemePreviewController;
import zennotec.launcher.jarvis.themes.tone.ThemePreviewSession;
import zennotec.launcher.jarvis.ui.effects.TouchPulseView;
import zennotec.launcher.jarvis.ui.onboarding.JarvisShowcaseOverlay;
import zennotec.launcher.jarvis.ui.quickpanel.EdgeQuickPanelLayout;
import zennotec.launcher.jarvis.utils.GatedDragTopLayout;
import zennotec.launcher.jarvis.utils.MotionBackgroundView;
import zennotec.launcher.jarvis.weather.WeatherPageActivity;

import com.ToxicBakery.viewpager.transforms.ABaseTransformer;
import com.ToxicBakery.viewpager.transforms.AccordionTransformer;
import com.ToxicBakery.viewpager.transforms.BackgroundToForegroundTransformer;
import com.ToxicBakery.viewpager.transforms.CubeInTransformer;
import com.ToxicBakery.viewpager.transforms.CubeOutTransformer;
import com.ToxicBakery.viewpager.transforms.DefaultTransformer;
import com.ToxicBakery.viewpager.transforms.DepthPageTransformer;
import com.ToxicBakery.viewpager.transforms.FlipHorizontalTransformer;
import com.ToxicBakery.viewpager.transforms.FlipVerticalTransformer;
import com.ToxicBakery.viewpager.transforms.ForegroundToBackgroundTransformer;
import com.ToxicBakery.viewpager.transforms.RotateDownTransformer;
import com.ToxicBakery.viewpager.transforms.RotateUpTransformer;
import com.ToxicBakery.viewpager.transforms.ScaleInOutTransformer;
import com.ToxicBakery.viewpager.transforms.StackTransformer;
import com.ToxicBakery.viewpager.transforms.TabletTransformer;
import com.ToxicBakery.viewpager.transforms.ZoomInTransformer;
import com.ToxicBakery.viewpager.transforms.ZoomOutSlideTransformer;
import com.ToxicBakery.viewpager.transforms.ZoomOutTransformer;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;

import github.chenupt.dragtoplayout.DragTopLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import unnamed.ThreadItemListener;
import unnamed.AppUtils;
import unnamed.AppSearchPanel;
import unnamed.HomeFragment;
import unnamed.ReactorApplyListener;
import unnamed.ViewHelpers;
import unnamed.AnimationEndAction;
import unnamed.EmojiInitTask;
import unnamed.BaseActivity;
import unnamed.ViewInsetsHelper;
import unnamed.DispatchClickListener;
import unnamed.ClickHandler;
import unnamed.UiTaskRunner;
import unnamed.SettingsStore;
import unnamed.BatteryReceiver;
import unnamed.WindowHelper;
import unnamed.HomeWidgetApplyListener;
import unnamed.PreviewCancelListener;
import unnamed.DefaultLauncherClickListener;
import unnamed.AppRegistry;
import unnamed.MainActivityHandler;
import unnamed.BackCallback;
import unnamed.MainActivityTask;
import unnamed.BottomSheetListener;
import unnamed.MainActivityReceiver;
import unnamed.TimeWeatherWidget;
import unnamed.OnboardingTask;
import unnamed.PurchaseAndLauncherHandler;
import unnamed.AppUpdateCallback;
import unnamed.OnboardingClickListener;
import unnamed.TaskResultCallback;
import unnamed.SettingsChangeListener;
import unnamed.ScrollableFragment;
import unnamed.LocalBroadcast;
import unnamed.TouchSlopListener;
import unnamed.MainPagerAdapter;
import unnamed.PageChangeListener;
import unnamed.TaggedWrapper;
import unnamed.IconSourceResolver;
import unnamed.SwipeHandler;
import unnamed.AppPickerController;
import unnamed.WidgetUpdater;
import unnamed.PopupHolder;
import unnamed.ContextWrapperHolder;
import unnamed.LanguageSettings;
import unnamed.LongPressRunnable;
import unnamed.UpdateInfoListener;
import unnamed.UpdateBanner;
import unnamed.TouchPulseRegistry;
import unnamed.SoundLoadListener;
import unnamed.ButtonClickListener;
import unnamed.WidgetEntry;

public class MainActivity extends BaseActivity
{
    /**
     * Edge quick panel from the layout, or null when the layout has no quick_panel_host; each
     * method that reads it checks for null first.
     */
    public EdgeQuickPanelLayout quickPanel;
    /**
     * Swipe handler built over the drag layer in onCreate, with the pager and a
     * MainActivityHandler listener attached after construction; it stays null when the layout has
     * no drag_layer view.
     */
    public SwipeHandler dragLayerController;
    /**
     * Drag gate for HomeFragment.dragTopLayout, created in onCreate only when this field is still
     * null and then handed to the layout with setDragGate.
     */
    public ThreadItemListener dragGate;
    /**
     * Maps the name stored under "homesliding" to a page-transformer class. applyHomeTransformer
     * instantiates the class by reflection and falls back to DefaultTransformer for any name
     * missing from the map; the linked map keeps the order in which the static block adds entries.
     */
    public static final LinkedHashMap<String, Class<?>> transformers = new LinkedHashMap<>();

    /**
     * Static so that applyHomeTransformer and other helpers can reach the pager without an
     * activity reference; it holds the pager of whichever MainActivity last ran onCreate.
     */
    public static ViewPager2 viewPager;
    /**
     * Set in onCreate, so it refers to the most recently created MainActivity.
     */
    public static MainActivity instance;
    public RelativeLayout wallDullLayout;
    public MainPagerAdapter pagerAdapter;

    public BatteryReceiver batteryReceiver;
    public AppListener appListener;

    /**
     * Static root of the home layout. refreshHomeTheme sets its background and applyImmersiveMode
     * requests insets on it, so both rely on onCreate having assigned it.
     */
    public static ConstraintLayout rootLayout;
    /**
     * Container of the all-apps fragment. It rests 10% of the screen height below its final place
     * and slides up as the bottom sheet opens; applySlideProgress does the sliding.
     */
    public static RelativeLayout allAppsContainer;
    public View dragLayout, dragTopView;
    public BottomSheetBehavior bottomSheetBehavior;
    public AppWidgetHost appWidgetHost;
    public AppWidgetManager appWidgetManager;

    /**
     * Copied from onWindowFocusChanged. onNewIntent reads it to decide whether a home press may
     * animate back to the start page.
     */
    public boolean hasWindowFocus;
    /**
     * Refreshed from the "swipe_down_to_search" preference in refreshHomeTheme.
     * updateDragLayoutEnabled combines it with isScrolledToTop to switch the top panel's touch
     * mode.
     */
    public static boolean swipeDownToSearch = true;
    /**
     * Matches an "f", an optional minus and one or more digits, such as "f0" or "f-12". onCreate
     * removes every restored fragment whose tag matches, while tags like "all_apps_frag" and
     * "top_view" stay.
     */
    public static final Pattern fragmentTagPattern = Pattern.compile("f-?\\d+");
    /**
     * Display size in pixels, read once in onCreate. For a 1080×2400 screen, applySlideProgress
     * moves the bottom arrows up to 540 px and the all-apps container up to 240 px.
     */
    public int screenWidth, screenHeight;
    /**
     * Bottom-sheet callback, created once and reused. onCreate removes it before adding it so it
     * is registered at most once, and onDestroy removes it again.
     */
    public BottomSheetListener bottomSheetCallback;

    /**
     * Static particle background. refreshHomeTheme hides it and sets its speed, colours and
     * gradient.
     */
    public static MotionBackgroundView motionBackground;
    public FrameLayout liveBackgroundContainer;
    /**
     * Live background currently in liveBackgroundContainer. reloadLiveBackground replaces it, and
     * it is paused in onPause, in onDestroy and before each replacement.
     */
    public BaseLiveBackground liveBackground;

    public AppUpdateManager appUpdateManager;
    /** The in-app update banner (UpdateInfoListener and AppUpdateCallback show it). */
    public UpdateBanner updateBanner;
    /**
     * Listener registered with the update manager in onCreate and unregistered in onDestroy; it
     * must be this same final instance for the unregister call to match.
     */
    public final AppUpdateCallback appUpdateListener = new AppUpdateCallback(0, this);

    /**
     * While true, observeIconSync registers no observers and updateIconSyncNotification leaves the
     * notification card untouched.
     */
    public boolean iconSyncBlocked = false;

    public float lastOffset = -1f;
    public long lastEventTime = 0;

    /**
     * Watches every touch in the window before normal dispatch in order to drive the long-press
     * pulse. An ACTION_DOWN schedules a LongPressRunnable on the pulse view after the system
     * long-press timeout; moving past the touch slop, lifting the finger, cancelling or putting
     * down a second finger removes it. The down point and the pending runnable live in static
     * fields of TouchPulseRegistry, so at most one press is pending at a time. The event is always
     * passed on to super, so this tracking never consumes touches.
     */
    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        if (event != null) {
            // The registry keeps the pulse view in a WeakReference keyed by activity. A missing
            // entry and a cleared reference both give null, and then no tracking happens at all.
            WeakReference reference = (WeakReference) TouchPulseRegistry.views.get(this);
            TouchPulseView pulse = reference == null ? null : (TouchPulseView) reference.get();
            if (pulse != null) {
                int action = event.getActionMasked();
                // A new press first removes any runnable still pending from an earlier press, so
                // two pulses can never be scheduled at once.
                if (action == MotionEvent.ACTION_DOWN) {
                    LongPressRunnable pending = TouchPulseRegistry.pendingPress;
                    if (pending != null) {
                        pulse.removeCallbacks(pending);
                        TouchPulseRegistry.pendingPress = null;
                    }
                    // When the touch-pulse preference is off, the old runnable is still removed
                    // above, but no new one is scheduled.
                    if (TouchPulseRegistry.enabled) {
                        TouchPulseRegistry.downX = event.getRawX();
                        TouchPulseRegistry.downY = event.getRawY();
                        // A negative touchSlop means it has not been read yet. It is read from
                        // ViewConfiguration once and cached for the ACTION_MOVE checks that
                        // follow.
                        if (TouchPulseRegistry.touchSlop < 0) {
                            TouchPulseRegistry.touchSlop = ViewConfiguration.get(this).getScaledTouchSlop();
                        }
                        float downX = TouchPulseRegistry.downX;
                        float downY = TouchPulseRegistry.downY;
                        // The runnable captures the raw screen coordinates of the down event, so
                        // the pulse appears where the finger first landed even if it drifts a
                        // little within the slop.
                        TouchPulseRegistry.pendingPress = new LongPressRunnable(pulse, downX, downY);
                        pulse.postDelayed(TouchPulseRegistry.pendingPress, ViewConfiguration.getLongPressTimeout());
                    }
                } else if (action == MotionEvent.ACTION_MOVE) {
                    // Moving past the touch slop cancels the pending long-press pulse.
                    LongPressRunnable pending = TouchPulseRegistry.pendingPress;
                    // Either axis can cancel the press. With a slop of 24 px and a down point at
                    // x=100, a move to x=130 (a distance of 30) cancels it, while a move to x=120
                    // (a distance of 20) keeps it pending.
                    if (pending != null
                            && (Math.abs(event.getRawX() - TouchPulseRegistry.downX) > TouchPulseRegistry.touchSlop
                            || Math.abs(event.getRawY() - TouchPulseRegistry.downY) > TouchPulseRegistry.touchSlop)) {
                        pulse.removeCallbacks(pending);
                        TouchPulseRegistry.pendingPress = null;
                    }
                } else if (action == MotionEvent.ACTION_UP
                        || action == MotionEvent.ACTION_CANCEL
                        || action == MotionEvent.ACTION_POINTER_DOWN) {
                    LongPressRunnable pending = TouchPulseRegistry.pendingPress;
                    if (pending != null) {
                        pulse.removeCallbacks(pending);
                        TouchPulseRegistry.pendingPress = null;
                    }
                }
            }
        }
        // Called for every event, including null ones, after the tracking above; the result is the
        // normal dispatch result.
        return super.dispatchTouchEvent(event);
    }
    /**
     * App-wide preferences from MyApplication.getPrefs, assigned in onCreate; the onboarding steps
     * write "onboarding_completed" through this object.
     */
    public SharedPreferences prefs;

    /**
     * Added to SettingsStore in onCreate and removed in onDestroy; removal needs this same
     * instance.
     */
    public final SettingsChangeListener settingsListener =
            new SettingsChangeListener(MainActivity.this, 0);

    /**
     * Self reference set in onCreate; many calls pass it where a Context is needed.
     */
    public MainActivity activity;
    /**
     * Main-looper handler used for the delayed retry in observeIconSync. onDestroy removes
     * everything still posted on it.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * True between onResume and onPause. reloadLiveBackground resumes a newly created background
     * only while this is set.
     */
    public boolean isResumed = false;
    static {
        // Each entry maps the preference value to the class with the same simple name; a name
        // added here becomes selectable by storing it under "homesliding".
        transformers.put("DefaultTransformer", DefaultTransformer.class);
        transformers.put("AccordionTransformer", AccordionTransformer.class);
        transformers.put("BackgroundToForegroundTransformer", BackgroundToForegroundTransformer.class);
        transformers.put("CubeInTransformer", CubeInTransformer.class);
        transformers.put("CubeOutTransformer", CubeOutTransformer.class);
        transformers.put("DepthPageTransformer", DepthPageTransformer.class);
        transformers.put("FlipHorizontalTransformer", FlipHorizontalTransformer.class);
        transformers.put("FlipVerticalTransformer", FlipVerticalTransformer.class);
        transformers.put("ForegroundToBackgroundTransformer", ForegroundToBackgroundTransformer.class);
        transformers.put("RotateDownTransformer", RotateDownTransformer.class);
        transformers.put("RotateUpTransformer", RotateUpTransformer.class);
        transformers.put("ScaleInOutTransformer", ScaleInOutTransformer.class);
        transformers.put("StackTransformer", StackTransformer.class);
        transformers.put("TabletTransformer", TabletTransformer.class);
        transformers.put("ZoomInTransformer", ZoomInTransformer.class);
        transformers.put("ZoomOutSlideTransformer", ZoomOutSlideTransformer.class);
        transformers.put("ZoomOutTransformer", ZoomOutTransformer.class);
    }



    public Button onboardingTestButton;
    public FrameLayout onboardingOverlay;
    public ImageView onboardingHandIcon;
    public TextView onboardingText;
    public ImageView onboardingCloseButton;
    /**
     * Static flag, true from showOnboarding until hideOnboarding or the settings step clears it.
     * While it is set, onNewIntent skips all of its home-press handling.
     */
    public static boolean onboardingActive = false;
    /**
     * Each step method returns early while this is set, and sets it before starting its own fade;
     * showOnboarding, hideOnboarding and the settings step reset it to false.
     */
    public boolean onboardingAnimating = false; // Prevent multiple animations
    /**
     * Posts the timed onboarding follow-up. The step methods remove onboardingHideRunnable from
     * it, and onDestroy clears everything pending on it.
     */
    public final Handler onboardingHandler = new Handler(Looper.getMainLooper());

    // RECEIVERS
    public final MainActivityReceiver mainActivityChangesReceiver = new MainActivityReceiver(this, 0);
    /**
     * Registered in onCreate for the live-background-changed action; both receivers are
     * unregistered in onDestroy.
     */
    public final MainActivityReceiver liveBackgroundReceiver = new MainActivityReceiver(this, 1);

    /**
     * The 5-second follow-up posted by showOnboarding. All five step methods and hideOnboarding
     * remove it before acting, so the timed step cannot fire during a transition.
     */
    public Runnable onboardingHideRunnable;
    /**
     * The hand's repeating slide; it repeats without end, so it stops only through
     * cancelOnboardingHandAnimator.
     */
    private ObjectAnimator onboardingHandAnimator;

    /** Stops the onboarding hand's endless slide, if it runs. */
    private void cancelOnboardingHandAnimator() {
        // Clearing the field after cancelling makes repeated calls harmless, and lets
        // showOnboarding start a fresh animator without leaving the old one running.
        if (onboardingHandAnimator != null) {
            onboardingHandAnimator.cancel();
            onboardingHandAnimator = null;
        }
    }


    /**
     * Finishes the app-picker onboarding step. It acts only while the overlay is visible and no
     * other step is fading; it claims the onboardingAnimating guard, drops the pending timed step
     * and stops the picker target's pulse. It then fades the hint text over 300 ms and runs
     * OnboardingTask step 10 when the fade ends.
     */
    public static void completeOnboardingPickerStep(MainActivity activity) {
        View overlay = activity.onboardingOverlay;
        if (overlay != null && overlay.getVisibility() == View.VISIBLE && !activity.onboardingAnimating) {
            activity.onboardingAnimating = true;
            Handler onboardingHandler = activity.onboardingHandler;
            if (onboardingHandler != null) {
                Runnable hideRunnable = activity.onboardingHideRunnable;
                if (hideRunnable != null) {
                    onboardingHandler.removeCallbacks(hideRunnable);
                }
            }
            // The pulse animator is stored as the target view's tag. The instanceof check skips
            // targets whose tag is null or holds anything else.
            View target = AppPickerController.pulseTarget;
            if (target != null && target.getTag() instanceof AnimatorSet) {
                ((AnimatorSet) AppPickerController.pulseTarget.getTag()).cancel();
                // 0.98 is the picker target's resting scale; hideOnboarding restores the same
                // value.
                AppPickerController.pulseTarget.setScaleX(0.98f);
                AppPickerController.pulseTarget.setScaleY(0.98f);
            }
            activity.onboardingText.animate().alpha(0f).setDuration(300L)
                    .withEndAction(new OnboardingTask(activity, 10)).start();
        }
    }

    /**
     * Finishes the home-page onboarding step in the same way as the picker step, except that the
     * home target returns to scale 1 and OnboardingTask step 7 runs after the 300 ms text fade.
     */
    public static void completeOnboardingHomeStep(MainActivity activity) {
        View overlay = activity.onboardingOverlay;
        if (overlay != null && overlay.getVisibility() == View.VISIBLE && !activity.onboardingAnimating) {
            activity.onboardingAnimating = true;
            Handler onboardingHandler = activity.onboardingHandler;
            if (onboardingHandler != null) {
                Runnable hideRunnable = activity.onboardingHideRunnable;
                if (hideRunnable != null) {
                    onboardingHandler.removeCallbacks(hideRunnable);
                }
            }
            View target = HomeFragment.pulseTarget;
            if (target != null && target.getTag() instanceof AnimatorSet) {
                ((AnimatorSet) HomeFragment.pulseTarget.getTag()).cancel();
                HomeFragment.pulseTarget.setScaleX(1f);
                HomeFragment.pulseTarget.setScaleY(1f);
            }
            activity.onboardingText.animate().alpha(0f).setDuration(300L)
                    .withEndAction(new OnboardingTask(activity, 7)).start();
        }
    }

    /**
     * Final onboarding step. Unlike the other steps it does not hand off to another task: it hides
     * the overlay, stops the hand animation, clears both flags, rebinds the test button, stores
     * completion and opens SettingsPage2.
     */
    public static void completeOnboardingSettingsStep(MainActivity activity) {
        View overlay = activity.onboardingOverlay;
        if (overlay != null && overlay.getVisibility() == View.VISIBLE && !activity.onboardingAnimating) {
            activity.onboardingAnimating = true;
            Handler onboardingHandler = activity.onboardingHandler;
            if (onboardingHandler != null) {
                Runnable hideRunnable = activity.onboardingHideRunnable;
                if (hideRunnable != null) {
                    onboardingHandler.removeCallbacks(hideRunnable);
                }
            }
            View target = HomeFragment.settingsPulseTarget;
            if (target != null && target.getTag() instanceof AnimatorSet) {
                ((AnimatorSet) HomeFragment.settingsPulseTarget.getTag()).cancel();
                HomeFragment.settingsPulseTarget.setScaleX(1f);
                HomeFragment.settingsPulseTarget.setScaleY(1f);
            }
            activity.onboardingOverlay.setVisibility(View.GONE);
            activity.cancelOnboardingHandAnimator();
            onboardingActive = false;
            // The guard is reset here because no later task would reset it; leaving it set would
            // block every later step method.
            activity.onboardingAnimating = false;
            View testButton = activity.onboardingTestButton;
            if (testButton != null) {
                testButton.setOnClickListener(new OnboardingClickListener(activity, 7));
            }
            // The flag is written before the settings screen opens. "onboarding_completed" also
            // gates the delayed onboarding start in onCreate, the icon-sync observers and the
            // icon-sync chooser offer.
            activity.prefs.edit().putBoolean("onboarding_completed", true).apply();
            activity.startActivity(new Intent(activity, SettingsPage2.class));
        }
    }

    /**
     * Completes the first hint step. Unlike the picker and home steps it fades the hand icon as
     * well as the text, both over 300 ms, and continues with OnboardingTask step 4 when the text
     * fade ends.
     */
    public static void completeOnboardingHintStep(MainActivity activity) {
        View overlay = activity.onboardingOverlay;
        if (overlay != null && overlay.getVisibility() == View.VISIBLE && !activity.onboardingAnimating) {
            activity.onboardingAnimating = true;
            Handler onboardingHandler = activity.onboardingHandler;
            if (onboardingHandler != null) {
                Runnable hideRunnable = activity.onboardingHideRunnable;
                if (hideRunnable != null) {
                    onboardingHandler.removeCallbacks(hideRunnable);
                }
            }
            activity.onboardingHandIcon.animate().alpha(0f).setDuration(300L).start();
            activity.onboardingText.animate().alpha(0f).setDuration(300L)
                    .withEndAction(new OnboardingTask(activity, 4)).start();
        }
    }

    /**
     * Same guard, hand fade and text fade as completeOnboardingHintStep, but it continues with
     * OnboardingTask step 2.
     */
    public static void advanceOnboardingHintStep(MainActivity activity) {
        View overlay = activity.onboardingOverlay;
        if (overlay != null && overlay.getVisibility() == View.VISIBLE && !activity.onboardingAnimating) {
            activity.onboardingAnimating = true;
            Handler onboardingHandler = activity.onboardingHandler;
            if (onboardingHandler != null) {
                Runnable hideRunnable = activity.onboardingHideRunnable;
                if (hideRunnable != null) {
                    onboardingHandler.removeCallbacks(hideRunnable);
                }
            }
            activity.onboardingHandIcon.animate().alpha(0f).setDuration(300L).start();
            activity.onboardingText.animate().alpha(0f).setDuration(300L)
                    .withEndAction(new OnboardingTask(activity, 2)).start();
        }
    }

    /**
     * Closes the quick panel with no animation. It cancels any running slide, clears the drag and
     * tracking flags, parks the content at the hidden offset and makes it invisible. It does
     * nothing unless the panel is open and has content.
     */
    public static void hideQuickPanelImmediately(MainActivity activity) {
        EdgeQuickPanelLayout panel = activity.quickPanel;
        if (panel != null && panel.open && panel.content != null) {
            ValueAnimator animator = panel.animator;
            if (animator != null) {
                // The running animator is cancelled before the state changes, so a slide already
                // in flight cannot move the content back after it has been parked.
                animator.cancel();
                panel.animator = null;
            }
            panel.dragging = false;
            panel.tracking = false;
            panel.open = false;
            panel.content.setTranslationX(panel.hiddenTranslationX());
            panel.content.setVisibility(View.INVISIBLE);
            panel.invalidate();
        }
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        this.activity = this;
        // Static pointer to the newest activity; it is replaced each time onCreate runs.
        MainActivity.instance = this;
        prefs = MyApplication.getPrefs(this);
        FirebaseAnalytics.getInstance(activity);
        // The sound pool is a static in AppUtils, so it is built only once per process; later
        // activity instances reuse the five loaded sounds.
        if (AppUtils.soundPool == null) {
            AppUtils.soundPool = new SoundPool.Builder()
                    .setMaxStreams(5)
                    .build();

            // Each slot holds the id returned by load, indices 0 to 4, and these ids are what play
            // calls need. setMaxStreams(5) lets all five play at once.
            AppUtils.soundIds = new int[5];
            AppUtils.soundIds[0] = AppUtils.soundPool.load(this, R.raw.util_sound_1, 1);
            AppUtils.soundIds[1] = AppUtils.soundPool.load(this, R.raw.uitl_sound_2, 1);
            AppUtils.soundIds[2] = AppUtils.soundPool.load(this, R.raw.uitl_sound_3, 1);
            AppUtils.soundIds[3] = AppUtils.soundPool.load(this, R.raw.uitl_sound_4, 1);
            AppUtils.soundIds[4] = AppUtils.soundPool.load(this, R.raw.uitl_sound_5, 1);
            AppUtils.soundPool.setOnLoadCompleteListener(
                    new SoundLoadListener(0));
        }
        // Preview sessions are checked and restored before the layout is inflated, so the first
        // frame is drawn with whatever state these calls leave behind.
        ThemePreviewSession.restoreIfStranded(activity);

        // Restores and clears the stored reactor preview only when memory says no preview is
        // running but the stored state says one is.
        if (!ViewHelpers.reactorPreviewActive && ViewHelpers.isReactorPreviewActive(this)) {
            ViewHelpers.restoreReactorPreview(this);
            ViewHelpers.clearReactorPreview(this);
        }
        // Same restore check for the language preview: it runs only when LanguageSettings.modified
        // is false and a stored preview is active.
        if (!LanguageSettings.modified && LanguageSettings.isPreviewActive(this)) {
            LanguageSettings.restore(this);
        }

        // The host only receives widget updates between startListening in onStart and
        // stopListening in onStop.
        appWidgetHost = new AppWidgetHost(MainActivity.this, 1979);
        appWidgetManager = AppWidgetManager.getInstance(this);

        // Push topic subscriptions.
        FirebaseMessaging.getInstance()
                .subscribeToTopic("new_themes").addOnCompleteListener(new TaskResultCallback(17));
        FirebaseMessaging.getInstance()
                .subscribeToTopic("all_users").addOnCompleteListener(new TaskResultCallback(18));

        // Theme extras from the launch intent are handled before the layout exists, because
        // handleThemeIntent only starts ThemePreviewActivity and needs no views.
        handleThemeIntent(getIntent());


        // Read once here; applySlideProgress and the all-apps offset below use these values.
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;

        // Keep the keyboard hidden and neither resize nor pan the home screen.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // The same receiver object is passed to unregister in onDestroy.
        LocalBroadcast.getInstance(activity).register(mainActivityChangesReceiver, new IntentFilter("main_activity_changes"));

        // Draw edge-to-edge behind transparent system bars.
        if(getWindow()!=null) {
            // With decor fitting turned off, content draws under the transparent bars. The insets
            // listener set later and applyImmersiveMode decide how much of that space stays clear.
            WindowCompat.setDecorFitsSystemWindows(getWindow(),false);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            getWindow().setNavigationBarColor(Color.TRANSPARENT);
        }

        // Every findViewById below depends on this layout having been set first.
        setContentView(R.layout.activity_main);
        rootLayout = findViewById(R.id.mainLay);
        if (rootLayout != null) {
            // Let the background layers show through.
            rootLayout.setBackgroundColor(Color.TRANSPARENT);
        }
        // Full-screen touch-pulse overlay that never takes clicks.
        WeakReference pulseReference = (WeakReference) TouchPulseRegistry.views.get(this);
        // A pulse view is added only when the registry has none for this activity or its weak
        // reference has been cleared, so each activity gets one overlay.
        if ((pulseReference == null ? null : (TouchPulseView) pulseReference.get()) == null) {
            ViewGroup contentRoot = findViewById(android.R.id.content);
            if (contentRoot != null) {
                TouchPulseView pulse = new TouchPulseView(this);
                pulse.setClickable(false);
                pulse.setFocusable(false);
                contentRoot.addView(pulse, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                // Brought to the front so it draws above the layout's content; it is neither
                // clickable nor focusable, so touches still pass through to the views below.
                pulse.bringToFront();
                TouchPulseRegistry.views.put(this, new WeakReference<>(pulse));
            }
        }

        // The flag is stored before anything is shown, so this first-launch block runs at most
        // once even if the showcase is interrupted.
        String intentKey = "intro_showcase_shown_v1";
        if(!prefs.getBoolean(intentKey, false))
        {
            prefs.edit().putBoolean(intentKey, true).apply();
            SharedPreferences spprefs = getSharedPreferences("mypref",MODE_PRIVATE);
            // First launch only: apply the default Orbit look unless
            // onboarding has already been completed.
            if (!spprefs.getBoolean("splash_shown", false)
                    && !prefs.getBoolean("onboarding_completed", false))
            {
                // Applies the default theme with the accent colour passed through adjustAlpha at
                // 0.6 and turns the Orbit background off. This happens only when the splash flag
                // in "mypref" is unset and onboarding is not complete.
                AppUtils.setDefaultTheme(activity, AppUtils.adjustAlpha(0.6f,AppUtils.getAccentColor(activity)), true);
                AppUtils.setOrbitBackgroundEnabled(activity, false);
                // Mark as applied
                spprefs.edit().putBoolean("splash_shown", true).apply();
                // The showcase needs OpenGL ES 2.0.
                ActivityManager activityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
                // reqGlEsVersion holds the major version in its upper 16 bits. A device reporting
                // 0x30002 (3.2) passes this check, and one reporting 0x10001 (1.1) does not, so it
                // gets no showcase.
                if (activityManager != null
                        && activityManager.getDeviceConfigurationInfo().reqGlEsVersion >= 0x20000) {
                    // The dismissal callback is set before show, so it is in place when the
                    // overlay closes; onDestroy sets it back to null.
                    JarvisShowcaseOverlay.setOnDismissed(
                            new MainActivityTask(this, 1));
                    JarvisShowcaseOverlay.show(
                            this,
                            null);
                    // The second MainActivityTask runs 1.6 s after the showcase appears, on its
                    // own main-looper handler.
                    new Handler(Looper.getMainLooper()).postDelayed(new MainActivityTask(this, 2), 1600L);
                }
            }
        }

        // Replay the showcase when the intent asks for it.
        handleShowcaseIntent(getIntent());

        motionBackground = findViewById(R.id.motionBack);
        motionBackground = findViewById(R.id.motionBack);
        liveBackgroundContainer = findViewById(R.id.liveBackgroundContainer);
        LocalBroadcast.getInstance(activity).register(liveBackgroundReceiver, new IntentFilter("zennotec.launcher.jarvis.ACTION_LIVE_BG_CHANGED"));
        // The receiver is registered first, so a change broadcast after this call still triggers a
        // reload; this first call builds the initial background.
        reloadLiveBackground();

        onboardingTestButton = findViewById(R.id.test_onboarding_btn);
        onboardingOverlay = findViewById(R.id.onboarding_overlay);
        onboardingHandIcon = findViewById(R.id.onboarding_hand_icon);
        onboardingText = findViewById(R.id.onboarding_text);
        onboardingCloseButton = findViewById(R.id.onboarding_close_btn);
        // The onboarding views are used without null checks, so the layout must contain all five
        // ids.
        onboardingText.setTypeface(AppUtils.getTypeface(activity));
        onboardingTestButton.setOnClickListener(new OnboardingClickListener(this, 3));
        onboardingCloseButton.setOnClickListener(new OnboardingClickListener(this, 8));
        // Onboarding not completed yet: continue after 1.5 seconds
        if (!prefs.getBoolean("onboarding_completed", false)) {
            // Posted on every launch until the settings step stores "onboarding_completed", so
            // unfinished onboarding resumes 1.5 s after each cold start.
            new android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(new OnboardingTask(this, 13), 1500);
        }
        onboardingOverlay.setOnClickListener(new OnboardingClickListener(this, 9));


        // Close button on the icon-sync notification card.
        View notifClose = findViewById(R.id.notif_close);
        if (notifClose != null) {
            // Only wired when the layout has the close view.
            notifClose.setOnClickListener(new ClickHandler(11, this));
        }
        // Observe both the one-shot and the periodic icon-sync work so
        // the notification card shows while either of them runs.
        observeIconSync();

        // Registered before applyImmersiveMode, whose requestApplyInsets then triggers a fresh
        // inset pass through this listener.
        ViewInsetsHelper.setInsetsListener(rootLayout, new TaskResultCallback(19));
        applyImmersiveMode();

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        new ArrayList<>();
        viewPager = findViewById(R.id.view_pager);
        // The pager starts with no adapter, and saving from its parent is disabled so the view
        // hierarchy does not restore old pager state over the fresh adapter attached below.
        viewPager.setAlpha(1f);
        wallDullLayout = findViewById(R.id.wall_dull_lay);
        viewPager.setAdapter(null);
        viewPager.clearAnimation();
        viewPager.setSaveFromParentEnabled(false);


        // Drop stale pager fragments ("f<n>" tags) restored by the fragment manager.
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragment = null;
        for (Fragment fragment2 : fragmentManager.getFragments()) {
            // The double negative means: the tag is non-null and matches the pattern. For example,
            // "f3" is removed, while an untagged fragment, "all_apps_frag" or "top_view" stays.
            if (!(fragment2.getTag() == null || !fragmentTagPattern.matcher(fragment2.getTag()).matches())) {
                // A single transaction is opened lazily for the first match, so nothing is
                // committed when there are no stale fragments.
                if (fragment == null) {
                    fragment = fragmentManager.beginTransaction();
                }
                fragment.remove(fragment2);
            }
        }
        if (fragment != null) {
            // commitNow does not allow back-stack entries, and disallowAddToBackStack guarantees
            // that. The synchronous commit removes the fragments before the new adapter is
            // attached below.
            fragment.disallowAddToBackStack();
            fragment.commitNowAllowingStateLoss();
        }

        pagerAdapter = new MainPagerAdapter(this, this);
        viewPager.setAdapter(pagerAdapter);
        // Listener added before the transformer and start page are applied; it is removed in
        // onDestroy.
        SettingsStore.getInstance(MainActivity.this).addListener(settingsListener);
        applyHomeTransformer(MainActivity.this);
        // Keeps two pages on each side of the current one alive, so neighbouring pages keep their
        // fragments and scroll positions.
        viewPager.setOffscreenPageLimit(2);
        // Jumps straight to the configured start page with no animation, so the first frame
        // already shows it.
        viewPager.setCurrentItem(
                SettingsStore.getInstance(MainActivity.this).getStartPage(),
                false
        );

        // Posted to the pager, so it runs on a later main-thread turn after onCreate has returned.
        viewPager.post(new MainActivityTask(this, 9));
        allAppsContainer = findViewById(R.id.all_apps_fragment_container);
        dragLayout = findViewById(R.id.drag_layout);
        dragTopView = findViewById(R.id.dragtoplay);
        if (dragLayout != null)
        {
            // A peek height of 0 together with STATE_COLLAPSED keeps the sheet fully off screen
            // until it is dragged. Because it is not hideable, dragging down from collapsed does
            // nothing more.
            bottomSheetBehavior = BottomSheetBehavior.from(dragLayout);
            bottomSheetBehavior.setPeekHeight(0);
            bottomSheetBehavior.setHideable(false);
            bottomSheetBehavior.setDraggable(true);
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            // Published statically for other classes; onDestroy clears it only while it still
            // points at this sheet.
            IconSourceResolver.sheet = bottomSheetBehavior;
            if (bottomSheetBehavior != null) {
                if (bottomSheetCallback == null) {
                    bottomSheetCallback = new BottomSheetListener(this, 2);
                }
                // Removing before adding keeps the callback registered once, even if this code
                // runs again on the same behaviour.
                bottomSheetBehavior.removeBottomSheetCallback(bottomSheetCallback);
                bottomSheetBehavior.addBottomSheetCallback(bottomSheetCallback);
            }
        }

        if (allAppsContainer != null)
        {
            // Integer maths: 2400 px × 10 / 100 = 240 px below its final place. applySlideProgress
            // uses the same formula.
            allAppsContainer.setTranslationY(screenHeight * 10 / 100);
        }
        // Sets the collapsed look (full alpha on the top view, arrows at rest) before any sheet
        // callback arrives.
        applySlideProgress(0f);
        // The tag check stops a second AppRegistry being added when the fragment manager has
        // already restored the one from a previous instance; "top_view" below uses the same guard.
        if (getSupportFragmentManager().findFragmentByTag("all_apps_frag") == null)
        {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(R.id.all_apps_fragment_container, new AppRegistry(), "all_apps_frag");
            ft.commitAllowingStateLoss();
        }

        // Same view as dragTopView, typed as DragTopLayout and published through HomeFragment for
        // other classes.
        DragTopLayout dragTopLayout = findViewById(R.id.dragtoplay);
        HomeFragment.dragTopLayout = dragTopLayout;
        if (dragTopLayout != null)
        {
            // The top panel starts closed. The gate is set only once the static field holds a
            // layout.
            dragTopLayout.closeTopView(true);
            if(HomeFragment.dragTopLayout !=null) {
                if (dragGate == null) dragGate = new ThreadItemListener(this, false);
                HomeFragment.dragTopLayout.setDragGate(dragGate);
            }
        }
        if (getSupportFragmentManager().findFragmentByTag("top_view") == null)
        {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(R.id.top_drag_view, new AppSearchPanel(), "top_view");
            ft.commitAllowingStateLoss();
        }
        // Runs after the top layout is published, because it reads HomeFragment.dragTopLayout and
        // returns early while that is null.
        updateDragLayoutEnabled();

        // ── Native quick-panel wiring ────────────────────────────────
        quickPanel = findViewById(R.id.quick_panel_host);
        if (quickPanel != null)
        {
            // The gate is set before the buttons are wired; each button runs its MainActivityTask
            // through setQuickPanelAction, which skips ids the panel lacks.
            quickPanel.setGate(new MainActivityHandler(this, 3));
            setQuickPanelAction(R.id.qpAddPage, new MainActivityTask(this, 3));
            setQuickPanelAction(R.id.qpPageManager, new MainActivityTask(this, 4));
            setQuickPanelAction(R.id.qpHiddenVault, new MainActivityTask(this, 5));
            setQuickPanelAction(R.id.qpSettings, new MainActivityTask(this, 6));
        }
        final DragLayer dragLayer = findViewById(R.id.drag_layer);
        if (dragLayer != null) {
            // The handler is given the pager and its listener after construction, so these two
            // fields are null until the next lines run.
            dragLayerController = new SwipeHandler(
                    MainActivity.this,
                    dragLayer
            );
            dragLayerController.pager = viewPager;
            dragLayerController.listener =
                new MainActivityHandler(MainActivity.this, 0);
        }
        viewPager.registerOnPageChangeCallback(new PageChangeListener(5, this));
        TextView dullText = findViewById(R.id.dull_wallpaper_text);
        RadioGroup rg = findViewById(R.id.rg_1);
        RadioButton rb_0 = findViewById(R.id.rb_0);
        RadioButton rb_1 = findViewById(R.id.rb_1);
        RadioButton rb_2 = findViewById(R.id.rb_2);
        RadioButton rb_3 = findViewById(R.id.rb_3);
        RadioButton rb_4 = findViewById(R.id.rb_4);
        RadioButton rb_5 = findViewById(R.id.rb_5);


        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current battery
        // state as soon as it is registered.
        batteryReceiver = new BatteryReceiver(1);
        registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));


        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_INSTALL);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package: data URI, so the filter matches them only with this
        // scheme added.
        filter.addDataScheme("package");
        appListener=new AppListener();
        registerReceiver(appListener, filter);

        // The caller string is only logged by refreshHomeTheme.
        refreshHomeTheme("oncreate");

        appUpdateManager = AppUpdateManagerFactory.create(this);

        // Check for an available update.
        Task appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();

        // The update check result is delivered on the main thread, so UpdateInfoListener may touch
        // views.
        appUpdateInfoTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new UpdateInfoListener(24, this));

        // Install-state updates go to appUpdateListener until onDestroy unregisters it.
        appUpdateManager.registerListener(appUpdateListener);

        // Request an in-app review flow.
        Context applicationContext = getApplicationContext();
        // Falls back to the activity when the application context is null.
        Context reviewContext = applicationContext == null ? this : applicationContext;
        // The review library builds the request itself. Without the Play Store the task fails
        // with a ReviewException carrying code -1, and the completion listener handles both.
        Task reviewTask = ReviewManagerFactory.create(reviewContext).requestReviewFlow();
        reviewTask.addOnCompleteListener(new TaskResultCallback(16));

        // ==================== BILLING VERIFICATION ====================
        Log.d("BILLING_STATUS", "=== BILLING CHECK START ===");
        // Logs the cached premium value read through AppUtils.isPremium.
        Log.d("BILLING_STATUS", "Current premium status (cached): " + AppUtils.isPremium(this));

        
        ContextWrapperHolder.get(MainActivity.this).registerCallback(new TaggedWrapper(27, this));

        String pkgName = getPackageName();
        // Builds whose package name contains ".prime" run the install-tracking task once, off the
        // main thread, until the "install_tracked" flag in "app_data" is set; the task receives
        // those preferences.
        if (pkgName.contains(".prime")) {
            android.content.SharedPreferences ip = getSharedPreferences("app_data", android.content.Context.MODE_PRIVATE);
            if (!ip.getBoolean("install_tracked", false)) {
                new Thread(new UiTaskRunner(this, 12, ip)).start();
            }
        }

        BackCallback backCallback = new BackCallback(this, 4);

        // Registered with the activity as lifecycle owner, so the dispatcher drops this callback
        // when the activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this,  backCallback);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1010 && resultCode != RESULT_OK) {
            Toast.makeText(activity, R.string.update_cancelled, Toast.LENGTH_LONG).show();
        }
        if (requestCode == AppUtils.UNLOCK_APP_REQUEST) AppUtils.onUnlockResult(resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        if (pagerAdapter != null) {
            int index = SettingsStore.getInstance(this).indexOfPage(1);
            if (index >= 0) {
                Fragment page = pagerAdapter.fragmentAt(index);
                if (page instanceof ScrollableFragment) {
                    page.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    /**
     * Reads "homesliding" from the "Mypref" file and applies the matching transformer.
     * "CubeOutTransformer" is instantiated and wrapped in PurchaseAndLauncherHandler;
     * "DefaultTransformer", or an unknown name such as "Foo", clears the transformer so pages
     * slide plainly. It returns early when the pager or the context is null.
     */
    public static void applyHomeTransformer(Context context) {
        if (viewPager == null || context == null) return;
        SharedPreferences prefs = context.getSharedPreferences("Mypref", Context.MODE_PRIVATE);
        String effectName = prefs.getString("homesliding", "DefaultTransformer"); // match fragment's default

        Class<?> transformerClass = transformers.get(effectName);
        if (transformerClass == null) transformerClass = DefaultTransformer.class;

        try {
            // newInstance needs an accessible no-argument constructor. When it fails, the error is
            // printed and the pager keeps its previous transformer.
            ABaseTransformer transformer = (ABaseTransformer) transformerClass.newInstance();
            if (transformer instanceof DefaultTransformer) {
                viewPager.setPageTransformer(null); // default smooth slide
            } else {
                viewPager.setPageTransformer(new PurchaseAndLauncherHandler(22, transformer));
            }
        } catch (InstantiationException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps the action in a DispatchClickListener on the quick-panel button with the given id; it
     * does nothing when there is no panel or no such button.
     */
    public final void setQuickPanelAction(int actionId, Runnable action) {
        if (quickPanel == null) return;
        View button = quickPanel.findViewById(actionId);
        if (button != null) {
            button.setOnClickListener(new DispatchClickListener(this, 27, action));
        }
    }


    /**
     * Maps a bottom-sheet slide offset (0 collapsed, 1 expanded) to the home visuals. The top view
     * and drag background fade out, the all-apps container rises, and the outer arrows slide apart
     * and turn. At 0.5 on a 1080×2400 screen, alpha is 0.5, the container sits 120 px low, the
     * arrows move 270 px each way and turn 45°.
     */
    @SuppressLint("NewApi")
    public final void applySlideProgress(float slideOffset) {
        float inverse = 1f - slideOffset;

        if (dragTopView != null) dragTopView.setAlpha(inverse);
        if (HomeFragment.dragBackground != null) HomeFragment.dragBackground.setAlpha(inverse);
        // At offset 1 the translation is 0, so the container reaches its final place exactly when
        // the sheet is fully open.
        if (allAppsContainer != null) allAppsContainer.setTranslationY(inverse * (screenHeight * 10 / 100));

        // Shift/rotate bottom arrows
        float translation = (50 * screenWidth / 100) * slideOffset; // max 50% of screen width
        float rotation = 90f * slideOffset;

        if (HomeFragment.bottomArrow1 != null) {
            HomeFragment.bottomArrow1.setTranslationX(-translation); // move left
            HomeFragment.bottomArrow1.setRotation(rotation);
        }
        if (HomeFragment.bottomArrow3 != null) {
            HomeFragment.bottomArrow3.setTranslationX(translation); // move right
            HomeFragment.bottomArrow3.setRotation(-rotation);
        }
        if (HomeFragment.bottomArrow2 != null) HomeFragment.bottomArrow2.setAlpha(inverse);
    }

    /**
     * Hides the status bar only when premium and the "immersive_mode" preference are both true;
     * otherwise it shows the bar. With BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE, a swipe from the
     * edge brings the bar back for a moment while immersive mode stays on. Runs from onCreate and
     * on every onResume.
     */
    public final void applyImmersiveMode() {
        if (getWindow() == null) return;

        Window window = getWindow();
        View decorView = getWindow().getDecorView();
        // The compat controller picks the implementation for the API level itself.
        WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(window, decorView);
        // Immersive mode needs both premium and the "immersive_mode" preference. Otherwise
        // the status bar is shown again, so switching the preference off restores the bars on the next
        // call.
        boolean immersive = AppUtils.isPremium(activity) && MyApplication.getPrefs(activity).getBoolean("immersive_mode", false);
        if (immersive) {
            controller.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            controller.hide(WindowInsetsCompat.Type.statusBars());
        } else {
            controller.show(WindowInsetsCompat.Type.statusBars());
        }
        // Re-apply the insets.
        if (rootLayout != null) {
            ViewCompat.requestApplyInsets(rootLayout);
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Start AppWidgetHost listener for widget updates
        if (appWidgetHost != null) {
            try { appWidgetHost.startListening(); }
            catch (Throwable t) { android.util.Log.w("JarvisLauncher", "appWidgetHost.startListening failed", t); }
        }
    }

    @Override
    public final void onStop() {
        // Stop listening for widget updates
        if (appWidgetHost != null) {
            try { appWidgetHost.stopListening(); }
            catch (Throwable t) { android.util.Log.w("JarvisLauncher", "appWidgetHost.stopListening failed", t); }
        }
        super.onStop();
        PopupHolder.dismissAll();

    }

    @Override
    public final void onResume() {
        super.onResume();
        isResumed = true;
        ViewCompat.requestApplyInsets(getWindow().getDecorView());
        reloadLiveBackground();

        // Check default launcher state
        checkDefaultLauncher();

        // Clears any pending action held by ContextWrapperHolder each time the home screen comes
        // back.
        ContextWrapperHolder.get(this).setPendingAction(null);
        {
            FrameLayout themePreviewContainer = findViewById(R.id.theme_preview_container);
            ThemePreviewController.showIfPreviewing(this, themePreviewContainer);
        }

        // Reactor Preview Bar
        FrameLayout reactorBar = findViewById(R.id.reactor_preview_container);
        if (reactorBar != null) {
            // A candidate is read only while a reactor preview is active, so a leftover
            // "reactor_preview_candidate" value alone never shows the bar.
            String pendingLockedId = ViewHelpers.isReactorPreviewActive(this)
                    ? MyApplication.getPrefs(this).getString("reactor_preview_candidate", null) : null;

            if (pendingLockedId == null) {
                // Keep the hidden bar empty so it can't reserve layout space.
                reactorBar.removeAllViews();
                reactorBar.setVisibility(View.GONE);
            } else {
                // The old bar is removed before a new one is inflated, so repeated resumes never
                // stack two bars.
                reactorBar.removeAllViews();
                android.view.View inflatedView = LayoutInflater.from(this)
                        .inflate(R.layout.reactor_preview_bar, reactorBar, false);
                reactorBar.addView(inflatedView);
                reactorBar.setVisibility(View.VISIBLE);

                // Parse "TAG///NAME" format.
                String[] parts = pendingLockedId.split("///", 2);
                String conTag = parts.length > 0 ? parts[0] : "";
                String conNameRaw = parts.length > 1 ? parts[1] : "";

                Typeface bfont = AppUtils.getTypeface(this);
                TextView title = inflatedView.findViewById(R.id.reactor_preview_name);
                TextView caption = inflatedView.findViewById(R.id.reactor_preview_caption);
                TextView applyBtn = inflatedView.findViewById(R.id.reactor_preview_apply);
                TextView cancelBtn = inflatedView.findViewById(R.id.reactor_preview_cancel);
                TextView lockedNote = inflatedView.findViewById(R.id.reactor_preview_locked_note);
                title.setTypeface(bfont, Typeface.BOLD);
                caption.setTypeface(bfont);
                applyBtn.setTypeface(bfont, Typeface.BOLD);
                cancelBtn.setTypeface(bfont);
                lockedNote.setTypeface(bfont);

                // Map the persisted (conTag, conNameRaw) to a display name.
                final String reactorName;
                // The number after "CORE_" picks the name. "CORE_3" gives 3, the gyro name; an
                // unparsable value keeps 1, and any number without a case (for example 9) also
                // gets the core name.
                if ("TAG_JARVIS_LIVE".equals(conTag)) {
                    int coreIdx = 1;
                    try { coreIdx = Integer.parseInt(conNameRaw.replace("CORE_", "")); }
                    catch (NumberFormatException ignored) {}
                    switch (coreIdx) {
                        case 2: reactorName = getString(R.string.reactor_name_turbine); break;
                        case 3: reactorName = getString(R.string.reactor_name_gyro); break;
                        case 4: reactorName = getString(R.string.reactor_name_hex); break;
                        case 5: reactorName = getString(R.string.reactor_name_pulsar); break;
                        case 6: reactorName = getString(R.string.reactor_name_vector); break;
                        case 7: reactorName = getString(R.string.reactor_name_personal); break;
                        case 1:
                        default: reactorName = getString(R.string.reactor_name_core); break;
                    }
                } else if ("TAG_JARVIS_GALLERY".equals(conTag)) {
                    reactorName = getString(R.string.reactor_name_gallery);
                } else {
                    // Any other tag is formatted with the number after "JARVIS_": "JARVIS_4"
                    // produces the classic name with 4, and an unparsable value uses 1.
                    int legacyA = 1;
                    try { legacyA = Integer.parseInt(conNameRaw.replace("JARVIS_", "")); }
                    catch (NumberFormatException ignored) {}
                    reactorName = getString(R.string.reactor_name_classic, legacyA);
                }
                title.setText(reactorName);

                // Locked reactors show "Unlock" and the locked note.
                boolean reactorLocked = AppUtils.isLockedTile(this, conTag, conNameRaw);
                applyBtn.setText(reactorLocked
                        ? R.string.reactor_preview_unlock
                        : R.string.reactor_preview_apply);
                lockedNote.setVisibility(reactorLocked ? View.VISIBLE : View.GONE);
                applyBtn.setOnClickListener(new ReactorApplyListener(
                        reactorLocked, this, reactorBar, conTag, conNameRaw));
                // Cancel gets the bar container so it can tear the bar down; the widget bar below
                // uses the same listener class with 0 instead of 1.
                cancelBtn.setOnClickListener(new PreviewCancelListener(this, reactorBar, 1));
            }
        }

        // Home Widget Preview Bar — same lifecycle as the Reactor bar
        // above, keyed off a different pref.
        FrameLayout widgetBar = findViewById(R.id.home_widget_preview_container);
        if (widgetBar != null) {
            // The widget bar appears only while LanguageSettings.isPreviewActive is true and
            // "home_widget_preview_candidate" holds a value; in every other case it is emptied and
            // hidden.
            String pendingCandidate = LanguageSettings.isPreviewActive(this)
                    ? MyApplication.getPrefs(this).getString("home_widget_preview_candidate", null) : null;

            if (pendingCandidate == null) {
                widgetBar.removeAllViews();
                widgetBar.setVisibility(View.GONE);
            } else {
                widgetBar.removeAllViews();
                android.view.View inflatedWidgetView = LayoutInflater.from(this)
                        .inflate(R.layout.home_widget_preview_bar, widgetBar, false);
                widgetBar.addView(inflatedWidgetView);
                widgetBar.setVisibility(View.VISIBLE);

                Typeface font = AppUtils.getTypeface(this);
                TextView name = inflatedWidgetView.findViewById(R.id.home_widget_preview_name);
                TextView caption = inflatedWidgetView.findViewById(R.id.home_widget_preview_caption);
                TextView applyBtn = inflatedWidgetView.findViewById(R.id.home_widget_preview_apply);
                TextView cancelBtn = inflatedWidgetView.findViewById(R.id.home_widget_preview_cancel);
                TextView lockedNote = inflatedWidgetView.findViewById(R.id.home_widget_preview_locked_note);
                name.setTypeface(font, Typeface.BOLD);
                caption.setTypeface(font);
                applyBtn.setTypeface(font, Typeface.BOLD);
                cancelBtn.setTypeface(font);
                lockedNote.setTypeface(font);

                // The candidate is reduced to a key with resolveKey, and the name comes from the
                // first of the first seven widgetEntries whose key equals it.
                String key = WidgetUpdater.resolveKey(pendingCandidate);
                WidgetEntry entry = null;
                WidgetEntry[] entries = WidgetUpdater.widgetEntries;
                // The loop reads exactly indices 0 to 6, so widgetEntries must hold at least seven
                // entries; when nothing matches, the name text stays empty.
                for (int i = 0; i < 7; i++) {
                    WidgetEntry e = entries[i];
                    if (((String) e.key).equals(key)) { entry = e; break; }
                }
                name.setText(entry != null ? getString(entry.labelRes) : "");

                // Lock state comes from the raw candidate, not the resolved key, and both the
                // button label and the note follow it.
                boolean locked = WidgetUpdater.isLocked(this, pendingCandidate);
                applyBtn.setText(locked
                        ? R.string.home_widget_preview_unlock
                        : R.string.home_widget_preview_apply);
                lockedNote.setVisibility(locked ? View.VISIBLE : View.GONE);

                applyBtn.setOnClickListener(new HomeWidgetApplyListener(
                        locked, this, widgetBar, pendingCandidate));
                cancelBtn.setOnClickListener(new PreviewCancelListener(this, widgetBar, 0));
            }
        }

        {
            FrameLayout themeStudioContainer = findViewById(R.id.theme_studio_container);
            // The theme studio overlay gets its container on each resume, like the theme preview
            // earlier.
            ThemeStudioController.showIfOpen(this, themeStudioContainer);
        }
        // The no-argument Handler binds to the current thread's looper, here the main thread, and
        // OnboardingTask step 0 runs one second after each resume.
        new Handler().postDelayed(new OnboardingTask(this, 0), 1000);
        
        // One-shot request: it is cleared before the activity starts, so it opens
        // LiveBackgroundActivity only once.
        if (AppUtils.openLiveBackgroundPending) {
            AppUtils.openLiveBackgroundPending = false;
            startActivity(new Intent(this, LiveBackgroundActivity.class));
        }

        {
            // Re-run on every resume, so an immersive setting changed on another screen takes
            // effect when the user returns.
            applyImmersiveMode();
        }
        // The page or its scroll position may have changed while away, so the top panel's touch
        // mode is recomputed.
        updateDragLayoutEnabled();
        // Each page's refresh flag is consumed once and cleared before its fade runs.
        if (WeatherPageActivity.pendingRefresh) {
            WeatherPageActivity.pendingRefresh = false;
            TimeWeatherWidget.fadeCityViews(activity, false);
        }
        if (ChronoPageActivity.pendingRefresh) {
            ChronoPageActivity.pendingRefresh = false;
            TimeWeatherWidget.fadeWeatherViews(activity, false);
        }
        SharedPreferences prefs = MyApplication.getPrefs(MainActivity.this);
        // Counts resumes until "is_rate_me_shown" becomes true. A zero install date is replaced
        // with the current time on the first resume; the day count divides the age by 86,400,000
        // ms and rounds down.
        if (!prefs.getBoolean("is_rate_me_shown", false)) {
            long installDate = prefs.getLong("install_date", 0);
            if (installDate == 0) {
                installDate = System.currentTimeMillis();
                prefs.edit().putLong("install_date", installDate).apply();
            }

            long daysInstalled = (System.currentTimeMillis() - installDate) / (1000L * 60L * 60L * 24L);

            // Count resumes; after a prompt the counter restarts at -20.
            int resumeCount = prefs.getInt("rate_me_count", 0) + 1;
            prefs.edit().putInt("rate_me_count", resumeCount).apply();

            // At 50 resumes the counter is set to -20, so the next prompt comes after 70 more
            // resumes (from -19 up to 50), unless "is_rate_me_shown" becomes true first.
            if (resumeCount >= 50 && daysInstalled >= 0) {
                prefs.edit().putInt("rate_me_count", -20).apply();
                // Custom Dialog implementation (Styled Rate Me UI)
                if (AppUtils.rateDialog == null || !AppUtils.rateDialog.isShowing()) {
                    AppUtils.rateDialog = new Dialog(android.view.ContextThemeWrapper.class.cast(MainActivity.this));
                    AppUtils.rateDialog.setContentView(R.layout.dialog_rate_app);
                    AppUtils.rateDialog.setCancelable(false);
                    if (AppUtils.rateDialog.getWindow() != null) {
                        AppUtils.rateDialog.getWindow().setBackgroundDrawable(
                                new ColorDrawable(Color.TRANSPARENT));
                        int width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
                        int height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
                        AppUtils.rateDialog.getWindow().setLayout(width, height);
                        // On API 31 and above the window gets FLAG_BLUR_BEHIND, and
                        // WindowHelper.applyBlur adjusts its attributes.
                        if (android.os.Build.VERSION.SDK_INT >= 31) {
                            android.view.WindowManager.LayoutParams llp = AppUtils.rateDialog.getWindow().getAttributes();
                            AppUtils.rateDialog.getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
                            WindowHelper.applyBlur(llp);
                        }
                    }

                    View btnRate = Build.VERSION.SDK_INT >= 31
                            ? AppUtils.rateDialog.findViewById(zennotec.launcher.jarvis.R.id.btn_rate)
                            : AppUtils.rateDialog.findViewById(zennotec.launcher.jarvis.R.id.btn_rate);
                    View btnLater = Build.VERSION.SDK_INT >= 31
                            ? AppUtils.rateDialog.findViewById(zennotec.launcher.jarvis.R.id.btn_later)
                            : AppUtils.rateDialog.findViewById(zennotec.launcher.jarvis.R.id.btn_later);

                    // Orange gradient for the rate button
                    android.graphics.drawable.GradientDrawable gradientDrawable = new android.graphics.drawable.GradientDrawable();
                    // 25 dp corners, converted to pixels, with a left-to-right gradient between
                    // the two colours.
                    gradientDrawable.setCornerRadius(AppUtils.dpToPx(MainActivity.this, 25));
                    gradientDrawable.setOrientation(android.graphics.drawable.GradientDrawable.Orientation.LEFT_RIGHT);
                    gradientDrawable.setColors(new int[]{
                        android.graphics.Color.parseColor("#FFC107"), 
                        android.graphics.Color.parseColor("#FF9800")
                    });
                    btnRate.setBackground(gradientDrawable);

                    // "Later" and "Rate" get their own listeners; the counter has already been
                    // reset whichever one is pressed.
                    btnLater.setOnClickListener(new ButtonClickListener(0));

                    btnRate.setOnClickListener(new ClickHandler(1, this));

                    AppUtils.rateDialog.show();
                }
            }
        }
    }



    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        
        // Update the activity intent (standard)
        setIntent(intent);
        
        // Check for Theme Preview Intent
        handleThemeIntent(intent);

        if (intent != null && Intent.ACTION_MAIN.equals(intent.getAction()) && 
            intent.hasCategory(Intent.CATEGORY_HOME)) {
            
            // Only scroll back to the start page when the window has focus
            // and the activity was not just brought to front.
            boolean canPostTransition = hasWindowFocus && ((intent.getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) == 0);
            
            // While onboarding runs, home presses skip all of this so the onboarding overlay is
            // not disturbed.
            if (!onboardingActive) {
                // Each layer below closes if open and sets this flag. The checks do not stop at
                // the first hit, so one press can close several layers at once.
                boolean consumed = false;
                
                // 1. QUICK PANEL
                if (quickPanel != null && quickPanel.open) {
                    quickPanel.close();
                    consumed = true;
                }
                
                // 2. HERO DIALER
                HeroDialerView heroView = (HeroDialerView) HeroDialerView.instance.get();
                if (heroView != null && heroView.collapse()) {
                    consumed = true;
                }
                
                // 3. HUD
                if (HomeFragment.dragTopLayout != null && HomeFragment.dragTopLayout.panelState == DragTopLayout.PanelState.EXPANDED) {
                    DragTopLayout dragTopLayout = HomeFragment.dragTopLayout;
                    if (dragTopLayout != null) {
                        dragTopLayout.closeTopView(true);
                        // The HUD is reset only when the top panel was expanded and has just been
                        // closed.
                        AppUtils.resetHud(this);
                        consumed = true;
                    }
                }

                // 3.1 ALL-APPS PANEL
                AppRegistry appsPanel = AppRegistry.instance;
                if (appsPanel != null && appsPanel.open) {
                    AppRegistry.closeInstance();
                    consumed = true;
                }
                
                // 3.5 PAGE MANAGER
                if (!IconSourceResolver.isPageManagerCloseTransitioning()) {
                    IconSourceResolver.closePageManager();
                    consumed = true;
                }

                // 4. INTERNAL PAGER / FRAGMENT FULL-SCREEN STATES
                if (viewPager != null && pagerAdapter != null) {
                    // Only the current page is asked to leave its open, expanded or edit state;
                    // pages of other types are left alone.
                    Fragment current = pagerAdapter.fragmentAt(viewPager.getCurrentItem());

                    if (current instanceof ScrollableFragment) {
                        ScrollableFragment tbf = (ScrollableFragment) current;
                        if (tbf.isOpen()) {
                            tbf.setOpen(false);
                            consumed = true;
                        }
                    } else if (current instanceof AppPickerController) {
                        AppPickerController msf = (AppPickerController) current;
                        if (msf.isExpanded()) {
                            msf.setExpanded(false);
                            consumed = true;
                        }
                    } else if (current instanceof JarvisHomeFragment) {
                        JarvisHomeFragment home = (JarvisHomeFragment) current;
                        if (home.dragSessionArmed) {
                            home.exitEditMode();
                            consumed = true;
                        }
                    }
                }
                
                // 5. BACK STACK
                if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    // Pops the back stack at once, then animates the swipe catcher with the
                    // HomeFragment views and 30f.
                    getSupportFragmentManager().popBackStackImmediate();
                    HomeFragment.animateSwipeCatcher(HomeFragment.swipeCatcher, HomeFragment.slotAt10, false, HomeFragment.folderFlowLayout, 30f);
                    consumed = true;
                }

                // 6. FLOATING PANEL POPUPS
                if (PopupHolder.popupWindow != null && PopupHolder.popupWindow.isShowing()) {
                    PopupHolder.dismissAll();
                    consumed = true;
                }

                // 6.5 THEME STUDIO OVERLAY
                if (ThemeStudioController.collapseForHome()) {
                    consumed = true;
                }

                // 7. CONTENT WALL DULLING OVERLAY
                if (wallDullLayout != null && wallDullLayout.getVisibility() == View.VISIBLE) {
                    wallDullLayout.setVisibility(View.GONE);
                    consumed = true;
                }

                // 7.5 AI ASSISTANT OVERLAY
                if (AssistantActivity.active) {
                    // Clears the assistant flag and expands the HUD without animation.
                    AssistantActivity.active = false;
                    HomeFragment.setHudExpanded(true, false, null);
                    consumed = true;
                }
                
                // 8. HOME NAVIGATION ACTION
                if (!canPostTransition) {
                    goToHomePage(false);
                } else if (!consumed && !goToHomePage(true)) {
                    DragTopLayout dragTopLayout = HomeFragment.dragTopLayout;
                    if (dragTopLayout != null && dragTopLayout.panelState != DragTopLayout.PanelState.EXPANDED) {
                        dragTopLayout.openTopView(true);
                    }
                }
            }
        }

        // Re-handle the showcase request when an existing instance is reused.
        handleShowcaseIntent(intent);
        // A theme-preview extra also refreshes the home look after the preview activity has been
        // started.
        if (intent != null && intent.hasExtra("jarvis_preview_theme_id")) {
            refreshHomeTheme("theme_preview");
        }
    }


    /**
     * Drag-to-open on the top panel is enabled only when swipe-down search is on and the current
     * page is scrolled to its top; it returns early while no top layout is published.
     */
    public final void updateDragLayoutEnabled() {
        DragTopLayout dragTopLayout = HomeFragment.dragTopLayout;
        if (dragTopLayout == null) return;
        dragTopLayout.setTouchMode(swipeDownToSearch && isScrolledToTop());
    }

    /**
     * Reports whether the current page is at its top, so a downward swipe belongs to the top
     * panel. canScrollVertically(-1) is false at the top, and a missing scroll view or any other
     * page type counts as at the top.
     */
    public final boolean isScrolledToTop() {
        if (viewPager == null || pagerAdapter == null) return true;

        Fragment current =
                pagerAdapter.fragmentAt(viewPager.getCurrentItem());

        if (current instanceof ScrollableFragment) {
            View view = ((ScrollableFragment) current).scrollTarget;
            return view == null || !view.canScrollVertically(-1);
        }

        if (current instanceof AppPickerController) {
            View lv = ((AppPickerController) current).listView;
            return lv == null || !lv.canScrollVertically(-1);
        }

        return true;
    }

    /**
     * Prompts once to make this app the default home app. resolveActivity with MATCH_DEFAULT_ONLY
     * returns the chosen home activity; when no default is set it returns the system chooser,
     * whose package differs, so that also counts as not default. The prompt waits while the
     * showcase overlay is showing and is retried on the next resume.
     */
    private void checkDefaultLauncher() {
        // 1. Check if we are currently the default launcher
        final Intent homeIntent = new Intent(Intent.ACTION_MAIN);
        homeIntent.addCategory(Intent.CATEGORY_HOME);
        ResolveInfo resolveInfo = activity.getPackageManager().resolveActivity(homeIntent, PackageManager.MATCH_DEFAULT_ONLY);
        
        boolean isDefault = (resolveInfo != null) && activity.getPackageName().equals(resolveInfo.activityInfo.packageName);


        if (isDefault) {

            return; // Exit early if already default
        }

        // 2. Prompt the user if it is not default
        // Unset counts as true (not asked yet): nothing else stores true, and the prompt below stores false.
        boolean hasAsked = MyApplication.getPrefs(activity).getBoolean("asked_default_launcher", true);
        boolean onboardingOverview = JarvisShowcaseOverlay.isShowing(this);
        if (hasAsked && !onboardingOverview) {
            // Load Jarvis typeface
            Typeface customFont = AppUtils.getTypeface(activity);

            Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_set_default_launcher);
            dialog.setCancelable(false);

            LinearLayout mainContainer = dialog.findViewById(R.id.main_container);
            TextView tvTitle = dialog.findViewById(R.id.tv_title);
            TextView tvMessage = dialog.findViewById(R.id.tv_message);
            TextView btnSetNow = dialog.findViewById(R.id.btn_set_now);
            TextView btnLater = dialog.findViewById(R.id.btn_later);

            // Apply Custom Typeface
            tvTitle.setTypeface(customFont);
            tvMessage.setTypeface(customFont);
            btnSetNow.setTypeface(customFont);
            btnLater.setTypeface(customFont);
    
            Drawable background = btnSetNow.getBackground();
            if (background != null) {
                // The colour is applied with SRC_ATOP, so it tints only the button background's
                // drawn pixels.
                background.setColorFilter(Color.parseColor("#503f97ab"), PorterDuff.Mode.SRC_ATOP);
            }

            // Set flag so the prompt never shows again
            MyApplication.getPrefs(activity).edit().putBoolean("asked_default_launcher", false).apply();
    

            // Set Actions
            btnSetNow.setOnClickListener(new DefaultLauncherClickListener(this, dialog, 1));

            btnLater.setOnClickListener(new DefaultLauncherClickListener(this, dialog, 0));

            dialog.show();

            // The window is sized to full width and made transparent after show; API 31 and above
            // blur what is behind it, and older versions dim it to 0.6 instead.
            if (dialog.getWindow() != null) {
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    dialog.getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
                    android.view.WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
                    WindowHelper.applyBlur(layoutParams);
                    dialog.getWindow().setAttributes(layoutParams);
                } else {
                    dialog.getWindow().setDimAmount(0.6f);
                }
            }
        }
    }


    @Override
    public final void onPause() {
        super.onPause();
        isResumed = false;
        // Pause the live background while the launcher is hidden.
        if (liveBackground != null) {
            liveBackground.pause();
        }
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        // The stored focus decides whether onNewIntent may scroll smoothly back home.
        super.onWindowFocusChanged(hasFocus);
        hasWindowFocus = hasFocus;
    }



    /**
     * Opens {@link ThemePreviewActivity} when the intent carries
     * "theme_data" (JSON) or "theme_id" extras.
     */
    public final void handleThemeIntent(Intent intent) {
        if (intent == null) {
            Log.e("THEME_DEBUG", "handleThemeIntent: Intent is null");
            return;
        }
        if (intent.getExtras() == null) {
            Log.e("THEME_DEBUG", "handleThemeIntent: Extras are null");
            return;
        }

        Bundle extras = intent.getExtras();
        // Log all keys to see what we actually have
        Log.d("THEME_DEBUG", "handleThemeIntent: Scanning extras...");
        for (String key : extras.keySet()) {
            Log.d("THEME_DEBUG", "Key: " + key + " Value: " + extras.get(key));
        }

        if (extras.containsKey("theme_data") || extras.containsKey("theme_id")) {
            try {
                Log.d("THEME_DEBUG", "Found theme keys! Processing...");
                String json = extras.getString("theme_data");
                String id = extras.getString("theme_id");
                String name = extras.getString("theme_name");

                JarvisTheme theme = new JarvisTheme();
                // Without "theme_data" the theme stays a new empty JarvisTheme, and only the id
                // and name extras fill it.
                if (json != null) {
                    theme = new Gson().fromJson(json, JarvisTheme.class);
                }

                if (id != null) theme.setId(id);
                if (name != null) theme.setName(name);

                if (theme.getId() != null) {
                    Log.d("THEME_DEBUG", "Launching Preview for: " + theme.getName());
                    Intent previewIntent = new Intent(this, ThemePreviewActivity.class);
                    previewIntent.putExtra("extra_theme", theme);
                    startActivity(previewIntent);
                } else {
                    Log.e("THEME_DEBUG", "Theme ID is null after parsing");
                }
            } catch (Exception e) {
                Log.e("THEME_DEBUG", "Error parsing theme extras", e);
                e.printStackTrace();
            }
        } else {
            Log.d("THEME_DEBUG", "No theme keys found in extras");
        }
    }


    /**
     * Re-applies the home look from the stored settings. Background mode 0, 1 or 2 hides the
     * motion background; modes 1 and 2 also turn the Orbit background off or on, and any other
     * value changes neither. It then copies the swipe-search and touch-pulse preferences into
     * statics, sets the root background, and rebuilds the particle colours and gradient from the
     * theme colours. Finally the system bar icons follow the theme, so rootLayout must already be
     * set.
     */
    public final void refreshHomeTheme(String caller) {
        SharedPreferences prefs = getSharedPreferences("orbit_background_prefs", MODE_PRIVATE);
        int bgMode = prefs.getInt("key_background_mode", 0);
        if (bgMode == 0) {
            motionBackground.setVisibility(View.GONE);
        }
        else if (bgMode == 1) {
            motionBackground.setVisibility(View.GONE);
            AppUtils.setOrbitBackgroundEnabled(activity, false);
        }
        else if (bgMode == 2) {
            motionBackground.setVisibility(View.GONE);
            AppUtils.setOrbitBackgroundEnabled(activity, true);
        }

        // Swipe Down To Search
        if (MyApplication.getPrefs(activity).getBoolean("swipe_down_to_search",true)) {
            swipeDownToSearch = true;
        }
        else {
            swipeDownToSearch = false;
        }
        // The home settings' touch-pulse switch (it sends this refresh) gates the long-press pulse.
        TouchPulseRegistry.enabled = MyApplication.getPrefs(activity).getBoolean("touch_pulse_on", true);
        rootLayout.setBackground(AppUtils.getHomeBackground(activity));

        int motionSpeed = 5;

        // The factor is fixed: 5 × 0.9 = 4.5.
        motionBackground.setParticleSpeedFactor(motionSpeed*0.9f);

        int colorBase = AppUtils.getPrimaryColor(this);
        int particleColor = AppUtils.getAccentColor(this);


        motionBackground.setParticleColor(particleColor);

        // Gradient tones blended from the base colour
        MotionBackgroundView background = motionBackground;
        // The first three tones use the same 0.10 blend, so the gradient stays flat over the first
        // 35% and then brightens through the 0.20 and 0.30 tones.
        int w1 = AppUtils.blendColor(0.10f, colorBase);
        int w2 = AppUtils.blendColor(0.10f, colorBase);
        int w3 = AppUtils.blendColor(0.10f, colorBase);
        int w4 = AppUtils.blendColor(0.20f, colorBase);
        int w5 = AppUtils.blendColor(0.30f, colorBase);
        background.gradientColor1 = w1;
        background.gradientColor2 = w2;
        background.gradientColor3 = w3;
        background.gradientColor4 = w4;
        background.gradientColor5 = w5;

        int width = background.getWidth();
        int height = background.getHeight();
        if (width > 0 && height > 0) {
            // The last colour appears twice, so that the six colours line up with the six stop
            // positions and the final 15% stays solid.
            int[] colors = {
                    background.gradientColor1,
                    background.gradientColor2,
                    background.gradientColor3,
                    background.gradientColor4,
                    background.gradientColor5,
                    background.gradientColor5
            };
            float[] positions = {0f, 0.15f, 0.35f, 0.55f, 0.85f, 1f};
            // The gradient runs diagonally from the top-left to 1.5 times the view size. For
            // 1080×2400 it ends at (1620, 3600), beyond the corner, so the visible area never
            // reaches the last stops; CLAMP fills anything past the end.
            LinearGradient gradient = background.gradient = new LinearGradient(0f, 0f,
                    width * 1.5f, height * 1.5f, colors, positions, Shader.TileMode.CLAMP);
            background.gradientPaint.setShader(gradient);
            background.invalidate();
        } else {
            // Before the first layout the size is 0, so no gradient is built and the stored one is
            // cleared; a later call after layout builds it.
            background.gradient = null;
            background.invalidate();
        }

        // Match the system bar icon tone to the home background.
        try {
            View decorView = getWindow().getDecorView();
            Window window = getWindow();
            WindowInsetsControllerCompat q = new WindowInsetsControllerCompat(window, decorView);
            final boolean edgeIconsDark = AppUtils.isDarkTheme(this.activity);
            // Both bars use the same setting from isDarkTheme. A failure here is only logged, so
            // the theme refresh still completes.
            q.setAppearanceLightNavigationBars(edgeIconsDark);
            q.setAppearanceLightStatusBars(edgeIconsDark);
        } catch (Throwable t) {
            android.util.Log.w("JarvisLauncher", "system bar tone flip failed", t);
        }

        Log.e("calling_", caller);
    }

    

    /** Stores background mode 2 in the Orbit background preferences. */
    public static void setOrbitBackgroundMode(Context c) {
        // Mode 2 makes reloadLiveBackground skip the live background and makes refreshHomeTheme
        // turn the Orbit background on.
        SharedPreferences p = c.getSharedPreferences("orbit_background_prefs", MODE_PRIVATE);
        p.edit().putInt("key_background_mode", 2).apply();
    }

    /** Tells the gated drag layout which view of the current page scrolls. */
    public static void updateDragScrollTarget(Fragment fragment) {
        // Only a GatedDragTopLayout can be told which view scrolls; for other layout types this
        // does nothing. Pages that are neither scrollable type clear the target.
        if (!(HomeFragment.dragTopLayout instanceof GatedDragTopLayout)) return;
        GatedDragTopLayout dtl = (GatedDragTopLayout) HomeFragment.dragTopLayout;
        if (fragment instanceof ScrollableFragment) {
            View target = ((ScrollableFragment) fragment).scrollTarget;
            dtl.setCurrentPageScrollableView(target);
        } else if (fragment instanceof AppPickerController) {
            dtl.setCurrentPageScrollableView(((AppPickerController) fragment).listView);
        } else {
            dtl.setCurrentPageScrollableView(null);
        }
    }

    @Override
    public final void onUserInteraction() {
        super.onUserInteraction();
        if (liveBackground != null) {
            // Each user interaction is passed on to the live background, when one exists.
            liveBackground.onUserActivity();
        }
    }

    /**
     * Makes a view act as a handle for the all-apps sheet, using a touch listener built with the
     * scaled touch slop and a click listener. It then syncs the home visuals with the sheet's
     * current state: fully on for STATE_EXPANDED, and the collapsed look for every other state. It
     * does nothing before the sheet exists or when the handle is null.
     */
    public void registerHomeDragHandle(View handleView) {
        if (bottomSheetBehavior == null || handleView == null) return;

        int touchSlop = android.view.ViewConfiguration.get(this).getScaledTouchSlop();
        handleView.setOnTouchListener(new TouchSlopListener(touchSlop));

        handleView.setOnClickListener(new ButtonClickListener(1));

        BottomSheetBehavior sheet = IconSourceResolver.sheet;
        applySlideProgress(sheet != null && sheet.getState() == BottomSheetBehavior.STATE_EXPANDED ? 1f : 0f);
    }

    /**
     * Moves the pager to the start page and returns true only when it actually moved; a negative
     * start page, or already being there, returns false. onNewIntent uses false to open the top
     * panel instead.
     */
    public final boolean goToHomePage(boolean smoothScroll) {
        if (viewPager == null) return false;
        int startPage = SettingsStore.getInstance(this).getStartPage();
        if (startPage >= 0 && viewPager.getCurrentItem() != startPage) {
            viewPager.setCurrentItem(startPage, smoothScroll);
            return true;
        }
        return false;
    }



    @Override
    public final void onDestroy() {
        super.onDestroy();
        JarvisShowcaseOverlay.setOnDismissed(null);
        SettingsStore.getInstance(MainActivity.this).removeListener(settingsListener);
        if (bottomSheetBehavior != null && bottomSheetCallback != null) {
            bottomSheetBehavior.removeBottomSheetCallback(bottomSheetCallback);
        }
        // The static sheet is cleared only while it still points at this activity's sheet, so a
        // newer instance's sheet is kept.
        if (IconSourceResolver.sheet == bottomSheetBehavior) {
            IconSourceResolver.sheet = null;
        }
        LocalBroadcast.getInstance(activity).unregister(liveBackgroundReceiver);
        LocalBroadcast.getInstance(activity).unregister(mainActivityChangesReceiver);
        if (liveBackground != null) {
            liveBackground.pause();
        }
        // A null token removes every pending callback and message of these handlers.
        if(handler != null) handler.removeCallbacksAndMessages(null);
        onboardingHandler.removeCallbacksAndMessages(null);
        cancelOnboardingHandAnimator();
        if(appUpdateManager != null) {
            try { appUpdateManager.unregisterListener(appUpdateListener); }
            catch (Throwable t) { android.util.Log.w("JarvisLauncher", "unregisterListener(appUpdate) failed", t); }
        }
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; the catch ends the block quietly at the first such failure.
        try {
            if(appListener != null) unregisterReceiver(appListener);
            if(batteryReceiver != null) unregisterReceiver(batteryReceiver);
            unregisterReceiver(appListener);
        } catch (IllegalArgumentException ignore) {}
    }





    /**
     * Starts the showcase again when the intent asks for it. The extra is removed before the task
     * is posted, so seeing the same stored intent again, for example after recreation, does not
     * replay it. MainActivityTask step 8 runs 1.5 s later.
     */
    public final void handleShowcaseIntent(Intent intent) {
        if (intent == null) return;
        if (intent.getBooleanExtra("jarvis_showcase", false)) {
            intent.removeExtra("jarvis_showcase"); // idempotent consume
            new Handler(Looper.getMainLooper()).postDelayed(new MainActivityTask(this, 8), 1500);
        }
    }

    /**
     * Subscribe to the orbit_icon_sync WorkInfo (one-shot AND
     * periodic chains) so the progress notification reflects
     * any running sync. Before onboarding is completed this is
     * retried after 5 seconds.
     */
    public final void observeIconSync() {
        // Until onboarding is complete, a task is posted on handler every 5 s and nothing is
        // observed yet.
        boolean safeguard = MyApplication.getPrefs(activity).getBoolean("onboarding_completed", false);
        if (!safeguard) {
            handler.postDelayed(new MainActivityTask(this, 0), 5000);
            return;
        }

        if (iconSyncBlocked)
            return;

        // One observer per unique work name. observe with this activity as owner ties both to the
        // activity's lifecycle, so they stop delivering once it is destroyed.
        MainActivityHandler onWorkInfo = new MainActivityHandler(this, 1);
        MainActivityHandler periodicObserver = new MainActivityHandler(this, 2);
        try {
            WorkManager.getInstance(this)
                    .getWorkInfosForUniqueWorkLiveData("orbit_icon_sync")
                    .observe(this, onWorkInfo);
            WorkManager.getInstance(this)
                    .getWorkInfosForUniqueWorkLiveData("orbit_icon_sync_periodic")
                    .observe(this, periodicObserver);
        } catch (IllegalStateException e) {
            // WorkManager is not initialised in this process; there is no sync to show.
            Log.w("IconSync", "WorkManager unavailable", e);
        }
    }

    @SuppressLint("SetTextI18n")
    public final void updateIconSyncNotification(List<WorkInfo> infos, boolean isCircularColor) {
        if (iconSyncBlocked) return;
        View notif = findViewById(R.id.icon_sync_notif);
        if (notif == null) return;

        int downloaded = -1;
        int total = -1;
        boolean hasRunning = false;
        boolean hasBlocked = false;
        boolean hasSucceeded = false;

        if (infos != null) {
            // The progress shown comes from the last RUNNING item that carries progress data.
            // Values that are not Integers count as unknown (-1).
            for (WorkInfo info : infos) {
                // Each entry is checked for progress, activity and success independently, so one
                // list can show progress and report success at the same time.
                WorkInfo.State state = info.getState();
                if (state == WorkInfo.State.RUNNING) {
                    Data wdp = info.getProgress();
                    if (wdp != null) {
                        Object dObj = wdp.getKeyValueMap().get("downloaded");
                        downloaded = dObj instanceof Integer ? (Integer) dObj : -1;
                        Object tObj = wdp.getKeyValueMap().get("total");
                        total = tObj instanceof Integer ? (Integer) tObj : -1;
                    }
                }
                // isCircularColor decides which states count as active: only RUNNING when true,
                // ENQUEUED or RUNNING when false.
                if (isCircularColor) {
                    if (state == WorkInfo.State.RUNNING) hasRunning = true;
                } else {
                    if (state == WorkInfo.State.ENQUEUED || state == WorkInfo.State.RUNNING) hasBlocked = true;
                }
                if (state == WorkInfo.State.SUCCEEDED) hasSucceeded = true;
            }
        }

        final boolean active = isCircularColor ? hasRunning : hasBlocked;
        final boolean justSucceeded = hasSucceeded;

        if (active) {
            // Fade the card in if not already visible.
            if (notif.getVisibility() != View.VISIBLE) {
                notif.setVisibility(View.VISIBLE);
                notif.setAlpha(0f);
                notif.animate().alpha(1f).setDuration(250).start();
            }

            TextView subtitle = notif.findViewById(R.id.notif_subtitle);
            ProgressBar bar = notif.findViewById(R.id.notif_progress);
            if (subtitle == null || bar == null) return;

            // With downloaded 37 and total 120 the subtitle reads "37 of 120" and the bar gets
            // 3700 / 120 = 30. The long cast keeps downloaded × 100 from overflowing int, and the
            // clamp keeps the value within 0 to 100.
            if (downloaded >= 0 && total > 0) {
                subtitle.setText(downloaded + " of " + total);
                int pct = (int) ((long) downloaded * 100 / total);
                bar.setProgress(Math.min(100, Math.max(0, pct)), true);
            } else {
                // No progress data yet — pending bar.
                subtitle.setText(R.string.icon_sync_notif_subtitle_pending);
                // A total of 0 or below, or missing data, counts as pending and sets the bar to 0.
                bar.setProgress(0, true);
            }
        } else {
            // Nothing running. Hide the card if it was shown.
            if (notif.getVisibility() == View.VISIBLE) {
                ProgressBar bar = notif.findViewById(R.id.notif_progress);
                if (bar != null) {
                    // Jump to 100 first so the bar fills before fading out.
                    bar.setProgress(100, true);
                }
                // The card fades over 250 ms and AnimationEndAction step 7 runs on it at the end;
                // a card that was not visible is left alone.
                notif.animate()
                        .alpha(0f)
                        .setDuration(250)
                        .withEndAction(new AnimationEndAction(7, notif))
                        .start();
            }

            // After a finished sync, offer the icon-sync chooser once,
            // but only when onboarding is completed.
            if (justSucceeded && !isCircularColor) {
                boolean hasShown = MyApplication.getPrefs(activity).getBoolean("icon_sync_chooser_shown", false);
                boolean hasDone = MyApplication.getPrefs(activity).getBoolean("onboarding_completed", false);

                // The chooser is offered only when "icon_sync_chooser_shown" is false and
                // onboarding is complete; MainActivityTask step 7 runs 800 ms later.
                if (!hasShown && hasDone) {
                    new Handler(Looper.getMainLooper()).postDelayed(new MainActivityTask(this, 7), 800);
                }
            }
        }
    }

    /** Recreates the live background unless a wallpaper or background mode 2 is selected. */
    public final void reloadLiveBackground() {
        // Any existing background is paused and removed first, so the container holds at most one
        // live background.
        if (liveBackgroundContainer == null) return;
        if (liveBackground != null) {
            liveBackground.pause();
            liveBackgroundContainer.removeView(liveBackground);
            liveBackground = null;
        }

        int bgMode = getSharedPreferences("orbit_background_prefs", MODE_PRIVATE)
                .getInt("key_background_mode", 0);
        // When a wallpaper is chosen or background mode 2 is set, no live background is created
        // and the old one stays removed.
        if (MyApplication.getPrefs(this).getBoolean("wallpaper_or_back", false)
                || bgMode == 2) {
            return;
        }

        EmojiInitTask backgrounds = EmojiInitTask.get(this);
        // Mode 1 always builds index 0; any other mode builds the selected index. create may
        // return null, and then nothing is added.
        liveBackground = EmojiInitTask.create(this, backgrounds.getMode() == 1 ? 0 : backgrounds.getSelectedIndex());
        if (liveBackground != null) {
            // Added at index 0 so it draws behind any other children of the container; it resumes
            // only while the activity is resumed, otherwise onResume will reload it.
            liveBackgroundContainer.addView(liveBackground, 0,
                    new android.widget.FrameLayout.LayoutParams(
                            android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                            android.view.ViewGroup.LayoutParams.MATCH_PARENT));
            if (isResumed) {
                liveBackground.resume();
            }
        } 
    }

    /**
     * Starts the onboarding overlay. It sets the active flag and clears the guard, resets the hand
     * and text to visible, starts the repeating hand animation and posts OnboardingTask step 1 for
     * five seconds later. It does nothing when the overlay view is missing.
     */
    public final void showOnboarding() {
        if (onboardingOverlay == null) return;
     
        onboardingActive = true;
        onboardingAnimating = false;
        onboardingOverlay.setVisibility(View.VISIBLE);
     
        // Reset visibility of hand and text
        onboardingHandIcon.setTranslationY(0f);
        onboardingHandIcon.setAlpha(1f);
        onboardingText.setAlpha(1f);
     
        onboardingHandIcon.setVisibility(View.VISIBLE);
        onboardingText.setVisibility(View.VISIBLE);
     
        // Continuous slide-up and fade-out animation loop
        cancelOnboardingHandAnimator();
        // Each 1.5 s cycle moves the hand 200 px up while fading it out; RESTART then jumps it
        // back to 0 and full alpha for the next cycle.
        ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(onboardingHandIcon,
                PropertyValuesHolder.ofFloat("translationY", 0f, -200f),
                PropertyValuesHolder.ofFloat("alpha", 1f, 0f));
        anim.setDuration(1500);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.setRepeatCount(ObjectAnimator.INFINITE);
        anim.setRepeatMode(ObjectAnimator.RESTART);
        anim.start();
        onboardingHandAnimator = anim;
     
        // Follow-up step after 5 seconds
        onboardingHideRunnable = new OnboardingTask(this, 1);
        // The runnable is kept in the field so the step methods and hideOnboarding can remove it
        // before it fires.
        onboardingHandler.postDelayed(onboardingHideRunnable, 5000);
    }

    /**
     * Undoes every onboarding effect, whatever step is showing. It clears both flags, the pending
     * timed step, the hand animations and all three pulse targets, restoring their resting scales.
     * It hides the overlay, re-enables swiping in the pager, and closes the page manager and the
     * top panel.
     */
    public final void hideOnboarding() {
        onboardingActive = false;
        onboardingAnimating = false;
        if (onboardingHandler != null && onboardingHideRunnable != null) {
            onboardingHandler.removeCallbacks(onboardingHideRunnable);
        }
        if (onboardingHandIcon != null) {
            onboardingHandIcon.animate().cancel();
        }
        cancelOnboardingHandAnimator();
        View homeTarget = HomeFragment.pulseTarget;
        if (homeTarget != null && homeTarget.getTag() instanceof AnimatorSet) {
            ((AnimatorSet) HomeFragment.pulseTarget.getTag()).cancel();
            HomeFragment.pulseTarget.setScaleX(1f);
            HomeFragment.pulseTarget.setScaleY(1f);
        }
        View pickerTarget = AppPickerController.pulseTarget;
        if (pickerTarget != null && pickerTarget.getTag() instanceof AnimatorSet) {
            ((AnimatorSet) AppPickerController.pulseTarget.getTag()).cancel();
            AppPickerController.pulseTarget.setScaleX(0.98f);
            AppPickerController.pulseTarget.setScaleY(0.98f);
        }
        View settingsTarget = HomeFragment.settingsPulseTarget;
        if (settingsTarget != null && settingsTarget.getTag() instanceof AnimatorSet) {
            ((AnimatorSet) HomeFragment.settingsPulseTarget.getTag()).cancel();
            HomeFragment.settingsPulseTarget.setScaleX(1f);
            HomeFragment.settingsPulseTarget.setScaleY(1f);
        }
        if (onboardingOverlay != null) {
            onboardingOverlay.setVisibility(View.GONE);
        }
        if (viewPager != null) {
            // Re-enables user swiping on the pager so the home pages can be scrolled again once
            // onboarding is dismissed.
            viewPager.setUserInputEnabled(true);
        }
        IconSourceResolver.closePageManager();
        DragTopLayout dragTopLayout = HomeFragment.dragTopLayout;
        if (dragTopLayout != null) {
            dragTopLayout.closeTopView(true);
        }
    }

    
}
