package unnamed;

import android.content.Intent;
import android.app.Activity;
import android.net.Uri;

import androidx.activity.result.ActivityResult;

import androidx.activity.result.ActivityResultCallback;

import zennotec.launcher.jarvis.MyApplication;
import zennotec.launcher.jarvis.settings.ReactorActivity;

/**
 * Callbacks of the reactor screen, by mode: sliders 0 pulse size (%), 1 pulse speed (seconds,
 * stored in ms), 2 pulse count, 5 hero size (%); 3 the monogram prompt's confirm; 4 the image
 * picked from the gallery.
 */
public final class ReactorCallback implements ViewFactory.SliderListener, ActivityResultCallback<ActivityResult>, Runnable {
    public final ReactorActivity activity;
    public final int mode;

    public ReactorCallback(ReactorActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onSliderChanged(int value) {
        switch (mode) {
            case 0:
                MyApplication.getPrefs(activity).edit().putInt("pulse_size", value).apply();
                activity.refreshPulse();
                return;
            case 1:
                MyApplication.getPrefs(activity).edit().putInt("pulse_duration", value * 1000).apply();
                activity.refreshPulse();
                return;
            case 2:
                MyApplication.getPrefs(activity).edit().putInt("pulse_count", value).apply();
                activity.refreshPulse();
                return;
            default:
                MyApplication.getPrefs(activity).edit().putInt(AppUtils.HERO_SIZE_KEY, value).apply();
                activity.updateHeroSize();
                HomeFragment.updateCenterIcon(activity, value, true);
        }
    }

    /** The monogram prompt was confirmed: core 7 is previewed on the home screen. */
    @Override
    public final void run() {
        activity.applyPreview("TAG_JARVIS_LIVE///CORE_7", activity.iconUri);
    }

    /**
     * A gallery image was picked (nothing when the picker was cancelled): it becomes the centre
     * icon and replaces any live core chosen for preview.
     */
    @Override
    public final void onActivityResult(ActivityResult result) {
        Uri uri = result.getResultCode() == Activity.RESULT_OK && result.getData() != null ? result.getData().getData() : null;
        if (uri == null) return;
        try {
            activity.getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } catch (RuntimeException ignored) {
            // Not every provider grants lasting access; the image is still used for this session.
        }
        MyApplication.getPrefs(activity).edit().remove("reactor_preview_candidate").apply();
        AppUtils.applyJarvisIcon(activity, "TAG_JARVIS_GALLERY", uri.toString());
        activity.iconUri = AppUtils.getCenterIconPath(activity);
        activity.populateStyles();
        activity.updateHeroSize();
        HomeFragment.updateCenterIcon(activity, AppUtils.getHeroSizePercent(activity), false);
    }
}
