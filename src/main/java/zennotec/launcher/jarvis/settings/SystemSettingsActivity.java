package zennotec.launcher.jarvis.settings;

import android.widget.LinearLayout;

import zennotec.launcher.jarvis.R;

import unnamed.AppUtils;
import unnamed.SettingsAction;
import unnamed.SettingsListActivity;
import unnamed.ViewFactory;

/**
 * System settings page: clock format, app language, restart, about, rate, reset, and the prime
 * app's store page.
 */
public class SystemSettingsActivity extends SettingsListActivity {
    /** Read by the reset handler before it runs (a class-load flag). */
    public static final int RESET_CODE = 0;

    public LinearLayout clockRow;

    /** One language of the language sheet: shown name, language code ("" = system) and whether it is in use. */
    public static class LanguageModel {
        public final String displayName;
        public final String code;
        public final boolean active;

        public LanguageModel(String displayName, String code, boolean active) {
            this.displayName = displayName;
            this.code = code;
            this.active = active;
        }
    }

    @Override
    public final String getHeaderTitle() {
        return getString(R.string.sr_group_system_title);
    }

    @Override
    public final String getHeaderSubtitle() {
        return getString(R.string.sr_group_system_sub);
    }

    @Override
    public final void buildRows() {
        LinearLayout general = addCard();
        clockRow = addActionRow(general, getString(R.string.sr_clock_format_title), null, new SettingsAction(this, 0));
        addActionRow(general, getString(R.string.language_str), getString(R.string.sr_language_sub),
                new SettingsRunnable(this, 1));
        ViewFactory.styleCard(general);

        LinearLayout launcher = addCard();
        addActionRow(launcher, getString(R.string.restart_launcher), getString(R.string.sr_restart_sub),
                new SettingsAction(this, 4));
        addActionRow(launcher, getString(R.string.sr_reset_title), getString(R.string.sr_reset_sub),
                new SettingsAction(this, 5));
        ViewFactory.styleCard(launcher);

        LinearLayout about = addCard();
        addActionRow(about, getString(R.string.sr_about_title), null, new SettingsAction(this, 2));
        addActionRow(about, getString(R.string.sr_rate_title), getString(R.string.sr_rate_sub), new SettingsAction(this, 3));
        addActionRow(about, getString(R.string.sr_prime_title), getString(R.string.sr_prime_sub), new SettingsAction(this, 6));
        ViewFactory.styleCard(about);
    }

    @Override
    public final void refreshRows() {
        ViewFactory.setRowCaption(clockRow, getString(AppUtils.is12HourFormat(this)
                ? R.string.sr_clock_12h : R.string.sr_clock_24h));
    }
}
