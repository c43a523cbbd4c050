/*
 * Edits one app's icon, identified by intent extras; the screen closes at once without a
 * "compareString". onCreate fills the app identity, builds the accent swatch grid and wires every
 * button, then submits a SettingsRunnable to the executor. sourceItems and selectedSource describe
 * the source strip: refreshSourceSelection restyles the capsules, updates the source dot and
 * label, calls showPreview and dims the accent section unless JARVIS is selected. The JARVIS
 * preview is rendered on the executor, which onDestroy shuts down. savedColor holds the stored
 * accent and currentColor the current choice; a value of -1 means the theme default.
 */
package zennotec.launcher.jarvis.settings;

import android.content.ComponentName;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.ui.customs.PresetColorCircleView;

import com.google.android.material.imageview.ShapeableImageView;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.AppUtils;
import unnamed.BaseActivity;
import unnamed.EditIconClickListener;
import unnamed.IconRenderer;
import unnamed.IconSourceResolver;
import unnamed.InsetsDispatcher;
import unnamed.JarvisManager;
import unnamed.LogMessages;
import unnamed.SourceClickListener;
import unnamed.ViewFactory;
import unnamed.ViewInsetsHelper;
import unnamed.WindowInsetsPadder;

/**
 * Per-app icon editor: pick an icon source and, for the JARVIS source, an accent color.
 * Selecting any other source dims the accent section (alpha 0.3) and shows that
 * source's preview directly.
 */
public class EditIconActivity extends BaseActivity {

    /**
     * Static, so it holds the compareString of whichever editor was created most recently and can
     * be read without an instance.
     */
    public static String currentCompareString;

    public EditIconActivity activity;
    public String compareString;
    public String packageName;
    public String launchName;

    public RelativeLayout rootLayout;
    public RelativeLayout previewContainer;

    // Preview zone
    public ShapeableImageView previewIcon;
    public TextView appNameView;
    public TextView appPackageView;
    public View sourceDot;
    public TextView sourceLabel;
    public TextView primePill;

    // Source capsule strip.
    public LinearLayout sourceStrip;
    // Accent palette + 'theme default' row.
    public LinearLayout accentSection;
    public GridLayout colorGrid;
    public View themeDefaultRow;
    public View themeDefaultDot;
    public TextView themeDefaultLabel;
    public ImageView themeDefaultCheck;

    /** Shown until the source list is built (SourceListUpdater hides it). */
    public View loadingView;

    // Footer
    public TextView cancelButton;
    public TextView applyButton;

    public Typeface typeface;
    public JarvisManager accentResolver;

    // Color stored for the app when the screen opened.
    public int savedColor;
    // What the preview is painted with right now.
    public int currentColor;
    public int screenWidth;
    // True when the JARVIS source is selected.
    public boolean jarvisSelected;
    public String appLabel;

    /**
     * One grid cell is built per entry, in this order, and each cell is tagged with its int color.
     * The -1 entry is Color.WHITE, which updateColorSelection never outlines.
     */
    public static final int[] presetColors = {
        -38037, -29630, -1728256, -278748, -6035915,
        -13315175, -14494738, -11622178, -8689426, -757066,
        -1096636, -12877066, -7643914, -15681151, -16337196,
        -1, -5197648, -9735552
    };

    public static final String[] iconPackPackages = {
        "com.novalauncher.THEME",
        "org.adw.launcher.THEMES",
        "com.teslacoilsw.launcher.THEME",
        "com.gau.go.launcherex.theme",
        "com.dlto.atom.launcher.THEME",
        "app.flavor.flavor.FLAVOR_ICON_PACK"
    };

    /** One entry of the icon source strip. */
    public static class SourceItem {
        String label;       // shown for icon-pack sources
        String type;        // "JARVIS", "DEFAULT" or another source type
        String packPkg;     // icon pack package name
        int drawableId;     // pack-internal drawable id
        Drawable preview;   // preview drawable for non-JARVIS sources
    }
    /**
     * Raw list of SourceItem objects; selectedSource indexes into it, and strip child i
     * corresponds to item i.
     */
    public final ArrayList sourceItems = new ArrayList<>();
    public int selectedSource = 0;
    /**
     * The pool size is clamped to 2..4 threads: 8 cores give 4 and a single core gives 2.
     */
    public final ExecutorService executor = Executors.newFixedThreadPool(Math.max(2,
            Math.min(4, Runtime.getRuntime().availableProcessors())));

