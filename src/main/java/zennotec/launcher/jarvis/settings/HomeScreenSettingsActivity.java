/*
 * Builds the Home Screen settings page as three cards of rows (layout, icons and fonts, motion)
 * using the row helpers from SettingsListActivity. Action rows hand their taps to
 * SettingsActionRunnable with indices 0 to 5, and switch rows hand theirs to PrefToggleListener
 * with indices 0 to 2. buildRows keeps references to three rows, which refreshRows later updates:
 * the Manage Pages caption, the font caption and the immersive switch. getFontLabel turns the
 * stored "fontselected" preference into a readable name.
 */
package zennotec.launcher.jarvis.settings;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import zennotec.launcher.jarvis.MyApplication;
import zennotec.launcher.jarvis.R;

import unnamed.AppUtils;
import unnamed.KeyboardInfo;
import unnamed.SettingsActionRunnable;
import unnamed.PrefToggleListener;
import unnamed.SwitchChangeListener;
import unnamed.SettingsListActivity;
import unnamed.ViewFactory;
import unnamed.PowerSaver;

/**
 * Home Screen settings group: layout, icons and fonts, and motion rows.
 */
public class HomeScreenSettingsActivity extends SettingsListActivity {

    /** Read by the click handlers before they run (a class-load flag). */
    public static final int NONE = 0;

    /**
     * Assigned in buildRows and read in refreshRows; refreshRows checks fontsRow and immersiveRow
     * for null but uses managePagesRow directly.
     */
    public LinearLayout managePagesRow;
    public LinearLayout immersiveRow;
    public LinearLayout fontsRow;

    @Override
    public final String getHeaderTitle()   { return getString(R.string.sr_group_home_title); }

    @Override
    public final String getHeaderSubtitle() { return getString(R.string.sr_group_home_sub); }

    @Override
    public final void buildRows() {
        // — LAYOUT —
        addSectionHeader(getString(R.string.sr_section_layout));
        LinearLayout layout = addCard();

        managePagesRow = addActionRow(layout,
                getString(R.string.sr_manage_pages_title),
                getString(R.string.sr_manage_pages_sub),
                new SettingsActionRunnable(this, 0));
        // The "manage_pages" key is the same one refreshRows passes to KeyboardInfo.getCaption for
        // this row's caption.
        markNewTag(managePagesRow, "manage_pages");

        addActionRow(layout,
                getString(R.string.home_page_name),
                getString(R.string.sr_home_name_sub),
                new SettingsActionRunnable(this, 1));

        ViewFactory.styleCard(layout);

        // — ICONS & FONTS —
        addSectionHeader(getString(R.string.sr_section_icons_fonts));
        LinearLayout layout2 = addCard();

        addActionRow(layout2,
                getString(R.string.icon_packs),
                getString(R.string.sr_icon_packs_sub),
                new SettingsActionRunnable(this, 2));

        // The caption starts as the current font name and refreshRows sets it again, so it follows
        // changes made on the fonts page.
        fontsRow = addActionRow(layout2,
                getString(R.string.fonts_str),
                getFontLabel(),
                new SettingsActionRunnable(this, 3));

        ViewFactory.styleCard(layout2);

        // — MOTION —
        addSectionHeader(getString(R.string.sr_section_motion));
        LinearLayout layout4 = addCard();

        addActionRow(layout4,
                getString(R.string.home_page_animation),
                getString(R.string.sr_page_anim_sub),
                new SettingsActionRunnable(this, 4));

        addActionRow(layout4,
                getString(R.string.return_animations_title),
                getString(R.string.sr_return_anim_sub),
                new SettingsActionRunnable(this, 5));

        // Built unchecked and with no listener; refreshRows sets its real state, its crown and its
        // listener.
        immersiveRow = addSwitchRow(layout4,
                getString(R.string.immersive_mode_title),
                getString(R.string.immersive_mode_subtitle),
                false, null);

        addSwitchRow(layout4,
                getString(R.string.glow_mode_title),
                getString(R.string.glow_mode_subtitle),
                MyApplication.getPrefs(this).getBoolean("glow_mode_on", false),
                new PrefToggleListener(this, 0));

        // Touch pulse defaults to on when the preference has never been written, while glow mode
        // above defaults to off.
        addSwitchRow(layout4,
                getString(R.string.touch_pulse_title),
                getString(R.string.touch_pulse_subtitle),
                MyApplication.getPrefs(this).getBoolean("touch_pulse_on", true),
                new PrefToggleListener(this, 1));

        addSwitchRow(layout4,
                getString(R.string.power_saver_title),
                getString(R.string.power_saver_subtitle),
                PowerSaver.isEnabled(this),
                new PrefToggleListener(this, 2));

        ViewFactory.styleCard(layout4);
    }

