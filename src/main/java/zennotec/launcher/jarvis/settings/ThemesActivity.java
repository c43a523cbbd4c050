/*
 * Shows tone themes as a row of three tabs above a two-column grid of theme cards. onCreate builds
 * the tabs, opens the one matching the saved tone, and fills the grid through selectTab, which
 * onResume calls again. Non-premium users see free themes first with a badge, and locked themes
 * after them with a lock. A coach callout over the tabs appears on the first three visits, counted
 * in shared preferences.
 */
package zennotec.launcher.jarvis.settings;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import zennotec.launcher.jarvis.MyApplication;
import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.themes.tone.JarvisTone;
import zennotec.launcher.jarvis.themes.tone.JarvisTones;
import zennotec.launcher.jarvis.themes.tone.ToneThemeManager;
import zennotec.launcher.jarvis.themes.tone.ToneThemeTileView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActionClickListener;
import unnamed.AppUtils;
import unnamed.BaseActivity;
import unnamed.BitmapLoadTask;
import unnamed.ReactorTileListener;
import unnamed.UiTask;
import unnamed.ViewHelpers;

/**
 * Tone themes gallery: pick a mode tab (Night / Dawn / Day), then a theme.
 */
public class ThemesActivity extends BaseActivity {

    /** Tone mode values, indexed by tab position. */
    public static final int[] TABS = {0, 1, 2};

