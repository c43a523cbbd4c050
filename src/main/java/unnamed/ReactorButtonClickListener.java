package unnamed;

import android.content.Intent;
import android.view.View;

import zennotec.launcher.jarvis.MyApplication;
import zennotec.launcher.jarvis.settings.ReactorActivity;

/** Buttons of the reactor screen: mode 0 "preview on home", 1 "pick an image from the gallery". */
public final class ReactorButtonClickListener implements View.OnClickListener {
    public final ReactorActivity activity;
    public final int mode;

    public ReactorButtonClickListener(ReactorActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onClick(View v) {
        if (mode == 1) {
            Intent pick = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            pick.addCategory(Intent.CATEGORY_OPENABLE);
            pick.setType("image/*");
            activity.resultLauncher.launch(pick);
            return;
        }
        // Previews the chosen live core, or the stored centre icon (core, base image or picture) when none is chosen.
        String candidate = MyApplication.getPrefs(activity).getString("reactor_preview_candidate", null);
        if (candidate == null) {
            candidate = AppUtils.getCenterIconPath(activity);
        }
        activity.applyPreview(candidate, activity.iconUri);
    }
}
