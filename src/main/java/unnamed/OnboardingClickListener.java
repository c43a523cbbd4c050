package unnamed;

import android.view.View;

import zennotec.launcher.jarvis.MainActivity;

/**
 * Taps of the onboarding overlay and its buttons, chosen by kind. 3 and 9: the swipe hint step
 * is done (the pull-down opens next). 5: the categories step is done. 8: the close button ends
 * onboarding for good. 7: after onboarding, the test button runs it again.
 */
public final class OnboardingClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final int kind;

    public OnboardingClickListener(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 3:
            case 9:
                MainActivity.completeOnboardingHintStep(activity);
                return;
            case 5:
                MainActivity.completeOnboardingPickerStep(activity);
                return;
            case 7:
                activity.prefs.edit().putBoolean("onboarding_completed", false).apply();
                activity.onboardingTestButton.setOnClickListener(new OnboardingClickListener(activity, 3));
                activity.onboardingOverlay.setOnClickListener(new OnboardingClickListener(activity, 9));
                activity.showOnboarding();
                return;
            case 8:
            default:
                activity.prefs.edit().putBoolean("onboarding_completed", true).apply();
                activity.hideOnboarding();
                return;
        }
    }
}
