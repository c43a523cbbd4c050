/*
 * Lets the user pick and preview the reactor (arc) icon and set its size, the pulse animation and
 * the arc and pulse colours. onCreate finds the layout views, reads the saved icon URI and the
 * locked state, then builds the style tiles, sliders, switches and colour rows. Each row is wired
 * to a listener object that receives this activity. The preview hero and the PulsatorLayout are
 * sized from the hero card's measured box in updateHeroSize and restartPulse. The animation is
 * stopped in onStop and rebuilt in onStart. applyPreview saves a candidate tag with the URI to
 * restore in shared preferences, then returns to MainActivity.
 */
package zennotec.launcher.jarvis.settings;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.widget.SwitchCompat;

import zennotec.launcher.jarvis.MainActivity;
import zennotec.launcher.jarvis.MyApplication;
import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.themes.ThemeManager;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;

import pl.bclogic.pulsator4droid.library.PulsatorLayout;

import unnamed.ActivityResultContractStart;
import unnamed.AppUtils;
import unnamed.BackgroundTask;
import unnamed.BaseActivity;
import unnamed.CancelClickListener;
import unnamed.ColorApplyListener;
import unnamed.ColorCallback;
import unnamed.ColorRowClickListener;
import unnamed.HomeFragment;
import unnamed.IconLoader;
import unnamed.MonogramDialogBuilder;
import unnamed.ReactorButtonClickListener;
import unnamed.ReactorCallback;
import unnamed.ReactorCoreNames;
import unnamed.ReactorRunnable;
import unnamed.ReactorTileClickListener;
import unnamed.ReactorTileListener;
import unnamed.SwitchChangeListener;
import unnamed.SwitchRowClickListener;
import unnamed.ViewFactory;
import unnamed.ViewHelpers;

public class ReactorActivity extends BaseActivity {

    /**
     * Registered in a field initializer so that registration happens before the activity reaches
     * STARTED, which registerForActivityResult requires.
     */
    public final ActivityResultLauncher<Intent> resultLauncher = registerForActivityResult(
            new ActivityResultContractStart(2),
            new ReactorCallback(this, 4)
    );

    /**
     * Containers from activity_reactor; they are null until onCreate assigns them, so
     * populateStyles and updateHeroSize must not run before that.
     */
    public LinearLayout styleRow, coreCard, pulseCard, pulseOptions, colorCard;
    public ImageView hero;
    public RelativeLayout heroCard;
    public RelativeLayout pulseLayout;
    public PulsatorLayout pulsator;
    /**
     * The jarvis_icon_uri preference as read in onCreate; promptMonogram passes it as the URI to
     * restore when it falls back to a preview.
     */
    public String iconUri;
    /**
     * True while a custom theme is active; it shows the locked card, hides the preview button and
     * makes showColorPicker show a toast instead of the picker.
     */
    public boolean locked;

    /**
     * Image resources for the ten base-reactor tiles, read by position 0 to 9 in populateStyles;
     * tile i is matched against the 1-based number i + 1.
     */
    public static final int[] reactorIcons = {
            R.drawable.arc_1, R.drawable.arc_reactor_2, R.drawable.arc_reactor_3,
            R.drawable.arc_reactor_4, R.drawable.arc_reactor_5, R.drawable.arc_reactor_6,
            R.drawable.arc_reactor_7, R.drawable.arc_reactor_jarvis, R.drawable.arc_1,
            R.drawable.gp_arc
    };

    /**
     * The prompt_monogram extra is read in onCreate only on a fresh launch, where it opens the
     * monogram dialog if it is supported.
     */
    public static void startWithMonogram(Activity launcher, boolean autoPrompt) {
        Intent intent = new Intent(launcher, ReactorActivity.class);
        intent.putExtra("prompt_monogram", autoPrompt);
        launcher.startActivity(intent);
    }

