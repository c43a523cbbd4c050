/*
 * Shows the first seven home-widget presets as checkable rows, with the current preset checked and
 * a crown on locked ones. The current widget comes from the saved preview preference when
 * LanguageSettings is enabled, and from AppUtils.getHomeWidget otherwise. Below the list, a comms
 * options card appears only while the comms preset is selected and premium is active. Both parts
 * are rebuilt in onCreate and again in every onStart, so changes made on other screens show up on
 * return.
 */
package zennotec.launcher.jarvis.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SwitchCompat;

import zennotec.launcher.jarvis.MyApplication;
import zennotec.launcher.jarvis.R;

import unnamed.AppUtils;
import unnamed.BaseActivity;
import unnamed.DispatchClickListener;
import unnamed.ViewHelpers;
import unnamed.ClickHandler;
import unnamed.SwitchChangeListener;
import unnamed.SwitchRowClickListener;
import unnamed.ViewFactory;
import unnamed.WidgetUpdater;
import unnamed.WidgetEntry;
import unnamed.LanguageSettings;
import unnamed.DelayedHook;

/**
 * Home page widget picker, with the comms widget's options shown below the
 * list while the comms preset is active.
 */
public class HomeWidgetsActivity extends BaseActivity {

    /** Read by the click handlers before they run (a class-load flag). */
    public static final int NONE = 0;

    public LinearLayout widgetsCard;
    public LinearLayout commsCard;
    public View commsSection;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_widgets);
        ViewHelpers.setTransparentSystemBars(this);

        View header = findViewById(R.id.home_widgets_header);
        ViewHelpers.applyPaddingFrom(header, findViewById(R.id.home_widgets_scroll));
        ViewHelpers.bindHeader(header,
                getString(R.string.home_page_widgets),
                getString(R.string.home_widgets_page_sub),
                new DelayedHook(29, this));

        widgetsCard = findViewById(R.id.home_widgets_card);
        commsCard = findViewById(R.id.home_widgets_comms_card);
        commsSection = findViewById(R.id.home_widgets_comms_section);

        populateWidgetList();
        refreshCommsSection();

        ViewHelpers.applyDefaultTypeface(findViewById(R.id.home_widgets_root));
    }

    @Override
    public final void onStart() {
        // On first launch this runs right after onCreate, so both parts are built twice;
        // removeAllViews in each builder keeps rows from doubling.
        super.onStart();
        populateWidgetList();
        refreshCommsSection();
    }

    public final void populateWidgetList() {
        widgetsCard.removeAllViews();

        String current;
        // The saved preview value, when present, takes priority; a null value falls back to the
        // widget actually in use.
        if (LanguageSettings.isEnabled(this)) {
            current = MyApplication.getPrefs(this)
                    .getString("home_widget_preview_saved", null);
            if (current == null) current = AppUtils.getHomeWidget(this);
        } else {
            current = AppUtils.getHomeWidget(this);
        }
        // presetOf reduces the stored widget value to a preset key, which is compared with each
        // entry's key below.
        String preset = WidgetUpdater.presetOf(current);

        WidgetEntry[] widgets = WidgetUpdater.WIDGETS;
        int i = 0;
        // Only the first seven entries of WIDGETS are listed, so the array must hold at least
        // seven.
        while (i < 7) {
            WidgetEntry w = widgets[i];
            LinearLayout row = ViewFactory.createRow(this,
                    0, getString(w.labelRes), null,
                    3);
            // Locked widgets show the crown.
            boolean locked = WidgetUpdater.isLocked(this, (String) w.key);
            View crown = row.findViewById(R.id.ds_row_crown);
            if (crown != null) crown.setVisibility(locked ? View.VISIBLE : View.GONE);
            ViewFactory.setRowChecked(row, ((String) w.key).equals(preset));
            // Row taps go to the shared dispatcher with code 18 and the WidgetEntry.
            row.setOnClickListener(new DispatchClickListener(this, 18, w));
            widgetsCard.addView(row);
            i++;
        }
        ViewFactory.styleCard(widgetsCard);
        ViewHelpers.applyDefaultTypeface(widgetsCard);
    }

    public final void refreshCommsSection() {
        String current;
        if (LanguageSettings.isEnabled(this)) {
            current = MyApplication.getPrefs(this)
                    .getString("home_widget_preview_saved", null);
            if (current == null) current = AppUtils.getHomeWidget(this);
        } else {
            current = AppUtils.getHomeWidget(this);
        }
        String preset = WidgetUpdater.presetOf(current);
        // The comms options show only while the comms preset is chosen and
        // the feature is unlocked.
        boolean show = "comms".equals(preset) && AppUtils.isPremium(this);
        commsSection.setVisibility(show ? View.VISIBLE : View.GONE);
        commsCard.setVisibility(show ? View.VISIBLE : View.GONE);
        // When hidden, the card keeps its earlier rows but stays invisible; it is refilled only
        // when shown.
        if (!show) return;
        commsCard.removeAllViews();
        View discreetRow = ViewFactory.createRow(this, 0,
                getString(R.string.comms_discreet_setting),
                getString(R.string.comms_discreet_summary),
                2);
        SwitchCompat sw = discreetRow.findViewById(R.id.ds_row_switch);
        // The discreet switch starts from the stored value, off by default, and its changes are
        // sent to the switch listener with code 4.
        sw.setChecked(MyApplication.getPrefs(this)
                .getBoolean("comms_discreet_mode", false));
        sw.setOnCheckedChangeListener(new SwitchChangeListener(4,this));
        // A tap anywhere on the row is handled by SwitchRowClickListener, which is given this
        // switch.
        discreetRow.setOnClickListener(new SwitchRowClickListener(sw,1));
        commsCard.addView(discreetRow);

        View unmuteRow = ViewFactory.createRow(this, 0,
                getString(R.string.comms_unmute_all),
                null,
                1);
        // The unmute-all row has no switch; its tap goes to ClickHandler with code 7.
        unmuteRow.setOnClickListener(new ClickHandler(7,this));
        commsCard.addView(unmuteRow);
        ViewFactory.styleCard(commsCard);
        ViewHelpers.applyDefaultTypeface(commsCard);
    }

}
