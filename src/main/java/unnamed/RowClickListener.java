package unnamed;

import android.content.Intent;
import android.media.AudioManager;
import android.widget.Toast;

import zennotec.launcher.jarvis.MyApplication;
import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.diyfragments.IconPackActivity2;
import zennotec.launcher.jarvis.keyboard.JarvisKeyboardActivity;
import zennotec.launcher.jarvis.settings.SearchSoundSettingsActivity;

/**
 * Row actions, by mode. On the search and sound page: 0 opens the keyboard settings (and clears
 * the row's "new" badge), 1 turns the UI sound effects on or off, 2 refreshes the rows after a
 * search setting changed. On the icon pack page: 4 chooses the tapped pack.
 */
public final class RowClickListener implements Runnable, android.view.View.OnClickListener {
    public final Object target;
    public final int mode;
    public final String packageName;
    public final String label;

    public RowClickListener(SearchSoundSettingsActivity activity, int mode) {
        this(activity, null, null, mode);
    }

    public RowClickListener(Object target, String packageName, String label, int mode) {
        this.target = target;
        this.packageName = packageName;
        this.label = label;
        this.mode = mode;
    }

    /** A tap on the row runs its action. */
    @Override
    public final void onClick(android.view.View v) {
        run();
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                SearchSoundSettingsActivity activity = (SearchSoundSettingsActivity) target;
                activity.getSharedPreferences("jarvis_keyboard_prefs", android.content.Context.MODE_PRIVATE)
                        .edit().putBoolean("jarvis_keyboard_row_visited", true).apply();
                activity.startActivity(new Intent(activity, JarvisKeyboardActivity.class));
                activity.refreshRows();
                return;
            }
            case 1: {
                SearchSoundSettingsActivity activity = (SearchSoundSettingsActivity) target;
                boolean on = !MyApplication.getPrefs(activity).getBoolean(AppUtils.UI_SOUNDS_KEY, true);
                MyApplication.getPrefs(activity).edit().putBoolean(AppUtils.UI_SOUNDS_KEY, on).apply();
                if (on) {
                    ((AudioManager) activity.getSystemService(android.content.Context.AUDIO_SERVICE))
                            .playSoundEffect(AudioManager.FX_KEY_CLICK);
                }
                Toast.makeText(activity, on ? R.string.sound_effects_on : R.string.sound_effects_off,
                        Toast.LENGTH_SHORT).show();
                return;
            }
            case 2:
                ((SearchSoundSettingsActivity) target).refreshRows();
                return;
            default: {
                IconPackActivity2 activity = (IconPackActivity2) target;
                // The chosen pack becomes the launcher's icon source; "jarvis_pack" is the built-in one.
                MyApplication.getPrefs(activity).edit().putString(AppUtils.ICON_PACK_KEY, packageName).apply();
                // The chosen pack's radio is shown full, the others dimmed.
                for (java.util.Map.Entry<String, android.widget.ImageView> e : activity.rowViews.entrySet()) {
                    e.getValue().setAlpha(e.getKey().equals(packageName) ? 1f : 0.35f);
                }
                activity.reloadIcons();
                activity.applyChanges();
                Toast.makeText(activity, label, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