    /**
     * Index into TABS and into the label and blurb arrays, so it must stay between 0 and 2.
     */
    public int selectedTab;
    public LinearLayout tabContainer;
    public GridLayout themeGrid;
    public TextView blurb;
    public View coach;
    public View coachCaret;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_themes);
        ViewHelpers.setTransparentSystemBars(this);

        View header = findViewById(R.id.themes_header);
        ViewHelpers.applyPaddingFrom(header, findViewById(R.id.themes_scroll));
        ViewHelpers.bindHeader(header, getString(R.string.tone_themes_title),
                getString(R.string.tone_themes_subtitle), new UiTask(28, this));

        // These three views must be found before selectTab runs, since it writes to all of them.
        tabContainer = findViewById(R.id.tone_tabs);
        themeGrid = findViewById(R.id.theme_grid);
        blurb = findViewById(R.id.tone_blurb);

        // Open the tab matching the theme currently active.
        int current = AppUtils.getSavedTone(this);
        // A saved tone not found in TABS opens the first tab. TABS holds 0, 1 and 2 in order, so a
        // saved tone of 2 opens tab 2, Day.
        int idx = 0;
        for (int i = 0; i < TABS.length; i++) {
            if (TABS[i] == current) {
                idx = i;
                break;
            }
        }
        selectedTab = idx;

        // Label order must match TABS and the blurb order in selectTab.
        int[] tabLabels = {R.string.tone_night, R.string.tone_dawn, R.string.tone_day};
        for (int i = 0; i < tabLabels.length; i++) {
            TextView tab = new TextView(this);
            tab.setText(tabLabels[i]);
            tab.setBackgroundResource(R.drawable.ds_chip_bg);
            tab.setTextColor(getColor(R.color.ds_text_primary));
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.ds_text_body));
            tab.setTypeface(AppUtils.getTypeface(this));
            tab.setGravity(Gravity.CENTER);
            tab.setMaxLines(1);
            tab.setOnClickListener(new ReactorTileListener(i, 5, this));

            // Zero width with weight 1 gives the three tabs equal shares of the row, and the start
            // margin puts gaps only between tabs.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    0, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
            if (i > 0) lp.setMarginStart(getResources().getDimensionPixelSize(R.dimen.ds_space_sm));
            tabContainer.addView(tab, lp);
        }

        selectTab(selectedTab);
        ViewHelpers.applyDefaultTypeface(findViewById(R.id.themes_root));

        // Coach callout over the tone tabs, shown on the first three visits.
        String coachKey = "tone_tabs_coach_shown";
        // The count is raised before the callout shows, so each visit counts. Once it reaches 3
        // this block is skipped.
        int coachCount = MyApplication.getPrefs(this).getInt(coachKey, 0);
        if (coachCount < 3) {
            MyApplication.getPrefs(this).edit().putInt(coachKey, coachCount + 1).apply();
            coach = findViewById(R.id.tone_coach);
            coachCaret = findViewById(R.id.tone_coach_caret);
            ((TextView) findViewById(R.id.tone_coach_text))
                    .setTypeface(AppUtils.getTypeface(this));
            coach.setVisibility(View.VISIBLE);
            coach.setAlpha(0f);
            // The callout fades in over 220 ms after a 450 ms delay.
            coach.animate().alpha(1f).setStartDelay(450).setDuration(220).start();
            // Wraps around, so from tab 2 the next tab is (2 + 1) % 3 = 0. The task is posted to
            // tabContainer, so it runs after onCreate returns.
            int nextTab = (selectedTab + 1) % tabContainer.getChildCount();
            tabContainer.post(new BitmapLoadTask(nextTab, 7, this));
        }
    }

    /**
     * Marks the chosen tab and rebuilds the whole grid for that tab's tone. position must be 0 to
     * 2, since it indexes blurbs and TABS.
     */
    public final void selectTab(int position) {
        selectedTab = position;
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabContainer.getChildAt(i);
            boolean on = i == selectedTab;
            tab.setSelected(on);
            tab.setTextColor(getColor(on ? R.color.ds_text_primary : R.color.ds_text_secondary));
        }
        int[] blurbs = {R.string.tone_night_blurb, R.string.tone_dawn_blurb, R.string.tone_day_blurb};
        blurb.setText(blurbs[position]);

        List<JarvisTone> list = JarvisTones.byTone(TABS[position]);
        themeGrid.removeAllViews();

        // Premium status is read on each call, so a change is picked up the next time selectTab
        // runs, including from onResume.
        boolean showLocks = !AppUtils.isPremium(this);

        // Both passes keep the original order within the free group and the locked group.
        if (showLocks) {
            // Lead with the free themes of this tone, then the locked ones.
            List<JarvisTone> reordered = new ArrayList<>(list.size());
            for (JarvisTone t : list) {
                if (JarvisTones.isFree(t.id)) reordered.add(t);
            }
            for (JarvisTone t : list) {
                if (!JarvisTones.isFree(t.id)) reordered.add(t);
            }
            list = reordered;
        }

        themeGrid.setColumnCount(2);
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int margin = getResources().getDimensionPixelSize(R.dimen.ds_screen_margin);
        int cellSpace = getResources().getDimensionPixelSize(R.dimen.ds_space_xs);
        // Half the width inside the screen margins. For example, a 1080 px screen with 48 px
        // margins gives 492 px; with 8 px cell spacing each card is 476 px wide and takes 492 px
        // including margins, so two cards fill a row.
        int tileWidth = (screenWidth - margin * 2) / 2;

        LayoutInflater inflater = LayoutInflater.from(this);
        for (int position1 = 0; position1 < list.size(); position1++) {
            JarvisTone tone = list.get(position1);
            View card = inflater.inflate(R.layout.item_tone_theme, themeGrid, false);
            ToneThemeTileView tile = card.findViewById(R.id.theme_tile);
            TextView name = card.findViewById(R.id.theme_name);
            ImageView check = card.findViewById(R.id.theme_check);
            TextView freeBadge = card.findViewById(R.id.theme_free);
            ImageView lockBadge = card.findViewById(R.id.theme_lock);

            tile.setTheme(tone);
            name.setText(tone.name);
            name.setTypeface(AppUtils.getTypeface(this));
            freeBadge.setTypeface(AppUtils.getTypeface(this));

            boolean free = JarvisTones.isFree(tone.id);
            freeBadge.setVisibility((showLocks && free) ? View.VISIBLE : View.GONE);
            lockBadge.setVisibility((showLocks && !free) ? View.VISIBLE : View.GONE);

            // The check mark and the tile's checked state both come from ToneThemeManager, so at
            // most the themes it reports as active are marked.
            boolean active = ToneThemeManager.isActive(this, tone);
            tile.setChecked(active);
            check.setVisibility(active ? View.VISIBLE : View.GONE);

            // Each card's listener is built with its own tone.
            card.setOnClickListener(new ActionClickListener(this, 7, tone));

            GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
            lp.width = tileWidth - cellSpace * 2;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.setMargins(cellSpace, cellSpace, cellSpace, cellSpace);
            // Cards fill row by row: position 5 lands in row 2, column 1.
            lp.rowSpec = GridLayout.spec(position1 / 2);
            lp.columnSpec = GridLayout.spec(position1 % 2);
            themeGrid.addView(card, lp);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Re-evaluate locks and active state.
        if (themeGrid != null) selectTab(selectedTab);
    }
}