    /**
     * Builds the themed icon for the given accent color; falls back to the plain app icon
     * on any failure.
     */
    public final Drawable buildIcon(int accent) {
        try {
            // The themed icon wins when the package has one and it renders; a null bitmap falls
            // through to the render-and-tint path.
            if (ViewFactory.hasThemedIcon(activity, packageName)) {
                Bitmap themed = ViewFactory.getThemedIcon(activity, accent, packageName);
                if (themed != null) return new BitmapDrawable(getResources(), themed);
            }

            Drawable appIcon = loadAppIcon();
            // Renders the plain icon at 108 with the accent and app label, then tints the bitmap,
            // or the drawable when it has no bitmap.
            BitmapDrawable bitmapAppIcon = IconRenderer.render(activity, appIcon, 108, accent, appLabel);
            Bitmap baked = bitmapAppIcon.getBitmap() != null
                    ? ViewFactory.tintBitmap(activity, bitmapAppIcon.getBitmap(), accent)
                    : ViewFactory.tintDrawable(activity, bitmapAppIcon, accent);
            // If tinting returns null, the untinted render is used.
            return baked != null ? new BitmapDrawable(getResources(), baked) : bitmapAppIcon;
        } catch (Exception e) {
            // Any failure falls back to the plain icon, which may itself be null when no icon can
            // be loaded.
            return loadAppIcon();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.edit_icon_activity_v2);

        if (getSupportActionBar() != null) getSupportActionBar().hide();

        // Used to size the swatch cells at a ninth of the width; for example, 1080 px gives 120 px
        // cells.
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        typeface = AppUtils.getTypeface(activity);
        accentResolver=JarvisManager.getInstance(activity);

        Bundle extras = getIntent().getExtras();
        // Returns before any view lookup, so none of the fields below are set on a closing screen.
        if (extras == null || extras.getString("compareString") == null) {
            finish();
            return;
        }

        compareString = extras.getString("compareString");
        packageName = extras.getString("packagename");
        launchName = extras.getString("launchname");
        // A missing launch name becomes "" before loadAppIcon builds a ComponentName from it.
        if (launchName == null) launchName = "";
        currentCompareString = compareString;

        // View lookups
        rootLayout = findViewById(R.id.mahaMainLay);
        previewContainer = findViewById(R.id.prLay);
        previewIcon = findViewById(R.id.preview_icon);
        appNameView = findViewById(R.id.app_name);
        appPackageView = findViewById(R.id.app_pkg);
        sourceDot = findViewById(R.id.source_dot);
        sourceLabel = findViewById(R.id.source_label);
        primePill = findViewById(R.id.prime_pill);
        sourceStrip = findViewById(R.id.source_strip_container);
        accentSection = findViewById(R.id.accent_section);
        colorGrid = findViewById(R.id.color_grid);
        themeDefaultRow = findViewById(R.id.row_theme_default);
        themeDefaultDot = findViewById(R.id.theme_default_dot);
        themeDefaultLabel = findViewById(R.id.theme_default_label);
        themeDefaultCheck = findViewById(R.id.theme_default_check);
        cancelButton = findViewById(R.id.btn_cancel);
        applyButton = findViewById(R.id.btn_apply);
        loadingView = findViewById(R.id.loading_view);

        rootLayout.setBackgroundColor(Color.BLACK);

        // The insets listener starts from the root's padding and the footer's bottom margin.
        int pLeft = rootLayout.getPaddingLeft();
        int pTop = rootLayout.getPaddingTop();
        int pRight = rootLayout.getPaddingRight();
        int pBottom = rootLayout.getPaddingBottom();
        View footer = findViewById(R.id.footer_bar);
        int footerMargin = 0;
        // The footer's bottom margin is read only when the footer exists and uses margin params;
        // otherwise 0 is passed.
        if (footer != null && footer.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            footerMargin = ((ViewGroup.MarginLayoutParams) footer.getLayoutParams()).bottomMargin;
        }
        ViewInsetsHelper.setInsetsListener(rootLayout, new WindowInsetsPadder(pLeft, pTop, pRight, pBottom, footerMargin, footer));
        // Requests a new insets pass so the listener runs with the padding captured above.
        InsetsDispatcher.requestInsets(rootLayout);

        // App identity; falls back to the package name if no usable label can be loaded.
        String resolvedLabel;
        try {
            PackageManager pm = getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(packageName, 0);
            CharSequence raw = pm.getApplicationLabel(ai);
            // A blank label such as "  " falls back to the package name, as does any lookup
            // failure below.
            resolvedLabel = (raw != null && raw.toString().trim().length() > 0)
                    ? raw.toString()
                    : packageName;
        } catch (Exception e) {
            resolvedLabel = packageName;
        }
        appLabel = resolvedLabel;
        appNameView.setText(resolvedLabel);
        appPackageView.setText(packageName);
        appNameView.setTypeface(typeface);
        appPackageView.setTypeface(typeface);
        sourceLabel.setTypeface(typeface);
        primePill.setTypeface(typeface);
        themeDefaultLabel.setTypeface(typeface);
        cancelButton.setTypeface(typeface);
        applyButton.setTypeface(typeface);

        // Section headers are optional in the layout.
        TextView sourceHeader = findViewById(R.id.label_icon_source);
        TextView accentHeader = findViewById(R.id.label_accent_color);
        if (sourceHeader != null) sourceHeader.setTypeface(typeface);
        if (accentHeader != null) accentHeader.setTypeface(typeface);

        // Preview icon shape and accent stroke.
        AppUtils.applyIconShape(activity, previewIcon);
        previewIcon.setStrokeWidth(dp(1));
        previewIcon.setStrokeColor(ColorStateList.valueOf(Color.parseColor("#503f97ab")));

        // Prime pill: shown only to non-premium users.
        if (!AppUtils.isPremium(activity)) {

            GradientDrawable pillBg = new GradientDrawable();
            pillBg.setCornerRadius(dp(10));
            pillBg.setColor(-1728256);
            primePill.setBackground(pillBg);
            primePill.setVisibility(View.VISIBLE);
        } else {
            primePill.setVisibility(View.GONE);
        }

        // currentColor starts equal to the stored color, so the grid and the check below first
        // show the saved state.
        savedColor = accentResolver.getColor(packageName);

        currentColor = savedColor;

        // Cleared first so the grid holds exactly one cell per preset color.
        colorGrid.removeAllViews();
        int cellSize = screenWidth / 9;
        int ring = dp(3);
        int ins = dp(3);
        for (int color : presetColors) {
            final int c = color;

            LinearLayout cell = new LinearLayout(activity);
            GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
            lp.width = cellSize;
            lp.height = cellSize;
            lp.setMargins(ins, ins, ins, ins);
            cell.setLayoutParams(lp);
            cell.setPadding(ring, ring, ring, ring);
            // The tag is what updateColorSelection compares with currentColor to decide which cell
            // to outline.
            cell.setTag(c);
            cell.setBackground(createSwatchBackground(false));

            PresetColorCircleView dot = new PresetColorCircleView(activity);
            dot.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
            // Color and both paints are set directly on the view, and invalidate makes it redraw
            // with them.
            dot.color = c;
            dot.displayColor = c;
            dot.fillPaint.setColor(c);
            dot.paint.setColor(c);
            dot.invalidate();
            cell.addView(dot);
            // Each cell's listener receives that cell's color value.
            cell.setOnClickListener(new SourceClickListener(this, c, 0));
            colorGrid.addView(cell);
        }
        updateColorSelection();

        // The theme default check shows only when the current color is -1.
        themeDefaultCheck.setVisibility(currentColor == -1
                ? View.VISIBLE
                : View.GONE);
        int borderColor = Color.parseColor("#503f97ab");
        GradientDrawable dotBg = new GradientDrawable();
        dotBg.setShape(GradientDrawable.OVAL);
        dotBg.setColor(borderColor);
        themeDefaultDot.setBackground(dotBg);

        themeDefaultRow.setOnClickListener(new EditIconClickListener(this,0));
        accentSection.setOnClickListener(new EditIconClickListener(this,1));

        cancelButton.setOnClickListener(new EditIconClickListener(this,2));
        applyButton.setOnClickListener(new SaveSelectionClickListener(this));

        previewContainer.setVisibility(View.VISIBLE);

        // Submitted only after every view lookup and listener above has been set up.
        executor.execute(new SettingsRunnable(this, 0));


    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // shutdownNow interrupts running tasks and drops queued ones, so no queued preview work
        // starts after destroy.
        executor.shutdownNow();
    }