    /**
     * Rebuilds the style row from scratch, so calling it again does not duplicate tiles. A
     * live-core tile is highlighted only when the centre icon is custom, and a base tile only when
     * it is not. The scroll target is the last highlighted tile found.
     */
    public final void populateStyles() {
        styleRow.removeAllViews();

        boolean isCustom = AppUtils.isCenterIconCustom(this);
        int activeCoreIndex = AppUtils.getCenterIconIndex(this);

        int activeReactorImage = 0;
        // A value such as "TAG_JARVIS_APP///JARVIS_4" gives activeReactorImage 4, which highlights
        // the fourth base tile. A missing or unparseable number leaves 0, which matches no tile
        // because tiles are numbered from 1.
        String rawTag = MyApplication.getPrefs(this).getString("jarvis_icon_uri", "");
        if (rawTag != null && rawTag.startsWith("TAG_JARVIS_APP")) {
            String[] parts = rawTag.split("///");
            if (parts.length > 1) {
                try {
                    activeReactorImage = Integer.parseInt(parts[1].replace("JARVIS_", ""));
                } catch (NumberFormatException ignored) {}
            }
        }

        View targetScrollToView = null;

        // 1. Live reactor cores (1-7)
        for (int i = 0; i < 7; i++) {
            int coreIndex = i + 1;
            String coreName = ReactorCoreNames.coreName(coreIndex, "CORE_");
            // Live cores are numbered 1 to 7, and the CORE_ prefix forms the name that is passed
            // to the lock check and the click listener.
            boolean isSelected = isCustom && (activeCoreIndex == coreIndex);

            Drawable icon = IconLoader.loadReactorDrawable(this, coreIndex);
            boolean isLockedCore = AppUtils.isLockedTile(this, "TAG_JARVIS_LIVE", coreName);

            FrameLayout tile = createStyleTile(icon, isSelected, isLockedCore);
            if (isSelected) targetScrollToView = tile;

            tile.setOnClickListener(new ReactorTileClickListener(this, coreIndex, coreName));
            styleRow.addView(tile);
        }

        // 2. Base Reactors (Indices 0-9)
        for (int i = 0; i < 10; i++) {
            int coreIndex = i + 1;
            boolean isSelected = !isCustom && (activeReactorImage == coreIndex);
            int iconRes = reactorIcons[i];

            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decodes at the image's own pixel size, without density scaling. If decoding returns
            // null the tile is still added, just without an icon.
            options.inScaled = false;
            Bitmap b = BitmapFactory.decodeResource(getResources(), iconRes, options);

            Drawable icon = b == null ? null : new BitmapDrawable(getResources(), b);

            FrameLayout tile = createStyleTile(icon, isSelected, false);
            if (isSelected) targetScrollToView = tile;

            tile.setOnClickListener(new ReactorTileListener(coreIndex, 3, this));
            styleRow.addView(tile);
        }

        // Scroll logic
        if (targetScrollToView != null) {
            View finalTargetScrollToView = targetScrollToView;
            HorizontalScrollView scrollContainer = findViewById(R.id.reactor_style_scroll);
            if (scrollContainer != null) {
                scrollContainer.post(new BackgroundTask(this, scrollContainer, finalTargetScrollToView,25));
            }
        }
    }

    /**
     * Builds a square tile of reactor_tile_size with a 10dp gap on the right. The LinearLayout
     * params fit styleRow. A selected tile gets the higher surface colour and a 2dp active-colour
     * stroke, instead of the 1dp border.
     */
    public final FrameLayout createStyleTile(Drawable icon, boolean isSelected, boolean isLocked) {
        FrameLayout tile = new FrameLayout(this);
        int tileSize = getResources().getDimensionPixelSize(R.dimen.reactor_tile_size);
        LinearLayout.LayoutParams tileLp = new LinearLayout.LayoutParams(tileSize, tileSize);
        tileLp.rightMargin = ViewFactory.dpToPx(this, 10);
        tile.setLayoutParams(tileLp);

        android.graphics.drawable.GradientDrawable bg = new android.graphics.drawable.GradientDrawable();
        bg.setCornerRadius(getResources().getDimension(R.dimen.ds_radius_md));
        bg.setColor(getColor(isSelected ? R.color.ds_surface_hi : R.color.ds_surface));
        bg.setStroke(ViewFactory.dpToPx(this, isSelected ? 2 : 1),
                getColor(isSelected ? R.color.ds_icon_active : R.color.ds_border));
        tile.setBackground(bg);

        ImageView icon_ = new ImageView(this);
        int pad = ViewFactory.dpToPx(this, 6);
        icon_.setPadding(pad, pad, pad, pad);
        icon_.setImageDrawable(icon);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        tile.addView(icon_, lp);

        // Show a crown badge on locked tiles.
        if (isLocked) {
            ImageView lock = new ImageView(this);
            lock.setImageResource(R.drawable.d_crown);
            lock.setBackgroundResource(R.drawable.ds_badge_crown);
            lock.setContentDescription(getString(R.string.tone_theme_locked));
            int bPad = ViewFactory.dpToPx(this, 4);
            lock.setPadding(bPad, bPad, bPad, bPad);

            int sz = ViewFactory.dpToPx(this, 20);
            FrameLayout.LayoutParams blp = new FrameLayout.LayoutParams(sz, sz);
            blp.gravity = Gravity.TOP | Gravity.END;
            blp.topMargin = ViewFactory.dpToPx(this, 3);
            blp.rightMargin = ViewFactory.dpToPx(this, 3);
            tile.addView(lock, blp);
        }
        return tile;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reactor);
        // The header padding is applied from the scroll view before the header is bound with its
        // title, subtitle and back action.
        ViewHelpers.setTransparentSystemBars(this);

