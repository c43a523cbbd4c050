package unnamed;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import zennotec.launcher.jarvis.LiveBackgroundActivity;
import zennotec.launcher.jarvis.livebg.JarvisBackgroundWallpaperService;
import zennotec.launcher.jarvis.livebg.MatrixRainCustomizer;

/**
 * Buttons of the live-background picker: 0 customises the matrix rain, 1 applies the selected
 * background, 2 goes back. Every background but the still one (0) and particle drift (2) needs
 * Prime: for a free user, apply opens the premium page instead. Apply stores the choice with the
 * live-background manager: in mode 1 when this app's wallpaper service already is the system
 * wallpaper (it then draws the choice), else in mode 0, where the home screen draws it behind its
 * pages. A live background that is not yet the system wallpaper is also offered to the system's
 * live-wallpaper chooser.
 */
public final class LiveBackgroundClickListener implements View.OnClickListener {
    public final LiveBackgroundActivity activity;
    public final int action;

    public LiveBackgroundClickListener(LiveBackgroundActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                MatrixRainCustomizer.show(activity);
                return;
            case 1: {
                int type = activity.selectedType;
                boolean premiumType = type != 0 && type != 2;
                if (premiumType && !AppUtils.isPremium(activity)) {
                    AppUtils.openPremiumPage(activity);
                    return;
                }
                if (!activity.hasPendingChange()) {
                    return;
                }
                boolean serviceActive = activity.isWallpaperServiceActive();
                EmojiInitTask.getInstance(activity).save(type,
                        LiveBackgroundActivity.isLiveType(type) && serviceActive ? 1 : 0);
                if (LiveBackgroundActivity.isLiveType(type) && !serviceActive) {
                    Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                    intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                            new ComponentName(activity, JarvisBackgroundWallpaperService.class));
                    try {
                        activity.startActivity(intent);
                    } catch (Exception ignored) {
                        // No live-wallpaper chooser on this device; the choice stays pending.
                    }
                }
                activity.activeType = type;
                activity.refreshCardStates();
                activity.updateActivePill();
                activity.updateApplyButton(activity.hasPendingChange());
                LocalBroadcastManager.getInstance(activity)
                        .sendBroadcast(new Intent("zennotec.launcher.jarvis.ACTION_LIVE_BG_CHANGED"));
                return;
            }
            default:
                activity.finish();
        }
    }
}