    // ─── Helpers ─────────────────────────────────────────────────────────────

    public final int dp(float v) {
        // Converts dp to pixels with rounding; at density 2.75, dp(3) is round(8.25) = 8.
        return Math.round(v * getResources().getDisplayMetrics().density);
    }

    /** Returns true for premium users; otherwise shows the upgrade dialog and returns false. */
    public final boolean ensureAccess() {
        if (!AppUtils.isPremium(this)) {

            // The dialog is skipped while the activity is finishing, but the method still returns
            // false.
            if (!isFinishing()) AppUtils.showPremiumDialog(this);
            return false;
        }
        return true;
    }

    /**
     * Returns the first item with a matching type and falls back to 0 when none matches; type must
     * be non-null because equals is called on it.
     */
    public final int indexOfSourceType(String type) {
        for (int i = 0; i < sourceItems.size(); i++) {
            if (type.equals(((SourceItem) sourceItems.get(i)).type)) return i;
        }
        return 0;
    }

    /** Activity icon, falling back to the application icon; null if neither can be loaded. */
    public final Drawable loadAppIcon() {
        Drawable default_icon;
        try {
            // The launcher activity's icon is tried first; the application icon is the second
            // choice.
            default_icon = getPackageManager().getActivityIcon(new ComponentName(packageName, launchName));
        } catch (Exception e) {
            default_icon = null;
        }
        if (default_icon == null) {
            try {
                default_icon = getPackageManager().getApplicationIcon(packageName);
            } catch (Exception e) {
                default_icon = null;
            }
        }

        return  default_icon;
    }