        View header = findViewById(R.id.reactor_header);
        ViewHelpers.applyPaddingFrom(header, findViewById(R.id.reactor_scroll));
        ViewHelpers.bindHeader(header,
                getString(R.string.jarvis_reator),
                getString(R.string.reactor_page_sub),
                new ReactorRunnable(this, 0));

        // These lookups must come before populateStyles and the card builders below, which
        // dereference the fields.
        styleRow     = findViewById(R.id.reactor_style_row);
        coreCard     = findViewById(R.id.reactor_core_card);
        pulseCard    = findViewById(R.id.reactor_pulse_card);
        pulseOptions = findViewById(R.id.reactor_pulse_options);
        colorCard    = findViewById(R.id.reactor_color_card);
        hero         = findViewById(R.id.reactor_hero);
        heroCard     = findViewById(R.id.reactor_hero_card);
        pulseLayout = findViewById(R.id.reactor_pulse_lay);

        iconUri = MyApplication.getPrefs(this).getString("jarvis_icon_uri", "");
        locked = ThemeManager.getInstance(this).isCustomThemeActive();

        findViewById(R.id.reactor_locked_card)
                .setVisibility(locked ? View.VISIBLE : View.GONE);
        View previewBtn = findViewById(R.id.reactor_preview_button);
        previewBtn.setVisibility(locked ? View.GONE : View.VISIBLE);
        previewBtn.setOnClickListener(new ReactorButtonClickListener(this, 0));

        populateStyles();

        coreCard.removeAllViews();
        // The size slider runs from 25 to 50 percent of the hero box, starting from the stored
        // hero percentage.
        coreCard.addView(ViewFactory.createSliderRow(this, getString(R.string.reactor_size_label), "%d%%",
                25, 50, AppUtils.getHeroSizePercent(this),
                new ReactorCallback(this, 5)));

        View gallery = ViewFactory.createRow(this, R.drawable.baseline_wallpaper_24,
                getString(R.string.reactor_gallery_title),
                getString(R.string.reactor_gallery_sub),
                4);
        gallery.setOnClickListener(new ReactorButtonClickListener(this, 1));
        coreCard.addView(gallery);
        ViewHelpers.applyDefaultTypeface(coreCard);

        pulseCard.removeAllViews();
        View pulseToggle = ViewFactory.createRow(this, R.drawable.baseline_waves_24,
                getString(R.string.reactor_pulse_enable),
                getString(R.string.reactor_pulse_enable_sub),
                2);
        SwitchCompat pulseSwitch = pulseToggle.findViewById(R.id.ds_row_switch);
        pulseSwitch.setChecked(MyApplication.getPrefs(this).getBoolean("pulse_on_off", true));
        // Toggling the switch goes through SwitchChangeListener. Tapping anywhere on the row goes
        // through SwitchRowClickListener, which is given the switch itself.
        pulseSwitch.setOnCheckedChangeListener(new SwitchChangeListener(5,this));
        pulseToggle.setOnClickListener(new SwitchRowClickListener(pulseSwitch, 4));
        pulseCard.addView(pulseToggle);

        pulseOptions.removeAllViews();
        pulseOptions.addView(ViewFactory.createSliderRow(this, getString(R.string.reactor_pulse_size), "%d%%",
                45, 100,
                MyApplication.getPrefs(this).getInt("pulse_size", 45),
                new ReactorCallback(this, 0)));
        // Speed is stored in milliseconds but shown in whole seconds: the default 3000 becomes 3,
        // and 2499 rounds to 2. The slider runs from 2 to 10.
        pulseOptions.addView(ViewFactory.createSliderRow(this, getString(R.string.reactor_pulse_speed), null,
                2, 10,
                Math.round(MyApplication.getPrefs(this).getInt("pulse_duration",
                        3000) / 1000f),
                new ReactorCallback(this, 1)));
        pulseOptions.addView(ViewFactory.createSliderRow(this, getString(R.string.reactor_pulse_count), null,
                1, 10,
                MyApplication.getPrefs(this).getInt("pulse_count", 3),
                new ReactorCallback(this, 2)));
        ViewFactory.addDividers(pulseOptions);
        // The size, speed and count sliders are hidden while the pulse is disabled, using the same
        // default of true as the switch.
        pulseOptions.setVisibility(
                MyApplication.getPrefs(this).getBoolean("pulse_on_off", true)
                        ? View.VISIBLE : View.GONE);
        ViewHelpers.applyDefaultTypeface(pulseCard);
        ViewHelpers.applyDefaultTypeface(pulseOptions);

