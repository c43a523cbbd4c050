/*
 * Saves one boolean switch to the app's shared preferences, with the key chosen by mode: 0 for
 * showing new apps, 1 for recent app search, and any other value for web search suggestions.
 */
package unnamed;

import android.os.Handler;

import zennotec.launcher.jarvis.MyApplication;
import zennotec.launcher.jarvis.settings.SearchSoundSettingsActivity;

public final class SearchSoundPrefListener implements BooleanListener {
    public final int mode;
    public final SearchSoundSettingsActivity activity;

    public SearchSoundPrefListener(SearchSoundSettingsActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onChanged(boolean enabled) {
        SearchSoundSettingsActivity activity = this.activity;
        switch (mode) {
            case 0:
                {
                    MyApplication.getPrefs(activity).edit().putBoolean("show_new_apps", enabled).apply();
                    return;
                }
            case 1:
                {
                    MyApplication.getPrefs(activity).edit().putBoolean("recent_app_search_enabled", enabled).apply();
                    // After the recent-search flag is saved, RowClickListener mode 2 for the
                    // activity is posted to the current thread's looper and runs after one second.
                    new Handler().postDelayed(new RowClickListener(activity, 2), 1000L);
                    return;
                }
            default:
                {
                    MyApplication.getPrefs(activity).edit().putBoolean("web_search_suggestions_enabled", enabled).apply();
                    return;
                }
        }
    }
}
