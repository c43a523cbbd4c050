package unnamed;

import android.view.View;

import zennotec.launcher.jarvis.MyApplication;
import zennotec.launcher.jarvis.settings.AnimationsActivity;
import zennotec.launcher.jarvis.settings.ReactorActivity;
import zennotec.launcher.jarvis.settings.ThemesActivity;

/**
 * Tap on one item of a row of choices, by mode: 0 a return animation (AnimationsActivity), 3 a
 * base reactor image (ReactorActivity), 5 a tone tab (ThemesActivity).
 */
public final class ReactorTileListener implements View.OnClickListener {
    public final int index;
    public final int mode;
    public final Object target;

    public ReactorTileListener(int index, int mode, Object target) {
        this.index = index;
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: {
                AnimationsActivity activity = (AnimationsActivity) target;
                MyApplication.getPrefs(activity).edit().putInt("which_return_anim", index).apply();
                activity.populateReturnAnimations();
                return;
            }
            case 3: {
                ReactorActivity activity = (ReactorActivity) target;
                // Base image n is stored as "TAG_JARVIS_APP///JARVIS_n"; it replaces any live core.
                String uri = "TAG_JARVIS_APP///JARVIS_" + index;
                MyApplication.getPrefs(activity).edit().remove("reactor_preview_candidate").apply();
                AppUtils.applyJarvisIcon(activity, "TAG_JARVIS_APP", "JARVIS_" + index);
                activity.iconUri = uri;
                activity.populateStyles();
                activity.updateHeroSize();
                HomeFragment.updateCenterIcon(activity, AppUtils.getHeroSizePercent(activity), false);
                return;
            }
            default:
                ((ThemesActivity) target).selectTab(index);
        }
    }
}
