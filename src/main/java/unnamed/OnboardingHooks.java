package unnamed;

import zennotec.launcher.jarvis.MainActivity;

/** Steps of the guided onboarding that other parts of the home screen react to. */
public final class OnboardingHooks {

    private OnboardingHooks() {
    }

    /**
     * The overlay has gone transparent at the end of the hint step: it stops catching taps, so the
     * user can try the gesture on the home screen until the step ends.
     */
    public static void onOverlayCleared() {
        MainActivity activity = MainActivity.instance;
        if (activity == null || activity.onboardingOverlay == null) {
            return;
        }
        activity.onboardingOverlay.setOnClickListener(null);
        activity.onboardingOverlay.setClickable(false);
        if (MainActivity.viewPager != null) {
            MainActivity.viewPager.setUserInputEnabled(true);
        }
    }
}
