/*
 * Shows a full-screen picker of installed launchable apps, where the user selects several packages
 * before confirming. onViewCreated builds the master list allApps from AppRegistry's cached index,
 * or from a live LauncherApps query across user profiles, and sorts it. refreshFilteredApps then
 * derives visibleItems by applying the search text and the category chosen in the filter bar, and
 * updateSectionIndex enables only the scrubber letters present in visibleItems. toggleChip keeps
 * selectedPackages, chipViews and the chip row in step: the row animates open on the first
 * selection and closed on the last. updateAddButton mirrors the selection count, and the search
 * watcher lives from onStart to onStop.
 */
package zennotec.launcher.jarvis.homepage;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.ui.customs.FastScrollStripView;

import java.util.Collections;

import unnamed.BaseSheet;
import unnamed.AppUtils;
import unnamed.AppCategories;
import unnamed.PermissionChecker;
import unnamed.AppEntry;
import unnamed.DispatchClickListener;
import unnamed.AppIcons;
import unnamed.LogMessages;
import unnamed.AppRegistry;
import unnamed.AssistantTask;
import unnamed.DispatchingTextWatcher;
import unnamed.SheetClickListener;
import unnamed.FilterListener;
import unnamed.HeightUpdateListener;
import unnamed.HeightAnimatorListener;
import unnamed.ItemCollector;
import unnamed.InputWatcher;
import unnamed.AppItem;
import unnamed.AppItemComparator;
import unnamed.PickerState;
import unnamed.AppRow;

public class AppPickerSheet extends BaseSheet {

    public PickerState pickerState;

    // All installed apps
    public final java.util.ArrayList<AppItem> allApps = new java.util.ArrayList<>();

    /**
     * Rows currently shown, rebuilt from allApps by refreshFilteredApps. updateSectionIndex reads
     * this list, so it must be rebuilt first.
     */
    public final java.util.ArrayList<AppRow> visibleItems = new java.util.ArrayList<>();

    // --- Adapter
    public AppPickerAdapter appAdapter;

    // --- Category filter bar
    public ItemCollector filterBar;

    // Selection — pinned package names, preserves insertion order
    public final java.util.LinkedHashSet<String> selectedPackages = new java.util.LinkedHashSet<>();

    /**
     * Compared with contains against each label after lowercasing it, so a query with uppercase
     * letters never matches. An empty query turns the text filter off.
     */
    public String searchQuery = "";

    // Watcher for the search EditText, released in onStop
    public InputWatcher searchWatcher;

    // --- Chip row (horizontal scroll of selected app pills)
    public View chipScroll;

    /**
     * Holds one chip per selected package, in selection order, inside chipScroll.
     */
    public LinearLayout chipContainer;

    // Maps package -> chip view so individual chips can be removed on toggle
    public final java.util.LinkedHashMap<String, View> chipViews = new java.util.LinkedHashMap<>();

    // --- CTA row
    public TextView addButton;

    public RecyclerView appRecycler;

    // --- Alphabet scrubber
    public FastScrollStripView scrubber;
    public TextView giantLetterView;

    // --- Theme colours cached in onViewCreated
    public int ctaFillColor;
    public int ctaOnColor;
    public int surfaceHiColor;
    public int borderStrongColor;
    public int textPrimaryColor;
    public int iconColor;
    public int textTertiaryColor;