    /**
     * Outlines the cell whose tag equals currentColor. For example, currentColor -29630 gives that
     * cell the 2dp accent stroke and every other cell the 1dp faint stroke. A currentColor of -1
     * (white) outlines no cell.
     */
    public final void updateColorSelection() {
        for (int i = 0; i < colorGrid.getChildCount(); i++) {

            View cell = colorGrid.getChildAt(i);
            Object tag = cell.getTag();
            boolean selected = tag instanceof Integer
                    && currentColor != Color.WHITE
                    && ((int) (Integer) tag == currentColor);
            cell.setBackground(createSwatchBackground(selected));
        }
    }

    /** Per-cell ring drawable for the accent color grid. */
    public final GradientDrawable createSwatchBackground(boolean selected) {
        GradientDrawable bg = LogMessages.createShape(GradientDrawable.RECTANGLE);
        bg.setCornerRadius(dp(10));
        bg.setColor(Color.TRANSPARENT);
        if (selected) {
            bg.setStroke(dp(2), Color.parseColor("#503f97ab"));
        } else {
            bg.setStroke(dp(1), 0x33FFFFFF);
        }
        return bg;
    }

    /**
     * Updates the preview for the selected source; the JARVIS icon is built on the executor,
     * other sources show their cached preview.
     */

    public final void showPreview() {
        // selectedSource must be a valid index, so the source list must be filled before this
        // runs.
        SourceItem item = (SourceItem) sourceItems.get(selectedSource);
        if ("JARVIS".equals(item.type)) {

            // The JARVIS preview takes its accent from IconSourceResolver for the package, not
            // from currentColor.
            int accent = IconSourceResolver.getAccentColor(activity, packageName);
            LoadPreviewTask task = new LoadPreviewTask(EditIconActivity.this, accent, item);

            // Rendering runs off the UI thread; once onDestroy has shut the executor down, it
            // rejects new tasks.
            executor.execute(task);
        } else {
            // Non-JARVIS sources show the drawable already cached on their item.
            previewIcon.setImageDrawable(item.preview);
        }
    }

    /** Outlines the selected source capsule and updates the source dot, label, preview and accent section. */
    public final void refreshSourceSelection() {
        SourceItem selected = (SourceItem) sourceItems.get(selectedSource);
        // A new background is built for every capsule, so only the capsule at selectedSource keeps
        // the 2dp accent stroke.
        for (int i = 0; i < sourceStrip.getChildCount(); i++) {
            View capsule = sourceStrip.getChildAt(i);
            boolean sel = i == selectedSource;
            GradientDrawable bg = LogMessages.createShape(GradientDrawable.RECTANGLE);
            bg.setCornerRadius(dp(14));
            bg.setColor(0x11FFFFFF);
            if (sel) {
                bg.setStroke(dp(2), Color.parseColor("#503f97ab"));
            } else {
                bg.setStroke(dp(1), 0x33FFFFFF);
            }
            capsule.setBackground(bg);
        }

        int dotColor;
        String label;
        // JARVIS shows its resolved accent, DEFAULT shows gray, and any other source shows the
        // fixed accent and the pack's label.
        if ("JARVIS".equals(selected.type)) {
            dotColor = IconSourceResolver.getAccentColor(activity, packageName);
            label = "jarvis";
        } else if ("DEFAULT".equals(selected.type)) {
            dotColor = Color.GRAY;
            label = "default";
        } else {
            dotColor = Color.parseColor("#503f97ab");
            label = selected.label;
        }
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(dotColor);
        sourceDot.setBackground(dot);
        sourceLabel.setText(label);

        showPreview();

        // The accent grid only applies to the JARVIS source.
        jarvisSelected = "JARVIS".equals(selected.type);
        // jarvisSelected is recomputed on each call, and the section is dimmed to 0.3 whenever
        // another source is chosen.
        accentSection.setAlpha(jarvisSelected ? 1f : 0.3f);
    }
}
