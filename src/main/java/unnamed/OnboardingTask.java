/*
 * Performs one step of the launcher's onboarding flow on a MainActivity, with the step picked by
 * the number given at construction. Several steps queue further work: steps 2 and 4 post
 * BackgroundTask2 continuations after 3 s. Step 7 shows the category hint, queues step 8 to fade
 * its text in, and queues step 9 to finish after 5 s. Step 10 switches pages before posting
 * another continuation. Any number without a case, negatives included, falls to the default, which
 * shows onboarding unless the showcase overlay is already up.
 */
package unnamed;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import zennotec.launcher.jarvis.MainActivity;
import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.ui.onboarding.JarvisShowcaseOverlay;

import github.chenupt.dragtoplayout.DragTopLayout;

public final class OnboardingTask implements Runnable {
	public final int step;
	public final MainActivity activity;

	public OnboardingTask(MainActivity mainActivity, int i) {
		this.step = i;
		this.activity = mainActivity;
	}

	@Override
	public final void run() {
		MainActivity mainActivity = this.activity;
		switch (this.step) {
			case 0:
				if (mainActivity.getWindow() != null) {
					// Colour 0 is fully transparent, so the content shows behind both system bars.
					mainActivity.getWindow().setStatusBarColor(0);
					mainActivity.getWindow().setNavigationBarColor(0);
				}
				break;
			case 1:
				MainActivity.completeOnboardingHintStep(mainActivity);
				break;
			case 2:
				mainActivity.onboardingOverlay.setBackgroundColor(0);
				mainActivity.onboardingHandIcon.setVisibility(View.GONE);
				mainActivity.onboardingText.setVisibility(View.GONE);
				mainActivity.onboardingHandIcon.animate().cancel();
				OnboardingHooks.onOverlayCleared();
				// The no-argument Handler binds to the calling thread's looper, so this
				// continuation runs on that thread 3 s after the overlay is cleared.
				new Handler().postDelayed(new BackgroundTask2(6, this), 3000L);
				break;
			case 3:
				MainActivity.advanceOnboardingHintStep(mainActivity);
				break;
			case 4:
				mainActivity.onboardingOverlay.setVisibility(View.GONE);
				mainActivity.onboardingHandIcon.animate().cancel();
				DragTopLayout dragTopLayout = HomeFragment.dragTopLayout;
				if (dragTopLayout != null) {
					// The continuation is posted only when the drag layout exists; without it the
					// flow stops here with the overlay hidden.
					dragTopLayout.openTopView(true);
					new Handler().postDelayed(new BackgroundTask2(7, this), 3000L);
				}
				break;
			case 5:
				View view = mainActivity.onboardingText;
				if (view != null) {
					// Fades the hint text from its current alpha to opaque over 300 ms; a null
					// text view is left alone.
					view.animate().alpha(1.0f).setDuration(300L).start();
					return;
				}
				break;
			case 6:
				mainActivity.hideOnboarding();
				break;
			case 7:
				if (mainActivity.onboardingOverlay != null) {
					// The flags are set before the UI changes: onboarding counts as active and not
					// animating while this hint is shown.
					MainActivity.onboardingActive = true;
					mainActivity.onboardingAnimating = false;
					if (MainActivity.viewPager != null) {
						int pageIndex = SettingsStore.getInstance(mainActivity).indexOfPage(2);
						// A negative index leaves the pager on its current page.
						if (pageIndex >= 0) {
							MainActivity.viewPager.setCurrentItem(pageIndex, true);
						}
					}
					mainActivity.onboardingOverlay.setVisibility(View.VISIBLE);
					mainActivity.onboardingOverlay.setBackgroundColor(0);
					mainActivity.onboardingHandIcon.setVisibility(View.GONE);
					mainActivity.onboardingText.setText(mainActivity.getString(R.string.onboarding_add_edit_categories));
					// The text starts invisible, and step 8, posted just below, fades it in after
					// 500 ms.
					mainActivity.onboardingText.setAlpha(0.0f);
					mainActivity.onboardingText.setVisibility(View.VISIBLE);
					new Handler(Looper.getMainLooper()).postDelayed(new OnboardingTask(mainActivity, 8), 500L);
					View highlightLayout = AppPickerController.pulseTarget;
					if (highlightLayout != null) {
						// Pulses the highlight between 98% and 105% scale; the repeat count of -1
						// on each child animator makes it repeat without end.
						ValueAnimator scaleXAnimator = ObjectAnimator.ofFloat(highlightLayout, "scaleX", 0.98f, 1.05f, 0.98f);
						ValueAnimator scaleYAnimator = ObjectAnimator.ofFloat(AppPickerController.pulseTarget, "scaleY", 0.98f, 1.05f, 0.98f);
						AnimatorSet animatorSet = new AnimatorSet();
						animatorSet.playTogether(scaleXAnimator, scaleYAnimator);
						animatorSet.setDuration(1500L);
						animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
						scaleXAnimator.setRepeatCount(-1);
						scaleYAnimator.setRepeatCount(-1);
						animatorSet.start();
						// The running set is kept in the view's tag, replacing any earlier tag
						// value.
						AppPickerController.pulseTarget.setTag(animatorSet);
					}
					// Keeping the runnable in a field gives a handle to the pending step 9, which
					// fires after 5 s on onboardingHandler.
					mainActivity.onboardingHideRunnable = new OnboardingTask(mainActivity, 9);
					mainActivity.onboardingHandler.postDelayed(mainActivity.onboardingHideRunnable, 5000L);
					// One listener serves both the test button and the overlay, so a tap on either
					// takes the same path.
					OnboardingClickListener clickHandler = new OnboardingClickListener(mainActivity, 5);
					mainActivity.onboardingTestButton.setOnClickListener(clickHandler);
					mainActivity.onboardingOverlay.setOnClickListener(clickHandler);
				}
				break;
			case 8:
				View view2 = mainActivity.onboardingText;
				if (view2 != null) {
					view2.animate().alpha(1.0f).setDuration(300L).start();
					return;
				}
				break;
			case 9:
				MainActivity.completeOnboardingPickerStep(mainActivity);
				break;
			case 10:
				if (MainActivity.viewPager != null) {
					int pageIndex2 = SettingsStore.getInstance(mainActivity).indexOfPage(3);
					if (pageIndex2 >= 0) {
						MainActivity.viewPager.setCurrentItem(pageIndex2, true);
					}
				}
				// This handler uses the main looper, so unlike the no-argument Handler above it
				// does not depend on the calling thread.
				new Handler(Looper.getMainLooper()).postDelayed(new BackgroundTask2(8, this), 500L);
				break;
			case 11:
				View view3 = mainActivity.onboardingText;
				if (view3 != null) {
					view3.animate().alpha(1.0f).setDuration(300L).start();
					return;
				}
				break;
			case 12:
				MainActivity.completeOnboardingHomeStep(mainActivity);
				break;
			default:
				// Nothing happens while the showcase overlay is up; otherwise the pager first
				// jumps to page 3 without animation.
				if (!JarvisShowcaseOverlay.isShowing(mainActivity)) {
					if (MainActivity.viewPager != null) {
						int pageIndex3 = SettingsStore.getInstance(mainActivity).indexOfPage(3);
						if (pageIndex3 >= 0) {
							MainActivity.viewPager.setCurrentItem(pageIndex3, false);
						}
					}
					mainActivity.showOnboarding();
				}
				break;
		}
	}
}