    // --- Typeface cached once in onViewCreated
    public Typeface typeface;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.sheet_app_picker, container, false);
    }

    // Full-screen dialog style
    @Override
    public final Dialog onCreateDialog() {
        // The platform's black full-screen no-title theme makes the dialog cover the whole screen
        // without a title bar.
        Dialog dialog = new Dialog(requireContext(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    // ======================================================================
    // Lifecycle
    // ======================================================================

    @Override
    public final void onStart() {
        super.onStart();
        // Stretch dialog window to fill the screen
        Dialog dialog = sheetDialog;
        // The window is resized only when both the dialog and its window exist; otherwise the
        // resize is skipped.
        if (dialog != null && dialog.getWindow() != null)
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        View v = rootView;
        // Without a root view no watcher is created, and searchWatcher stays as it was.
        if (v == null) return;
        android.widget.EditText edit = v.findViewById(R.id.searchEdit);
        // Each onStart stores a new watcher built from the dialog, the search field and the list.
        // A second onStart without an onStop between them would overwrite the stored watcher
        // without releasing it.
        searchWatcher = PermissionChecker.createSearchWatcher(
                dialog, edit, appRecycler);
    }

    @Override
    public final void onStop() {
        InputWatcher.release(searchWatcher);
        // Cleared after release, so a later onStop does not pass the same watcher to release
        // again.
        searchWatcher = null;
        super.onStop();
    }

    // ======================================================================
    // Setup
    // ======================================================================

    @Override
    public final void onViewCreated(View v) {
        // The colours read below are cached once and reused by the CTA setup and by every chip
        // built in toggleChip.
        Context ctx = requireContext();

        // --- Cache theme colours ---
        ctaFillColor = ctx.getColor(R.color.ds_cta_fill);
        ctaOnColor = ctx.getColor(R.color.ds_cta_on);
        surfaceHiColor = ctx.getColor(R.color.ds_surface_hi);
        borderStrongColor = ctx.getColor(R.color.ds_border_strong);
        textPrimaryColor = ctx.getColor(R.color.ds_text_primary); // used for chip label
        iconColor = ctx.getColor(R.color.ds_icon); // used for chip remove icon
        textTertiaryColor = ctx.getColor(R.color.ds_text_tertiary);

        // --- Cache typeface and apply to all text views ---
        typeface = AppUtils.getTypeface(requireContext());
        // Covers only the views inflated so far; chips built later in toggleChip set the typeface
        // on their own label.
        applyTypeface(v, typeface);
        // Title — override with custom title from args if provided
        TextView titleTv = v.findViewById(R.id.pickerTitle);
        if (titleTv != null && arguments != null) {
            String t = arguments.getString("title", null);
            // A "title" argument replaces the layout's title only when it is present. A missing
            // key keeps the default text.
            if (t != null) titleTv.setText(t);
        }

        // Back button
        View back = v.findViewById(R.id.pickerBack);
        if (back != null) back.setOnClickListener(new SheetClickListener(this, 0));

        // --- App list ---
        appRecycler = v.findViewById(R.id.appRecycler);

        addButton = v.findViewById(R.id.btnAdd);

        // chipScroll must be assigned before setChipRowHeight(0) below, since that method writes
        // its layout params.
        chipScroll = v.findViewById(R.id.chipScroll);
        chipContainer = v.findViewById(R.id.chipContainer);

        scrubber = v.findViewById(R.id.scrubber);
        giantLetterView = v.findViewById(R.id.pickerGiantLetter);

        // Start hidden — slides in on first chip toggle
        setChipRowHeight(0);

        // --- CTA row ---
        {
            View btn = addButton;
            float d = requireResources().getDisplayMetrics().density;
            GradientDrawable bg = LogMessages.createDrawable(GradientDrawable.RECTANGLE);
            // A radius this large, 999 dp (e.g. 1998 px at density 2), is far beyond half the
            // button height, so both ends round fully into a pill.
            bg.setCornerRadius(999 * d); // full pill
            bg.setColor(ctaFillColor);
            btn.setBackground(bg);
        }

        // Search icon
        ImageView searchIcon = v.findViewById(R.id.searchIcon);
        // 0x99FFFFFF is white at alpha 0x99, roughly 60% opacity.
        if (searchIcon != null) searchIcon.setColorFilter(0x99FFFFFF);

        // --- App list ---
        appRecycler.setLayoutManager(new LinearLayoutManager(requireContext()));
        // The adapter exists before refreshFilteredApps runs below, so that call's
        // notifyDataSetChanged reaches it.
        appAdapter = new AppPickerAdapter(this);
        appRecycler.setAdapter(appAdapter);

        // Wire scrubber → recycler
        scrubber.recyclerView = appRecycler;
        // The scrubber and the category bar below each get their own FilterListener bound to this
        // sheet.
        scrubber.sectionCallback = new FilterListener(this);
        scrubber.secondaryCallback = null;
        scrubber.setGiantLetterView(giantLetterView);

        // --- Load installed apps ---
        allApps.clear();
        // allApps is cleared first, so running onViewCreated again on the same instance does not
        // append duplicates. seen removes duplicate packages within this pass.
        java.util.HashSet<String> seen = new java.util.HashSet<>();

        // Try the pre-indexed app list first
        java.util.ArrayList<AppEntry> cachedApps = AppRegistry.installedApps;
        if (cachedApps != null && !cachedApps.isEmpty()) {
            // Iterates over a copy, so changes to the shared AppRegistry list during the loop
            // cannot disturb it. The first entry for each package wins, and a blank label falls
            // back to the package name. This path does not consult AppUtils.getHiddenApps.
            for (AppEntry entry : new java.util.ArrayList<>(cachedApps)) {
                String pkg = entry.packageName;
                if (pkg != null && seen.add(pkg)) {
                    String appLabel = entry.label;
                    if (appLabel == null || appLabel.isEmpty()) appLabel = pkg;
                    allApps.add(new AppItem(pkg, appLabel));
                }
            }
        } else {
            // Live query fallback: enumerate launchable activities of every user profile
            Context appCtx = requireContext();
            // Any exception ends loading silently and keeps whatever apps were already added,
            // possibly none.
            try {
                android.content.pm.LauncherApps launcherApps =
                        (android.content.pm.LauncherApps) appCtx.getSystemService(Context.LAUNCHER_APPS_SERVICE);
                android.os.UserManager um =
                        (android.os.UserManager) appCtx.getSystemService(Context.USER_SERVICE);
                if (launcherApps != null && um != null) {
                    // Packages to hide from the picker
                    java.util.ArrayList<String> hiddenPkgs = AppUtils.getHiddenApps(appCtx);
                    // Each profile, such as a personal and a work profile, is queried. A package
                    // launchable in both appears once, with the label from the profile enumerated
                    // first.
                    for (android.os.UserHandle profile : um.getUserProfiles()) {
                        java.util.List<android.content.pm.LauncherActivityInfo> activities =
                                launcherApps.getActivityList(null, profile);
                        if (activities == null) continue;
                        for (android.content.pm.LauncherActivityInfo info : activities) {
                            String pkg = info.getComponentName().getPackageName();
                            // Hidden packages are skipped before the duplicate check, so they
                            // never enter allApps.
                            if (pkg == null || hiddenPkgs.contains(pkg)) continue;
                            if (seen.add(pkg)) {
                                String appLabel = info.getLabel().toString();
                                if (appLabel == null || appLabel.isEmpty()) appLabel = pkg;
                                allApps.add(new AppItem(pkg, appLabel));
                            }
                        }
                    }
                }
            } catch (Exception ignored) {
            }
        }
        // Sorting happens before filtering, so visibleItems keeps the sorted order. The section
        // index is then built from the filtered rows, and the button shows the current selection
        // count.
        Collections.sort(allApps, new AppItemComparator(1));
        // filterBar is still null on this first pass, so only the search text filter applies here.
        refreshFilteredApps();
        updateSectionIndex();
        updateAddButton();

        // --- Category filter bar ---
        {
            android.view.View pickerFilterScroll = v.findViewById(R.id.pickerFilterScroll);
            android.widget.LinearLayout pickerFilterRow = v.findViewById(R.id.pickerFilterRow);
            // The bar is built only when both views exist and at least one app loaded. Otherwise
            // filterBar stays null and refreshFilteredApps skips the category check.
            if (pickerFilterScroll != null && pickerFilterRow != null && !allApps.isEmpty()) {
                Context fCtx = requireContext();
                filterBar = new ItemCollector(
                        fCtx, pickerFilterScroll, pickerFilterRow,
                        new FilterListener(this));
                java.util.ArrayList<String> labels =
                        new java.util.ArrayList<>(allApps.size());
                // The bar gets one entry per app, the package name, in sorted order.
                for (AppItem a : allApps) labels.add(a.packageName);
                filterBar.setItems(labels);
            }
        }

        // --- Search filtering ---
        ((TextView) v.findViewById(R.id.searchEdit)).addTextChangedListener(new DispatchingTextWatcher(1, this));

        // --- Confirm selection ---
        addButton.setOnClickListener(new SheetClickListener(this, 1));
    }

    // ======================================================================
    // List filtering
    // Rebuilds visibleItems from allApps using the search query and the
    // category filter.
    // ======================================================================

    public final void refreshFilteredApps() {
        // A row passes only if its lowercased label contains searchQuery and, when a category is
        // selected, its package maps to exactly that category in AppCategories.byPackage. A
        // package with no category entry is dropped once any category is selected. For example,
        // the query "ma" with no category keeps both "Maps" and "Gmail".
        visibleItems.clear();
        for (AppItem a : allApps) {
            // Text search
            if (!searchQuery.isEmpty()
                    && !(a.label).toLowerCase().contains(searchQuery))
                continue;

            // Category chip filter
            boolean filterMatch = true;
            if (filterBar != null) {
                String pkg = a.packageName;
                String req = (String) filterBar.selectedCategory;
                // A null selectedCategory means no category is chosen, so filterMatch stays true.
                if (req != null) {
                    java.util.Map<String, String> cm = AppCategories.byPackage;
                    String cat = pkg == null ? null : (String) AppCategories.byPackage.get(pkg);
                    filterMatch = req.equals(cat);
                }
            }
            if (!filterMatch) continue;

            visibleItems.add(new AppRow(a));
        }
        // The adapter is null only before onViewCreated creates it. This method does not rebuild
        // the scrubber letters, so callers must also call updateSectionIndex.
        if (appAdapter != null) appAdapter.notifyDataSetChanged();
    }

    // ======================================================================
    // Chip row
    // ======================================================================

    /**
     * Sets the height of the chip row. The row sits at height 0 until the
     * first chip is added.
     */
    public final void setChipRowHeight(int px) {
        // chipScroll must already have layout params. Setting them back makes the view lay out
        // again at the fixed height px, whatever its content.
        ViewGroup.LayoutParams lp = chipScroll.getLayoutParams();
        lp.height = px;
        chipScroll.setLayoutParams(lp);
    }

    public final void toggleChip(final String pkg) {
        // Captured before the set changes, so the add path can tell whether this chip is the one
        // that opens the row.
        boolean selectionWasEmpty = selectedPackages.isEmpty();

        // A package already selected is removed, otherwise it is added. Calling this twice with
        // the same package returns the selection to where it started.
        if (selectedPackages.contains(pkg)) {
            selectedPackages.remove(pkg);
            boolean nowEmpty = selectedPackages.isEmpty();
            View chip = chipViews.remove(pkg);
            // If no chip view is recorded, the selection still changes but nothing animates.
            if (chip != null) {
                if (nowEmpty) {
                    // Last chip removed — collapse the whole row
                    ValueAnimator collapse = ValueAnimator.ofInt(chipScroll.getHeight(), 0);
                    // Collapses from the row's current on-screen height to 0, e.g. 80 px to 0,
                    // over 150 ms. The listeners built with code 1 receive each update and the
                    // end.
                    collapse.setDuration(150);
                    collapse.setInterpolator(new AccelerateDecelerateInterpolator());
                    collapse.addUpdateListener(new HeightUpdateListener(this, 1));
                    collapse.addListener(new HeightAnimatorListener(this, 1));
                    collapse.start();
                } else {
                    // Others remain — just fade out the individual chip
                    chip.animate().alpha(0f).setDuration(100).withEndAction(new AssistantTask(this, 4, chip)).start();
                }
            }
        } else {
            selectedPackages.add(pkg);
            Context ctx = requireContext();
            final float d = requireResources().getDisplayMetrics().density;

            // Build chip
            LinearLayout chip = new LinearLayout(ctx);
            chip.setOrientation(LinearLayout.HORIZONTAL);
            chip.setGravity(Gravity.CENTER_VERTICAL);
            GradientDrawable pill = LogMessages.createDrawable(GradientDrawable.RECTANGLE);
            // Same pill shape as the CTA. The stroke is one dp in whole pixels but never below 1
            // px: at density 0.75, (int) 0.75 is 0, which is raised to 1.
            pill.setCornerRadius(999 * d);
            pill.setColor(surfaceHiColor);
            pill.setStroke(Math.max(1, (int) d),
                    borderStrongColor);
            chip.setBackground(pill);
            // At density 2 this gives 16 px horizontal and 10 px vertical padding, a 16 px gap
            // after each chip, a 32 px icon, 12 px label margins and a 24 px close icon.
            int hPad = (int) (8 * d), vPad = (int) (5 * d);
            chip.setPadding(hPad, vPad, hPad, vPad);
            LinearLayout.LayoutParams clp =
                    new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
            clp.setMargins(0, 0, hPad, 0);
            chip.setLayoutParams(clp);

            // App icon
            ImageView chipIcon = new ImageView(ctx);
            int co = (int) (16 * d);
            LinearLayout.LayoutParams iCLp = new LinearLayout.LayoutParams(co, co);
            chipIcon.setLayoutParams(iCLp);
            // The icon here and the label below are looked up by package through AppIcons with the
            // application context, not the sheet's.
            AppIcons.loadIcon(ctx.getApplicationContext(), pkg, chipIcon);
            chip.addView(chipIcon);

            // Label
            TextView label = new TextView(ctx);
            label.setText(
                    AppIcons.getLabel(ctx.getApplicationContext(), pkg));
            label.setTextColor(textPrimaryColor);
            label.setTypeface(typeface);
            // setTextSize with a bare number uses scaled sp units, so the label follows the system
            // font scale.
            label.setTextSize(13);
            label.setMaxLines(1);
            LinearLayout.LayoutParams lLp =
                    new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
            int lM = (int) (6 * d);
            lLp.setMargins(lM, 0, lM, 0);
            label.setLayoutParams(lLp);
            chip.addView(label);

            // Remove X icon
            ImageView rem = new ImageView(ctx);
            int ro = (int) (12 * d);
            LinearLayout.LayoutParams rLp = new LinearLayout.LayoutParams(ro, ro);
            rem.setLayoutParams(rLp);
            rem.setImageResource(R.drawable.ic_baseline_close_24);
            rem.setColorFilter(iconColor);
            chip.addView(rem);

            // Tapping anywhere on the chip dispatches code 4 with this package. The chip is stored
            // under the same key that the remove path takes out of chipViews.
            chip.setOnClickListener(new DispatchClickListener(this, 4, pkg));
            chipViews.put(pkg, chip);
            chipContainer.addView(chip);

            // Expand row — measure target height then animate from 0
            if (selectionWasEmpty) {
                // The row sits at height 0, so its natural height is found by measuring at the
                // exact screen width with unbounded height. For example, a row measuring 80 px
                // animates from 0 to 80 over 200 ms.
                chipScroll.setVisibility(View.VISIBLE);
                int widthPx = requireResources().getDisplayMetrics().widthPixels;
                chipScroll.measure(
                        View.MeasureSpec.makeMeasureSpec(widthPx, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                int targetH = chipScroll.getMeasuredHeight();

                ValueAnimator expand = ValueAnimator.ofInt(0, targetH);
                expand.setDuration(200);
                expand.setInterpolator(new AccelerateDecelerateInterpolator());
                expand.addUpdateListener(new HeightUpdateListener(this, 0));
                expand.addListener(new HeightAnimatorListener(this, 0));
                expand.start();
            } else {
                // Row already open — just fade in the new chip
                chip.setAlpha(0f);
                // Since its alpha was just set to 0, the new chip does not flash at full opacity
                // before its 150 ms fade-in.
                chip.animate().alpha(1f).setDuration(150).start();
            }
        }

        // Every row is rebound after any toggle, and the button's text and enabled state follow
        // the new count.
        appAdapter.notifyDataSetChanged();
        updateAddButton();
    }

    // ======================================================================
    // Add button
    // ======================================================================

    public final void updateAddButton() {
        // For example, two selections show the prefix string followed by "2", at full opacity and
        // enabled. Zero shows "0" at 40% opacity and disabled. The text colour stays the same
        // either way.
        int n = selectedPackages.size();
        addButton.setText(getString(R.string.add_count_prefix) + n);
        boolean on = n > 0;
        addButton.setTextColor(ctaOnColor);
        addButton.setAlpha(on ? 1f : 0.4f);
        addButton.setEnabled(on);
    }

    // ======================================================================
    // Alphabet scrubber
    // Rebuilt after any visibility/search filter change so only letters with
    // visible entries are enabled.
    // ======================================================================

    /**
     * Section letter for any string — maps first char to A-Z, else '#'.
     */
    public static String sectionLetter(String item) {
        // Null or empty strings map to "#". Only ASCII A–Z become letters: "maps" gives "M",
        // "9gag" gives "#", and a first letter of "É" gives "#".
        if (item == null || item.isEmpty()) return "#";
        char letter = Character.toUpperCase(item.charAt(0));
        return (letter < 'A' || letter > 'Z') ? "#" : String.valueOf(letter);
    }

    /**
     * Rebuild the scrubber state after any visibility change.
     */
    public final void updateSectionIndex() {
        // Returns early until onViewCreated assigns the scrubber. Letters come from visibleItems,
        // so calling this before refreshFilteredApps shows a stale set. Rows with a null app are
        // skipped, and duplicate letters collapse in the set.
        if (scrubber == null) return;
        java.util.HashSet<String> letters =
                new java.util.HashSet<>();
        for (AppRow row : visibleItems) {
            if (row.app != null) letters.add(sectionLetter(row.app.label));
        }
        scrubber.setAvailableLetters(letters);
    }

    // ======================================================================
    // Typeface — applied to every TextView in the tree
    // ======================================================================

    public static void applyTypeface(View v, Typeface tf) {
        // A TextView is never a ViewGroup, so at most one branch applies. Subclasses such as
        // Button and EditText are styled too, and nested groups are walked depth-first.
        if (v instanceof TextView) ((TextView) v).setTypeface(tf);
        else if (v instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) v;
            for (int i = 0; i < vg.getChildCount(); i++) applyTypeface(vg.getChildAt(i), tf);
        }
    }

    // ======================================================================
    // Holders
    // ======================================================================

    /** ViewHolder — one installed app row. */
    public static class AppHolder extends RecyclerView.ViewHolder {
        /**
         * Each field is looked up once per holder. An id missing from the row layout leaves that
         * field null.
         */
        final ImageView icon;
        final TextView label;
        final ImageView check;

        public AppHolder(View iv) {
            super(iv);
            icon = iv.findViewById(R.id.rowIcon);
            label = iv.findViewById(R.id.rowLabel);
            check = iv.findViewById(R.id.rowCheck);
        }
    }
}
