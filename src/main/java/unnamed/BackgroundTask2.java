package unnamed;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import zennotec.launcher.jarvis.MainActivity;
import zennotec.launcher.jarvis.activities.ParallaxPreviewActivity;

/**
 * Small deferred steps of several screens, chosen by kind:
 * 2 live-wallpaper engine: 5 s after playback started, restart it if the video is not playing;
 * 6, 7, 8 onboarding, the next step after a pause: 6 (after the swipe hint) and 7 (after the
 * search panel was shown; it is closed first) show the home step, which pulses the centre icon;
 * 8 (back on the HUD page after the categories step) shows the settings step, which pulses the
 * gear;
 * 14 parallax preview: reload its images after a resume (runs on the executor);
 * 21 clock widget: first refresh of the clock and weather views, 3 s after creation;
 * 26 HUD weather widget: fetch fresh weather and run again a minute later.
 */
public final class BackgroundTask2 implements Runnable {

    public final int kind;
    public final Object target;

    public BackgroundTask2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Shows an onboarding step over the home page: the text (faded in by OnboardingTask fadeStep),
     * a pulse on the target view (its AnimatorSet kept as the view's tag, as the steps' handlers
     * expect) and, after 5 s, OnboardingTask timeoutStep unless the user acted first.
     */
    public static void showStep(MainActivity activity, int text, View target, int fadeStep, int timeoutStep) {
        if (activity == null || activity.onboardingOverlay == null) return;
        MainActivity.onboardingActive = true;
        activity.onboardingAnimating = false;
        activity.onboardingOverlay.setVisibility(View.VISIBLE);
        activity.onboardingOverlay.setBackgroundColor(0);
        // The clear overlay lets taps through: the step ends when the pulsing icon below is tapped.
        activity.onboardingOverlay.setOnClickListener(null);
        activity.onboardingOverlay.setClickable(false);
        activity.onboardingHandIcon.setVisibility(View.GONE);
        activity.onboardingText.setText(text);
        activity.onboardingText.setAlpha(0f);
        activity.onboardingText.setVisibility(View.VISIBLE);
        new Handler(Looper.getMainLooper()).postDelayed(new OnboardingTask(activity, fadeStep), 500L);
        if (target != null) {
            ObjectAnimator sx = ObjectAnimator.ofFloat(target, "scaleX", 0.95f, 1.08f, 0.95f);
            ObjectAnimator sy = ObjectAnimator.ofFloat(target, "scaleY", 0.95f, 1.08f, 0.95f);
            sx.setRepeatCount(ValueAnimator.INFINITE);
            sy.setRepeatCount(ValueAnimator.INFINITE);
            AnimatorSet set = new AnimatorSet();
            set.playTogether(sx, sy);
            set.setDuration(1500L);
            set.setInterpolator(new AccelerateDecelerateInterpolator());
            set.start();
            target.setTag(set);
        }
        activity.onboardingHideRunnable = new OnboardingTask(activity, timeoutStep);
        activity.onboardingHandler.postDelayed(activity.onboardingHideRunnable, 5000L);
    }

    @Override
    public final void run() {
        switch (kind) {
            case 2: {
                LiveWallpaperEngine engine = (LiveWallpaperEngine) target;
                try {
                    if (engine.mediaPlayer != null && engine.videoReady && !engine.mediaPlayer.isPlaying()) {
                        engine.startPlayback();
                    }
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                break;
            }
            case 6:
                showStep(((OnboardingTask) target).activity, zennotec.launcher.jarvis.R.string.onboarding_tap_center,
                        HomeFragment.pulseTarget, 5, 12);
                break;
            case 7:
                if (HomeFragment.dragTopLayout != null) HomeFragment.dragTopLayout.closeTopView(true);
                showStep(((OnboardingTask) target).activity, zennotec.launcher.jarvis.R.string.onboarding_tap_center,
                        HomeFragment.pulseTarget, 5, 12);
                break;
            case 8:
                showStep(((OnboardingTask) target).activity, zennotec.launcher.jarvis.R.string.onboarding_open_settings,
                        HomeFragment.settingsPulseTarget, 11, 6);
                break;
            case 14:
                new StartupTask((ParallaxPreviewActivity) target, 0).run();
                break;
            case 21: {
                TimeWeatherWidget widget = (TimeWeatherWidget) target;
                if (widget.context != null && widget.isAdded()) {
                    TimeWeatherWidget.updateClock(widget.context);
                    widget.refreshTheme();
                }
                break;
            }
            case 26: {
                HudWeatherFragment fragment = (HudWeatherFragment) target;
                if (fragment.isAdded() && fragment.context != null) {
                    fragment.requestWeather();
                    fragment.handler.removeCallbacks(this);
                    fragment.handler.postDelayed(this, 60000);
                }
                break;
            }
            default:
                break;
        }
    }
}
