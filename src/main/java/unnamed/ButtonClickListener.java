package unnamed;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.homepage.JarvisHomeFragment;

/**
 * Small click actions, chosen by kind. Without a target: 0 closes the rate dialog ("later"),
 * 1 opens or closes the all-apps sheet from the home drag handle. With a grid page as target:
 * 0 edit mode, 1 add (the plus button), 2 the page-name pill.
 */
public final class ButtonClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public ButtonClickListener(int kind) {
        this(null, kind);
    }

    public ButtonClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        if (target instanceof JarvisHomeFragment) {
            JarvisHomeFragment page = (JarvisHomeFragment) target;
            if (!page.isAdded()) return;
            switch (kind) {
                case 0:
                    // Edit arms edit mode (the tiles wiggle and are dragged inside the page), or leaves it.
                    if (page.dragSessionArmed) {
                        page.exitEditMode();
                    } else {
                        page.dragSessionArmed = true;
                        page.postEditModeRefresh();
                    }
                    return;
                case 1: {
                    // Plus opens the page's menu (add apps, widget, folder) below the button.
                    int[] at = new int[2];
                    view.getLocationOnScreen(at);
                    page.showHomeMenu(0, 0, at[0], at[1] + view.getHeight());
                    return;
                }
                default: {
                    // The pill renames the page.
                    MonogramDialogBuilder dialog = new MonogramDialogBuilder(page.requireContext());
                    dialog.title = page.getString(R.string.rename_str);
                    dialog.hint = page.pageNamePill != null ? String.valueOf(page.pageNamePill.getText()) : null;
                    dialog.maxLength = 20;
                    dialog.positiveText = page.getString(R.string.save_str);
                    dialog.completionListener = new MultiRoleCallback(page, 12, SettingsStore.getInstance(page.requireContext()));
                    dialog.show();
                    return;
                }
            }
        }
        switch (kind) {
            case 0:
                if (AppUtils.rateDialog != null) {
                    AppUtils.rateDialog.dismiss();
                }
                return;
            default: {
                BottomSheetBehavior sheet = IconSourceResolver.sheet;
                if (sheet != null) {
                    sheet.setState(sheet.getState() == BottomSheetBehavior.STATE_EXPANDED
                            ? BottomSheetBehavior.STATE_COLLAPSED : BottomSheetBehavior.STATE_EXPANDED);
                }
                return;
            }
        }
    }
}
