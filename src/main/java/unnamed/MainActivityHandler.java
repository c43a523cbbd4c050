package unnamed;

import androidx.lifecycle.Observer;
import androidx.work.WorkInfo;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.List;

import zennotec.launcher.jarvis.MainActivity;
import zennotec.launcher.jarvis.ui.onboarding.JarvisShowcaseOverlay;

import github.chenupt.dragtoplayout.DragTopLayout;

/**
 * MainActivity's callbacks, chosen by kind. 0: a drag across pages started or ended (page
 * swiping, the pull-down and the all-apps sheet are locked while it runs). 1 and 2: icon-sync
 * work updates, one-shot and periodic. 3: the quick panel's gate (it stays shut during
 * onboarding, the showcase, drags and while a sheet or the pull-down is open).
 */
public final class MainActivityHandler implements SwipeHandler.DragListener, Observer<List<WorkInfo>>,
        zennotec.launcher.jarvis.ui.quickpanel.EdgeQuickPanelLayout.Gate {
    public final MainActivity activity;
    public final int kind;

    public MainActivityHandler(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onDragStateChanged(boolean dragging) {
        if (MainActivity.viewPager != null) {
            MainActivity.viewPager.setUserInputEnabled(!dragging && !MainActivity.onboardingActive);
        }
        BottomSheetBehavior sheet = activity.bottomSheetBehavior;
        if (sheet != null) {
            sheet.setDraggable(!dragging);
        }
        if (dragging) {
            MainActivity.hideQuickPanelImmediately(activity);
            DragTopLayout top = HomeFragment.dragTopLayout;
            if (top != null) {
                top.setTouchMode(false);
            }
        } else {
            activity.updateDragLayoutEnabled();
        }
    }

    @Override
    public final void onChanged(List<WorkInfo> infos) {
        activity.updateIconSyncNotification(infos, kind == 2);
    }

    @Override
    public final boolean canOpen() {
        if (MainActivity.onboardingActive || JarvisShowcaseOverlay.isShowing(activity)) {
            return false;
        }
        SwipeHandler drag = activity.dragLayerController;
        if (drag != null && drag.dragging) {
            return false;
        }
        BottomSheetBehavior sheet = activity.bottomSheetBehavior;
        if (sheet != null && sheet.getState() != BottomSheetBehavior.STATE_COLLAPSED) {
            return false;
        }
        DragTopLayout top = HomeFragment.dragTopLayout;
        return top == null || top.getState() == DragTopLayout.PanelState.COLLAPSED;
    }
}
