/*
 * Settings list for search, keyboard and sound options, built on SettingsListActivity: buildRows
 * adds one card with two action rows and three preference switches, then divides them. refreshRows
 * updates the keyboard row's new-tag badge and caption from the jarvis_keyboard_prefs file, and
 * relies on buildRows having stored that row first.
 */
package zennotec.launcher.jarvis.settings;

import android.widget.LinearLayout;
import android.widget.TextView;

import zennotec.launcher.jarvis.MyApplication;
import zennotec.launcher.jarvis.R;

import java.util.Locale;

import unnamed.KeyboardInfo;
import unnamed.KeyboardLayoutInfo;
import unnamed.KeyboardMaps;
import unnamed.RowClickListener;
import unnamed.SearchSoundPrefListener;
import unnamed.SettingsListActivity;
import unnamed.TextJoiner;
import unnamed.ViewFactory;

public class SearchSoundSettingsActivity extends SettingsListActivity {

    /**
     * The keyboard row, kept so refreshRows can update its badge and caption. It is null
     * until buildRows runs.
     */
    public LinearLayout listLayout;


    @Override
    public final String getHeaderTitle() {
        return getString(R.string.sr_group_search_title);
    }

    @Override
    public final String getHeaderSubtitle() {
        return getString(R.string.sr_group_search_sub);
    }

    @Override
    public final void buildRows() {
        // All five rows go into one card so addDividers can separate them. Only the keyboard row
        // is kept, because refreshRows changes it later.
        LinearLayout list = addCard();
        listLayout = addActionRow(
                list,
                getString(R.string.keyboard_row_title),
                getString(R.string.keyboard_row_sub),
                new RowClickListener(this,0));

        // Stored defaults: new apps off, recent searches on and autocorrect suggestions on. Each
        // switch's listener gets its own index.
        addSwitchRow(list,
                getString(R.string.show_new_apps),
                getString(R.string.sr_new_apps_sub),
                MyApplication.getPrefs(this).getBoolean("show_new_apps", false),
                new SearchSoundPrefListener(this,0));

        addSwitchRow(
                list,
                getString(R.string.show_recent_searched_apps),
                getString(R.string.sr_recent_search_sub),
                MyApplication.getPrefs(this).getBoolean("recent_app_search_enabled", true),
                new SearchSoundPrefListener(this,1));

        addSwitchRow(
                list,
                getString(R.string.show_auto_correct_suggestions),
                getString(R.string.sr_autocorrect_sub),
                MyApplication.getPrefs(this).getBoolean("web_search_suggestions_enabled", true),
                new SearchSoundPrefListener(this,2));

        addActionRow(list,getString(R.string.utilities_sound_effect),
                getString(R.string.sr_sound_sub),
                new RowClickListener(this,1));

        ViewFactory.addDividers(list);
    }

    @Override
    public final void refreshRows() {
        // The new tag stays visible until jarvis_keyboard_row_visited is set to true.
        ViewFactory.setNewTagVisible(listLayout,!getSharedPreferences("jarvis_keyboard_prefs", MODE_PRIVATE)
                .getBoolean("jarvis_keyboard_row_visited", false));
        String summary;
        if (getSharedPreferences("jarvis_keyboard_prefs", MODE_PRIVATE)
                .getBoolean("jarvis_keyboard_enabled", false)) {
            // Language code, followed by the layout name when one is known
            summary = KeyboardInfo.getActiveLanguage(this).code.toUpperCase(Locale.ROOT);
            KeyboardLayoutInfo layout = KeyboardInfo.getActiveLayout(this);
            String layoutName = null;
            if (layout != null) {
                String layoutId = layout.id;
                if (layoutId != null) {
                    layoutName = (String) KeyboardMaps.layoutNames.get(layoutId);
                }
            }
            if (layoutName != null) {
                summary = TextJoiner.join(summary, " \u00b7 ", layoutName);
            }
        } else {
            // While the keyboard is disabled, the caption goes back to the row's default subtitle.
            summary = getString(R.string.keyboard_row_sub);
        }
        TextView caption = listLayout.findViewById(R.id.ds_row_caption);
        if (caption != null) caption.setText(summary);
    }

}
