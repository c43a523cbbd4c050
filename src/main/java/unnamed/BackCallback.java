package unnamed;

import android.app.Activity;

import androidx.activity.OnBackPressedCallback;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import zennotec.launcher.jarvis.MainActivity;
import zennotec.launcher.jarvis.dialer.HeroDialerView;
import zennotec.launcher.jarvis.themes.tone.ThemePreviewController;
import zennotec.launcher.jarvis.ui.quickpanel.EdgeQuickPanelLayout;

import github.chenupt.dragtoplayout.DragTopLayout;

/**
 * Back handling of the launcher's screens, chosen by kind. Kind 4 is the home screen: Back reverts
 * a tone preview, else closes the topmost open layer (quick panel, all-apps sheet, pull-down panel,
 * dialer) or returns to the start page, and never leaves the launcher. Other kinds finish their
 * activity.
 */
public final class BackCallback extends OnBackPressedCallback {
    public final Activity activity;
    public final int kind;

    public BackCallback(Activity activity, int kind) {
        super(true);
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void handleOnBackPressed() {
        if (kind != 4) {
            activity.finish();
            return;
        }
        MainActivity main = (MainActivity) activity;
        if (ThemePreviewController.handleBack(main,
                main.findViewById(zennotec.launcher.jarvis.R.id.theme_preview_container))) {
            return;
        }
        EdgeQuickPanelLayout panel = main.quickPanel;
        if (panel != null && panel.open) {
            panel.close();
            return;
        }
        BottomSheetBehavior sheet = main.bottomSheetBehavior;
        if (sheet != null && sheet.getState() != BottomSheetBehavior.STATE_COLLAPSED) {
            sheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
            return;
        }
        DragTopLayout top = HomeFragment.dragTopLayout;
        if (top != null && top.getState() != DragTopLayout.PanelState.COLLAPSED) {
            top.closeTopView(true);
            return;
        }
        HeroDialerView hero = HeroDialerView.instance == null ? null : (HeroDialerView) HeroDialerView.instance.get();
        if (hero != null && hero.collapse()) {
            return;
        }
        main.goToHomePage(true);
    }
}
