/*
 * Bottom-sheet callback whose reaction depends on kind: 0 cancels a dialog target once its sheet
 * hides, 1 does nothing, and any other value drives MainActivity's sheet. For that last case,
 * sliding drops any scheduled hide and running search animation held in AppRegistry's static
 * fields before passing the offset on. State changes update the registry's open flag, the quick
 * panel, the drag-top view and the search UI.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import zennotec.launcher.jarvis.MainActivity;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class BottomSheetListener extends BottomSheetBehavior.BottomSheetCallback {
	public final int kind;
	/**
	 * Cast to android.app.Dialog for kind 0 and to MainActivity for kinds other than 0 and 1, so
	 * target and kind must be passed as a matching pair.
	 */
	public final KeyEvent.Callback target;

	public BottomSheetListener(KeyEvent.Callback target, int kind) {
		this.kind = kind;
		this.target = target;
	}

	private void onSlideFinished(View view, float slideOffset) {
	}

	private void onSlideStarted(View view, float slideOffset) {
	}

	// Only the main activity's sheet reacts to sliding
	@Override
	public final void onSlide(View view, float slideOffset) {
		switch (kind) {
			case 0:
			case 1:
				break;
			default: {
				// A new slide overrides the scheduled hide and any search animation, so both stop
				// before the progress is applied.
				if (AppRegistry.mainHandler != null
						&& AppRegistry.hideRunnable != null) {
					AppRegistry.mainHandler.removeCallbacks(AppRegistry.hideRunnable);
				}
				AppRegistry.searchAnimating = false;
				if (AppRegistry.searchAnimator != null) {
					AppRegistry.searchAnimator.cancel();
					AppRegistry.searchAnimator = null;
				}
				((MainActivity)target).applySlideProgress(slideOffset);
			}
		}
	}

	@Override
	public final void onStateChanged(View view, int i) {
		switch (this.kind) {
			case 0:
				if (i == BottomSheetBehavior.STATE_HIDDEN) {
					((android.app.Dialog)this.target).cancel();
				}
				return;
			case 1:
				// The drag handle follows the sheet state through its own Material callback.
				return;
			default: {
				MainActivity activity = (MainActivity)target;
				if (AppRegistry.instance != null) {
					AppRegistry.instance.open = i == BottomSheetBehavior.STATE_EXPANDED;
				}
				// Every state except collapsed, including dragging and settling, hides the quick
				// panel at once.
				if (i != BottomSheetBehavior.STATE_COLLAPSED) {
					MainActivity.hideQuickPanelImmediately(activity);
				}

				if (i == BottomSheetBehavior.STATE_EXPANDED) {
					activity.applySlideProgress(1.0F);
					if (activity.dragTopView != null) {
						activity.dragTopView.setVisibility(View.INVISIBLE);
					}
				} else if (activity.dragTopView != null) {
					activity.dragTopView.setVisibility(View.VISIBLE);
				}

				// Collapsing the sheet also closes an open search
				if (i == BottomSheetBehavior.STATE_COLLAPSED) {
					activity.applySlideProgress(0.0F);
					if (AppRegistry.instance != null
							&& AppRegistry.instance.searchOpen) {
						// Only an open search is reset; a plain collapse leaves the list filter as
						// it is.
						AppRegistry.instance.searchOpen = false;
						if (AppRegistry.searchField != null) {
							AppRegistry.searchField.setText("");
							AppRegistry.searchField.clearFocus();
						}

						if (AppRegistry.searchClearButton != null) {
							AppRegistry.searchClearButton.setVisibility(View.GONE);
						}

						AppRegistry.setSearchVisible(true);
						if (AppRegistry.searchIcon != null) {
							AppRegistry.searchIcon.setRotationX(0.0F);
						}

						if (AppRegistry.searchListener != null) {
							AppRegistry.searchListener.applyFilter(null);
						}
					}
				}
			}
		}
	}
}