    @Override
    public final void refreshRows() {
        // Refresh Manage Pages caption
        ViewFactory.setRowCaption(managePagesRow, KeyboardInfo.getCaption(this, "manage_pages"));

        // Refresh fonts caption
        if (fontsRow != null) {
            String label = getFontLabel();
            TextView cap = fontsRow.findViewById(R.id.ds_row_caption);
            if (cap != null) cap.setText(label);
        }

        // Sync the immersive switch without firing its listener. The crown
        // shows while the feature is locked.
        if (immersiveRow != null) {
            SwitchCompat sw = immersiveRow.findViewById(R.id.ds_row_switch);
            if (sw != null) {
                boolean available = AppUtils.isPremium(this);
                View crown = immersiveRow.findViewById(R.id.ds_row_crown);
                if (crown != null) {
                    crown.setVisibility(available ? View.GONE : View.VISIBLE);
                }
                // The listener is removed before setChecked so that syncing the switch does not
                // run the toggle handler, and it is put back afterwards.
                sw.setOnCheckedChangeListener(null);
                // The switch shows as on only when premium is active and the "immersive_mode"
                // preference is true.
                sw.setChecked(available
                        && AppUtils.isPremium(this)
                        && MyApplication.getPrefs(this).getBoolean("immersive_mode", false));
                sw.setOnCheckedChangeListener(new SwitchChangeListener(3, this));
            }
        }
    }

    /**
     * The font_0, font_1 and font_2 keys match in any case and map to the system font strings.
     * Other values are shown as a tidied file name; for example, "fonts/space_grotesk.ttf" becomes
     * "space_grotesk", then "space grotesk", then "Space Grotesk". Hyphens are kept, so
     * "my-font.ttf" shows as "My-font".
     */
    public final String getFontLabel() {
        String selected = MyApplication.getPrefs(this).getString("fontselected", "fonts/poppins.ttf");
        if (selected.equalsIgnoreCase("font_0")) return getString(R.string.fonts_system_default);
        if (selected.equalsIgnoreCase("font_1")) return getString(R.string.fonts_system_bold);
        if (selected.equalsIgnoreCase("font_2")) return getString(R.string.fonts_system_mono);
        // Empty values, font_3 to font_14 and ibm_medium.ttf fall back to
        // the default font.
        String path = selected.isEmpty()
                || selected.toLowerCase().matches("font_(1[0-4]|[3-9])")
                || selected.equalsIgnoreCase("ibm_medium.ttf") ? "fonts/poppins.ttf" : selected;
        // Pretty-print the basename: strip extension, underscores → spaces,
        // capitalise each word.
        int slash = path.lastIndexOf('/');
        String name = slash >= 0 ? path.substring(slash + 1) : path;
        int dot = name.lastIndexOf('.');
        if (dot > 0) name = name.substring(0, dot);
        name = name.replace('_', ' ').trim();
        StringBuilder pretty = new StringBuilder();
        for (String word : name.split(" ")) {
            if (word.isEmpty()) continue;
            if (pretty.length() > 0) pretty.append(' ');
            pretty.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        // The label is empty only when the base name holds nothing but underscores or spaces, and
        // the generic fonts subtitle is used then.
        return pretty.length() == 0 ? getString(R.string.sr_fonts_sub) : pretty.toString();
    }

}