        colorCard.removeAllViews();
        LinearLayout arcRow = ViewFactory.createRow(this, 0, getString(R.string.reactor_color_arc), null, 5);
        ViewFactory.setRowColor(arcRow, AppUtils.getArcColor(this));
        arcRow.setOnClickListener(new ColorRowClickListener(this, arcRow, 0));
        colorCard.addView(arcRow);

        LinearLayout pulseRow = ViewFactory.createRow(this, 0, getString(R.string.reactor_color_pulse), null, 5);
        ViewFactory.setRowColor(pulseRow, AppUtils.getPulseColor(this));
        pulseRow.setOnClickListener(new ColorRowClickListener(this, pulseRow, 1));
        colorCard.addView(pulseRow);
        ViewFactory.addDividers(colorCard);
        ViewHelpers.applyDefaultTypeface(colorCard);

        // Deferred through the hero card's queue, so it runs after onCreate returns rather than
        // while the views are still being set up.
        heroCard.post(new ReactorRunnable(this, 3));

        ViewHelpers.applyDefaultTypeface(findViewById(R.id.reactor_root));
        // Only a fresh creation prompts, so an activity recreated with saved state does not show
        // the monogram dialog again.
        if (savedInstanceState == null
                && getIntent() != null
                && getIntent().getBooleanExtra("prompt_monogram",false))
            if (AppUtils.isMonogramSupported(this)) promptMonogram();
    }

    @Override
    public final void onStart() {
        super.onStart();
        populateStyles();
        updateHeroSize();
    }

    @Override
    public final void onStop() {
        // The pulsator is released while the activity is hidden; updateHeroSize creates a new one
        // in onStart.
        if (pulsator != null) { pulsator.stop(); pulsator = null; }
        super.onStop();
    }

    /**
     * Opens a flower-wheel picker with 12 density steps, starting at currentColor; the positive
     * button hands the chosen colour to callback through ColorApplyListener.
     */
    public final void showColorPicker(int currentColor, final ColorCallback callback) {
        if (locked) { Toast.makeText(this, R.string.reactor_locked_title, Toast.LENGTH_SHORT).show(); return; }
        ColorPickerDialogBuilder.with(this, R.style.Theme_Material3_Dark_Dialog)
                .setTitle(getString(R.string.choose_color))
                .initialColor(currentColor)
                .showColorPreview(true)
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12)
                .setPositiveButton(getString(R.string.applying_changes),
                        new ColorApplyListener(5,callback))
                .setNegativeButton(getString(R.string.cancel_str), new CancelClickListener())
                .build().show();
    }

    /**
     * Splits candidate at the first "///" into a tag and a core, falling back to TAG_JARVIS_LIVE
     * and CORE_1 for a missing or empty part. "///CORE_5" becomes TAG_JARVIS_LIVE///CORE_5,
     * "TAG_JARVIS_APP" becomes TAG_JARVIS_APP///CORE_1, and null gives the full default.
     */
    public final void applyPreview(String candidate, String savedUri) {
        String[] defaults = "TAG_JARVIS_LIVE///CORE_1".split("///", 2);
        String[] parts = candidate == null ? new String[0] : candidate.split("///", 2);
        String effectiveTag = (parts.length > 0 && !parts[0].isEmpty()) ? parts[0] : defaults[0];
        String effectiveCore = (parts.length > 1 && !parts[1].isEmpty()) ? parts[1] : defaults[1];
        if (effectiveTag == null || effectiveCore == null) return;
        ViewHelpers.reactorPreviewActive = true;
        SharedPreferences.Editor e = MyApplication.getPrefs(this).edit();
        // The URI to restore is recorded only when no preview is active yet, so later previews
        // keep the URI from before the first one. A null savedUri means the current
        // jarvis_icon_uri.
        if (!ViewHelpers.isReactorPreviewActive(this)) {
            e.putBoolean("reactor_preview_active", true);
            if (savedUri == null) {
                savedUri = MyApplication.getPrefs(this).getString("jarvis_icon_uri", "");
            }
            e.putString("reactor_preview_saved_uri", savedUri);
        }
        e.putString("reactor_preview_candidate", effectiveTag + "///" + effectiveCore);
        // commit writes synchronously, so the candidate and restore URI are stored before the icon
        // is applied and home is launched.
        e.commit();
        AppUtils.applyJarvisIcon(this, effectiveTag, effectiveCore);
        HomeFragment.updateCenterIcon(this, AppUtils.getHeroSizePercent(this), false);
        Intent home = new Intent(this, MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity forward and clears the
        // activities above it, including this one, instead of creating another home instance.
        home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(home);
    }

    public final void promptMonogram() {
        // Without monogram support, the seventh live core is previewed directly, with the URI read
        // at creation as the one to restore.
        if (!AppUtils.isMonogramSupported(this)) { applyPreview("TAG_JARVIS_LIVE///CORE_7", iconUri); return; }
        MonogramDialogBuilder dialog = new MonogramDialogBuilder(this);
        dialog.title = getString(R.string.monogram_reactor_title);
        dialog.hint = getString(R.string.monogram_reactor_hint);
        dialog.icon = AppUtils.getMonogramIcon(this);
        // Monogram input is limited to 8 characters. The cancel button has no action beyond
        // closing the dialog.
        dialog.maxLength = 8;
        String positiveText = getString(R.string.applying_changes);
        ReactorCallback positiveListener = new ReactorCallback(this, 3);
        dialog.positiveText = positiveText;
        dialog.positiveListener = positiveListener;
        dialog.negativeText = getString(R.string.cancel_str);
        dialog.negativeAction = null;
        dialog.show();
    }

    /**
     * Sizes the hero as a percentage of the shorter side of the hero card; for example, 40 percent
     * of a 600px box gives 240px. Before layout the box is 0 and nothing changes, including the
     * pulse.
     */
    public final void updateHeroSize() {
        int w = heroCard.getWidth(), h = heroCard.getHeight();
        int boxSize = Math.min(w, h);
        if (boxSize <= 0) return;
        int size = AppUtils.getHeroSizePercent(this) * boxSize / 100;
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(size, size);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        hero.setLayoutParams(lp);
        // A custom centre icon is stretched to fill the square. The stored hero bitmap is
        // centre-cropped instead, which keeps its aspect ratio.
        if (AppUtils.isCenterIconCustom(this)) {
            hero.setScaleType(ImageView.ScaleType.FIT_XY);
            hero.setImageDrawable(IconLoader.loadReactorDrawable(this, AppUtils.getCenterIconIndex(this)));
        } else {
            hero.setScaleType(ImageView.ScaleType.CENTER_CROP);
            hero.setImageBitmap(AppUtils.getHeroBitmap(this));
        }
        restartPulse(boxSize);
    }

    /**
     * Always tears down the old pulsator and clears pulseLayout first, so a disabled pulse leaves
     * the area empty.
     */
    public final void restartPulse(int boxSize) {
        if (pulsator != null) { pulsator.stop(); pulsator = null; }
        pulseLayout.removeAllViews();
        if (!MyApplication.getPrefs(this).getBoolean("pulse_on_off", true)) return;
        // Multiplying before dividing keeps precision: the default 45 with a 600px box gives 27000
        // / 100 = 270px.
        int pulseSize = MyApplication.getPrefs(this).getInt("pulse_size", 45)
                * boxSize
                / 100;
        pulsator = new PulsatorLayout(this);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(pulseSize, pulseSize);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        pulsator.setLayoutParams(lp);
        pulsator.setColor(AppUtils.getPulseColor(this));
        pulsator.setDuration(
                MyApplication.getPrefs(this).getInt("pulse_duration", 3000));
        pulsator.setCount(
                MyApplication.getPrefs(this).getInt("pulse_count", 3));
        pulseLayout.addView(pulsator);
        pulsator.start();
    }

    /**
     * The settings preview is only rebuilt when the hero card has a measured size.
     */
    public final void refreshPulse() {
        // The home screen's pulse follows the same settings.
        HomeFragment.updatePulse(getApplicationContext());
        int boxSize = Math.min(heroCard.getWidth(), heroCard.getHeight());
        if (boxSize > 0) restartPulse(boxSize);
    }
}
