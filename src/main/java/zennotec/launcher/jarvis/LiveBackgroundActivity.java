/*
 * Builds and runs a screen for choosing a live background: one card per background type, a
 * dullness slider, a row of auto-pause timeout pills and an apply button. onCreate reads the
 * active type, builds every card in code and saves each card's drawables and views in parallel
 * arrays indexed by card position. Selection, resume and scrolling later restyle those saved
 * objects in place through refreshCardStates, updateCardStroke, applyBadge and updateApplyButton,
 * without rebuilding any views. Preview animations are started and stopped by
 * pauseOffscreenBackgrounds according to scroll position, and onPause stops all of them.
 */
package zennotec.launcher.jarvis;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import zennotec.launcher.jarvis.livebg.BaseLiveBackground;
import zennotec.launcher.jarvis.livebg.JarvisBackgroundWallpaperService;

import unnamed.AppUtils;
import unnamed.LiveBackgroundClickListener;
import unnamed.AppConstants;
import unnamed.BaseActivity;
import unnamed.CardClickListener;
import unnamed.DullnessChangeListener;
import unnamed.EmojiInitTask;
import unnamed.PurchaseAndLauncherHandler;
import unnamed.ScrollRunnable;
import unnamed.ShapeDrawableFactory;
import unnamed.ViewHelpers;
import unnamed.rc;

/**
 * The fields activeType and selectedType drive every styling decision, so any code that changes
 * either one must call refreshCardStates and updateApplyButton to keep the cards and the button
 * consistent.
 */
public class LiveBackgroundActivity extends BaseActivity {

    /** Read by the scroll callback before it runs (a class-load artefact); empty. */
    public static final int[] DEFAULT_STATES = {};

    /**
     * The type codes, names and descriptions are parallel arrays that share a card index, and each
     * holds 12 entries to match the hard-coded 12 in the loops and card arrays. The order is
     * display order, not numeric order: index 1 holds type 2, and index 2 holds type 1.
     */
    public static final int[] BACKGROUND_TYPES = {0, 2, 1, 3, 4, 5, 6, 11, 12, 13, 14, -2};
    /**
     * Card names, looked up by card index. updateActivePill also reads these names to label the
     * active type.
     */
    public static final String[] BACKGROUND_NAMES = {"still", "particle drift", "breathing grid", "circuit traces",
            "pulse rings", "radar sweep", "matrix rain", "orbital shaft", "long field", "horizon", "deep motes", "wallpaper"};
    /**
     * One-line descriptions shown under each card name, at the same index as the names and types.
     */
    public static final String[] BACKGROUND_DESCRIPTIONS = {"static gradient background", "floating dots with constellation lines",
            "subtle pulsing grid lines", "pcb paths with traveling data pulses", "sonar ping circles expanding outward",
            "rotating radar line with blips", "falling character columns", "rings receding into a shaft",
            "a tick-marked plane out to the horizon", "a planet limb under a deep star field",
            "motes at real depth, drifting past", "your wallpaper image"};

    // Pause durations in seconds (0 = never) and their pill labels.
    public static final int[] PAUSE_SECONDS = {15, 30, 60, 120, 300, 0};
    /**
     * These labels line up index by index with PAUSE_SECONDS, so both arrays must stay the same
     * length as the six pill slots.
     */
    public static final String[] PAUSE_LABELS = {"15s", "30s", "1m", "2m", "5m", "never"};

    /**
     * These views are bound in onCreate through findViewById, so they are only usable once
     * onCreate has run.
     */
    public View rootView, headerDivider, footerBorder;
    public ImageView backButton;
    public TextView titleView, activePill, applyButton, dullnessHeader, dullnessValue;
    public NestedScrollView scrollView;
    public LinearLayout cardContainer, dullnessControl, pauseControl, pausePills;
    public TextView pauseHeader, pauseValue, pauseHint, customizeRainButton;
    public SeekBar dullnessSeekBar;
    public Typeface typeface;
    /**
     * activeType is the type in use, as returned by getCurrentType. selectedType is the card the
     * user picked. pauseAfterSeconds is the chosen timeout, where 0 or less means never.
     */
    public int activeType, selectedType, pauseAfterSeconds;

    /** Selection-dot drawables for each card. */
    public final GradientDrawable[] selectionRings = new GradientDrawable[12];

    /** Card background fill drawables. */
    public final GradientDrawable[] cardFills = new GradientDrawable[12];

    /** Card layouts, used to start/stop previews by scroll position. */
    public final FrameLayout[] cardLayouts = new FrameLayout[12];

    /** Card border drawables for the active/selected outline. */
    public final GradientDrawable[] cardBorders = new GradientDrawable[12];

    /** Cached BaseLiveBackground instances for preview cards. */
    public final BaseLiveBackground[] cardBackgrounds = new BaseLiveBackground[12];

    /** Badge views, restyled when the active type changes. */
    public final TextView[] badgeViews = new TextView[12];

    /** Rounded fill drawables for the pause-timeout option pills (updated on select). */
    public final GradientDrawable[] pauseOptionFills = new GradientDrawable[6];

    /** Pause-timeout option labels (updated on select). */
    public final TextView[] pauseOptionViews = new TextView[6];

    /** Whether the apply button is enabled. */
    public boolean applyEnabled = false;

    /** Live types are everything except the still background (0) and the wallpaper image (-2). */
    public static boolean isLiveType(int t) {
        // For example, type 6 (matrix rain) is live, but type 0 and type -2 are not. Live types
        // get taller animated cards, the pause control and the "SET AS WALLPAPER" label.
        return t != 0 && t != -2;
    }

    /**
     * Turns a 0..1 opacity into a 0..255 alpha and hands it, together with the color, to rc.f.
     */
    public static int withAlpha(int color, float opacity) {
        // Rounding, not truncation: 0.2f gives 51, 0.45f gives 114.75 rounded to 115, and 0.6f
        // gives 153.
        int alpha = Math.round(opacity * 255f);
        return rc.f(color, alpha);
    }

    /** Type currently in use; -2 stands for the plain wallpaper image. */
    public final int getCurrentType() {
        // Three cases. If the "wallpaper_or_back" flag is off, the saved type is returned as it
        // is. If the flag is on but the mode is not 1 or our wallpaper service is not the system's
        // current one, the result is -2. Otherwise the saved type is used, with 0 mapped to -2.
        EmojiInitTask emojiManager = EmojiInitTask.getInstance(this);
        if (!MyApplication.getPrefs(this).getBoolean("wallpaper_or_back", false)) return emojiManager.getSavedType();
        if (emojiManager.getMode() != 1 || !isWallpaperServiceActive()) return -2;
        int t = emojiManager.getSavedType();
        // A saved still background (0) counts as the wallpaper image when the flag is on and the
        // service is active.
        return t != 0 ? t : -2;
    }

    public final float getDensity() {
        return getResources().getDisplayMetrics().density;
    }

    /** True when the selection differs from the active type, or a live type is selected but the wallpaper service is not active. */
    public final boolean hasPendingChange() {
        // Example: selected and active are both 6, but another live wallpaper is currently set.
        // The live type still counts as pending, so the button stays enabled and the user can set
        // it again.
        return selectedType != activeType || (isLiveType(selectedType) && !isWallpaperServiceActive());
    }

    public final boolean isWallpaperServiceActive() {
        try {
            // True only when the system's current live wallpaper comes from this package and its
            // service class is JarvisBackgroundWallpaperService. No live wallpaper at all gives
            // null info and so false.
            WallpaperInfo info = WallpaperManager.getInstance(this).getWallpaperInfo();
            return info != null
                    && getPackageName().equals(info.getPackageName())
                    && JarvisBackgroundWallpaperService.class.getName().equals(info.getServiceName());
        } catch (Throwable ignored) {
            // Any failure while querying the wallpaper manager is treated as "not active", so
            // callers never see an exception from here.
            return false;
        }
    }

    // ===== Badge helpers =====

    public final void applyBadge(TextView badge, boolean isActive, boolean showPrime, boolean showFree, float density) {
        // A new drawable is built on every call, so restyling a badge never changes a drawable
        // shared with another view.
        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.RECTANGLE);
        bg.setCornerRadius((int)(4 * density));

        // Priority order: the active label beats the prime label, which beats the free label. An
        // active premium card therefore shows only "active".
        if (isActive) {
            badge.setText(getString(R.string.active_label));
            badge.setTextColor(Color.WHITE);
            bg.setColor(withAlpha(Color.WHITE, 0.2f));
            bg.setStroke((int)(1 * density), withAlpha(Color.WHITE, 0.4f));
            badge.setBackground(bg);
            badge.setVisibility(View.VISIBLE);
        } else if (showPrime && !AppUtils.isPremium(this)) {
            badge.setText(getString(R.string.prime_label));
            badge.setTextColor(0xFF0A0D12);
            bg.setColor(0xFFFFD54A);
            badge.setBackground(bg);
            badge.setVisibility(View.VISIBLE);
        } else if (showFree) {
            badge.setText(getString(R.string.free_label));
            badge.setTextColor(0xFF46D17F);
            bg.setColor(withAlpha(0xFF46D17F, 0.15f));
            bg.setStroke((int)(1 * density), withAlpha(0xFF46D17F, 0.35f));
            badge.setBackground(bg);
            badge.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE, so the badge keeps its place in the overlay layout.
            badge.setVisibility(View.INVISIBLE);
        }
    }

    /** Style the pause-timeout pills: highlight the selected one white, dim the rest. */
    public final void refreshPauseOptions() {
        float density = getDensity();
        for (int i = 0; i < pauseOptionFills.length; i++) {
            GradientDrawable fill = pauseOptionFills[i];
            TextView label = pauseOptionViews[i];
            // Pills that were never built are skipped. This guards calls made before onCreate has
            // filled both arrays.
            if (fill == null || label == null) continue;
            // Exact match only, so a stored value outside PAUSE_SECONDS (such as 45) leaves every
            // pill unhighlighted, while updatePauseLabel still shows "45s".
            boolean isSelected = PAUSE_SECONDS[i] == pauseAfterSeconds;
            if (isSelected) {
                fill.setColor(withAlpha(Color.WHITE, 0.2f));
                fill.setStroke(Math.round(1.5f * density), withAlpha(Color.WHITE, 0.55f));
                label.setTextColor(Color.WHITE);
            } else {
                fill.setColor(Color.TRANSPARENT);
                fill.setStroke(Math.round(1f * density), withAlpha(Color.WHITE, 0.18f));
                label.setTextColor(0xB3FFFFFF);
            }
        }
    }

    public final void updateApplyButton(boolean go) {
        // The flag is stored so that click handling can read it. Only the look and the label
        // change here, not the view's enabled state.
        applyEnabled = go;
        float density = getDensity();
        // The label follows the selected type, not the active one: selecting matrix rain shows
        // "SET AS WALLPAPER" even while still is active.
        applyButton.setText(isLiveType(selectedType) ? "SET AS WALLPAPER" : "APPLY");

        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.RECTANGLE);
        bg.setCornerRadius(density * 25f);

        if (applyEnabled) {
            bg.setColor(Color.WHITE);
            applyButton.setTextColor(0xFF0A0D12);
        } else {
            bg.setColor(withAlpha(Color.WHITE, 0.12f));
            applyButton.setTextColor(withAlpha(Color.WHITE, 0.35f));
        }
        applyButton.setBackground(bg);
    }

    /** Show "currently active" followed by the name of the active background. */
    public final void updateActivePill() {
        activePill.setTypeface(typeface);
        activePill.setTextColor(withAlpha(Color.WHITE, 0.6f));
        // Falls back to the first name ("still") when activeType matches no entry in
        // BACKGROUND_TYPES.
        String activeName = BACKGROUND_NAMES[0];
        for (int i = 0; i < 12; i++) {
            if (BACKGROUND_TYPES[i] == activeType) {
                activeName = BACKGROUND_NAMES[i];
                break;
            }
        }
        activePill.setText(getString(R.string.currently_active_prefix) + activeName);
    }

    @Override
    public final void onCreate(Bundle b) {
        // Order matters below: typeface and both type fields must be set before the card loop,
        // because badges, rings and borders read them while they are built.
        super.onCreate(b);
        setContentView(R.layout.activity_live_background);

        typeface = AppUtils.getTypeface(this);
        // Both start equal, so there is no pending change unless a live type is active but its
        // service is not current.
        selectedType = activeType = getCurrentType();

        rootView = findViewById(R.id.liveBgRoot);
        headerDivider = findViewById(R.id.liveBgHeaderDivider);
        backButton = findViewById(R.id.btnLiveBgBack);
        titleView = findViewById(R.id.tvLiveBgTitle);
        scrollView = findViewById(R.id.liveBgScrollView);
        cardContainer = findViewById(R.id.liveBgCardContainer);
        activePill = findViewById(R.id.tvLiveBgActivePill);
        footerBorder = findViewById(R.id.liveBgFooterBorder);
        applyButton = findViewById(R.id.btnApplyLiveBg);
        dullnessControl = findViewById(R.id.layDullnessControl);
        dullnessHeader = findViewById(R.id.tvDullnessHeader);
        dullnessValue = findViewById(R.id.tvDullnessValue);
        dullnessSeekBar = findViewById(R.id.seekBarDullness);
        pauseControl = findViewById(R.id.layPauseControl);
        pauseHeader = findViewById(R.id.tvPauseHeader);
        pauseValue = findViewById(R.id.tvPauseValue);
        pausePills = findViewById(R.id.layPausePills);
        pauseHint = findViewById(R.id.tvPauseHint);

        // The same dark base color is used for the static card backgrounds and the card scrims, so
        // card edges blend into the page.
        rootView.setBackgroundColor(0xFF0A0D12);

        titleView.setTypeface(typeface);
        titleView.setTextColor(Color.WHITE);
        backButton.setColorFilter(Color.WHITE);
        // The same listener class is built with a different integer for each control: 2 for back,
        // 0 for customize and 1 for apply.
        backButton.setOnClickListener(new LiveBackgroundClickListener(this, 2));

        // Shared top/bottom border opacity.
        int borderColor = withAlpha(Color.WHITE, 0.2f);
        // The footer border is dimmer (alpha 31) than the header divider (alpha 51).
        int footerBorderColor = withAlpha(Color.WHITE, 0.12f);
        headerDivider.setBackgroundColor(borderColor);
        footerBorder.setBackgroundColor(footerBorderColor);

        // Runs after typeface is loaded, since updateActivePill applies it.
        updateActivePill();

        ViewHelpers.setTransparentSystemBars(this);
        ViewHelpers.applyPaddingFrom(findViewById(R.id.liveBgTopBar), findViewById(R.id.liveBgFooter));

        Typeface tf = typeface;
        float density = getDensity();

        // Build cards programmatically
        for (int i = 0; i < 12; i++) {
            // Depth-scenes section header before the orbital shaft card.
            if (i == 7) {
                // The header is added to the same container as the cards, so index 7 (orbital
                // shaft) and every card after it sit under the header.
                TextView section = new TextView(this);
                section.setText(getString(R.string.depth_scenes_hint));
                section.setTypeface(tf);
                section.setTextSize(10f);
                section.setLetterSpacing(0.08f);
                section.setTextColor(withAlpha(Color.WHITE, 0.45f));
                LinearLayout.LayoutParams sectionLp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                sectionLp.topMargin = (int) (6f * density);
                sectionLp.bottomMargin = (int) (10f * density);
                section.setLayoutParams(sectionLp);
                cardContainer.addView(section);
            }

            // i is the card position and type is the background code. Arrays are indexed by i,
            // while selection and active comparisons use type.
            int type = BACKGROUND_TYPES[i];
            boolean isStaticCard = !isLiveType(type);
            // Static cards (still and wallpaper) are 96dp high and live cards are 160dp. At
            // density 2.75 these are 264px and 440px.
            int cardHeight = (int)((!isStaticCard ? 160 : 96) * density);
            int cornerRadius = (int)(14 * density);

            FrameLayout card = new FrameLayout(this);
            LinearLayout.LayoutParams cardLp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, cardHeight);
            cardLp.bottomMargin = (int)(12 * density);
            card.setLayoutParams(cardLp);
            // Clipping to the outline lets the rounded fill's corners also clip the animated
            // preview.
            card.setClipToOutline(true);

            // Card background fill
            GradientDrawable cardFill = new GradientDrawable();
            cardFill.setShape(GradientDrawable.RECTANGLE);
            cardFill.setCornerRadius(cornerRadius);
            cardFill.setColor(0xFF12161C);
            cardFills[i] = cardFill;
            card.setBackground(cardFill);

            // Background
            if (isStaticCard) {
                View bgView = new View(this);
                bgView.setLayoutParams(new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                bgView.setBackgroundColor(0xFF0A0D12);
                card.addView(bgView);
            } else {
                int typeForBG = type;
                // The factory may return null for a type. The card then keeps only its fill, and
                // cardBackgrounds[i] stays null, so preview start and stop skip it.
                BaseLiveBackground bg = EmojiInitTask.getInstance(this).createBackground(this, typeForBG);
                if (bg != null) {
                    // Previews run in preview mode with idle parking disabled, and they are
                    // started and stopped only by scroll position and onPause.
                    bg.setIdleParkEnabled(false);
                    bg.setPreviewMode(true);
                    bg.setLayoutParams(new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    // Inserted at index 0, so the scrim and overlay added later draw on top of the
                    // animation.
                    card.addView(bg, 0);
                    cardBackgrounds[i] = bg;
                }
            }

            View scrim = new View(this);
            scrim.setLayoutParams(new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            int scrimColor = 0xFF0A0D12;
            // A vertical gradient from clear at the top to the base color at alpha 217 (about 85%)
            // at the bottom, darkening the area behind the name and description.
            GradientDrawable scrimDraw = new GradientDrawable(
                    GradientDrawable.Orientation.TOP_BOTTOM,
                    new int[]{Color.TRANSPARENT, Color.argb(217, Color.red(scrimColor), Color.green(scrimColor), Color.blue(scrimColor))});
            scrim.setBackground(scrimDraw);
            card.addView(scrim);

            // Content overlay
            FrameLayout overlay = new FrameLayout(this);
            overlay.setLayoutParams(new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            // Prime is offered for every type except 0 and 2. The free label goes to card index 1,
            // which holds type 2 (particle drift).
            boolean isActive = type == activeType;
            boolean isPremium = type != 0 && type != 2;
            boolean showPrime = isPremium;
            // Mark Free only on one card (particle drift)
            boolean showFree = (i == 1);

            // Badge
            TextView badge = new TextView(this);
            badge.setTypeface(tf);
            badge.setTextSize(7f);
            badge.setLetterSpacing(0.08f);
            badge.setGravity(Gravity.CENTER);
            int px = (int)(8 * density), py = (int)(3 * density);
            badge.setPadding(px, py, px, py);
            // Must stay in step with the badge rules in refreshCardStates, which repeats them
            // after an active-type change.
            applyBadge(badge, isActive, showPrime, showFree, density);
            badgeViews[i] = badge;
            FrameLayout.LayoutParams badgeLp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            badgeLp.gravity = Gravity.TOP | Gravity.END;
            badgeLp.topMargin = badgeLp.rightMargin = (int)(10 * density);
            badge.setLayoutParams(badgeLp);
            overlay.addView(badge);

            // Name + description
            LinearLayout textCol = new LinearLayout(this);
            textCol.setOrientation(LinearLayout.VERTICAL);
            FrameLayout.LayoutParams colLp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            colLp.gravity = Gravity.BOTTOM | Gravity.START;
            // The left margin reuses the corner radius (14dp) and the bottom margin reuses the
            // card's 12dp spacing, keeping the text clear of the rounded corner.
            colLp.leftMargin = cornerRadius;
            colLp.bottomMargin = cardLp.bottomMargin;
            textCol.setLayoutParams(colLp);

            TextView nameView = new TextView(this);
            nameView.setText(BACKGROUND_NAMES[i]);
            nameView.setTextSize(16f);
            nameView.setTypeface(tf);
            nameView.setTextColor(Color.WHITE);
            nameView.setLetterSpacing(0.02f);
            textCol.addView(nameView);

            TextView descView = new TextView(this);
            descView.setText(BACKGROUND_DESCRIPTIONS[i]);
            descView.setTextSize(10f);
            descView.setTypeface(tf);
            descView.setTextColor(0xB3FFFFFF);
            LinearLayout.LayoutParams descLp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            descLp.topMargin = py;
            descView.setLayoutParams(descLp);

            textCol.addView(descView);
            overlay.addView(textCol);

            // Selection circle
            View dot = new View(this);
            int dotSize = (int)(18 * density);
            FrameLayout.LayoutParams dotLp = new FrameLayout.LayoutParams(dotSize, dotSize);
            dotLp.gravity = Gravity.BOTTOM | Gravity.END;
            dotLp.rightMargin = dotLp.bottomMargin = cornerRadius;
            dot.setLayoutParams(dotLp);

            boolean isSelected = type == selectedType;
            // Selected means a solid white dot, and unselected means a clear dot with a 2dp white
            // ring at 0.3 opacity. refreshCardStates applies the same styles later to the saved
            // ring.
            GradientDrawable ring = ShapeDrawableFactory.createShapeDrawable(GradientDrawable.OVAL);
            if (isSelected) {
                ring.setColor(Color.WHITE);
                ring.setStroke(0, Color.TRANSPARENT);
                dot.setBackground(ring);
            } else {
                ring.setColor(Color.TRANSPARENT);
                ring.setStroke((int)(2 * density), withAlpha(Color.WHITE, 0.3f));
                dot.setBackground(ring);
            }
            // The drawable is saved rather than the view, so later restyling changes it in place
            // and the dot repaints without a new background.
            selectionRings[i] = ring;
            overlay.addView(dot);
            card.addView(overlay);

            // Border overlay for the active/selected outline.
            GradientDrawable border = new GradientDrawable();
            border.setShape(GradientDrawable.RECTANGLE);
            border.setCornerRadius(cornerRadius);
            border.setColor(Color.TRANSPARENT);
            cardBorders[i] = border;
            // Set as the foreground so the outline draws over the preview, scrim and overlay.
            card.setForeground(border);
            // Called only after cardBorders[i] is assigned, because updateCardStroke returns early
            // when the border is null.
            updateCardStroke(density, i);

            // The listener receives both the position and the type code, since other code
            // addresses cards by index but compares selection by type.
            card.setOnClickListener(new CardClickListener(this, i, type));
            cardLayouts[i] = card;
            cardContainer.addView(card);

            // Customize button shown right under the matrix rain card.
            if (i == 6) {
                // Saved in a field so the end of onCreate can show it only when type 6 is
                // selected.
                TextView customize = new TextView(this);
                customizeRainButton = customize;
                customize.setText(getString(R.string.customize_rain_button));
                customize.setTypeface(tf);
                customize.setTextSize(12f);
                customize.setLetterSpacing(0.02f);
                customize.setTextColor(Color.WHITE);
                customize.setGravity(Gravity.CENTER);
                int buttonPadding = (int) (11f * density);
                customize.setPadding(0, buttonPadding, 0, buttonPadding);
                GradientDrawable buttonBg = new GradientDrawable();
                buttonBg.setShape(GradientDrawable.RECTANGLE);
                buttonBg.setCornerRadius(14f * density);
                buttonBg.setColor(0xFF12161C);
                buttonBg.setStroke(Math.round(1f * density), withAlpha(Color.WHITE, 0.25f));
                customize.setBackground(buttonBg);
                LinearLayout.LayoutParams buttonLp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // The -4dp top margin pulls the button up into the 12dp gap under the matrix rain
                // card, leaving an 8dp visual gap.
                buttonLp.topMargin = (int) (-4f * density);
                buttonLp.bottomMargin = cardLp.bottomMargin;
                customize.setLayoutParams(buttonLp);
                customize.setOnClickListener(new LiveBackgroundClickListener(this, 0));
                cardContainer.addView(customize);
            }
        }

        // Attached only after every card and preview exists, since the card arrays are complete
        // from this point on.
        scrollView.setOnScrollChangeListener(new PurchaseAndLauncherHandler(21, this));

        // ===== Dullness control =====
        float dullnessDensity = getDensity();

        // Container background: dark fill + subtle white stroke
        GradientDrawable ctrlBg = ShapeDrawableFactory.createShapeDrawable(GradientDrawable.RECTANGLE);
        ctrlBg.setCornerRadius(14 * dullnessDensity);
        ctrlBg.setColor(0xFF12161C);
        ctrlBg.setStroke(Math.round(1 * dullnessDensity), withAlpha(Color.WHITE, 0.25f));
        dullnessControl.setBackground(ctrlBg);

        // Header text
        // (dullnessHeader and dullnessValue are bound via findViewById)
        dullnessHeader.setTypeface(tf);
        dullnessHeader.setTextColor(withAlpha(Color.WHITE, 0.75f));
        dullnessValue.setTypeface(tf);
        dullnessValue.setTextColor(Color.WHITE);

        // SeekBar tint (white accent)
        ColorStateList wCsl = ColorStateList.valueOf(Color.WHITE);
        dullnessSeekBar.setProgressTintList(wCsl);
        dullnessSeekBar.setThumbTintList(wCsl);
        dullnessSeekBar.setProgressBackgroundTintList(ColorStateList.valueOf(withAlpha(Color.WHITE, 0.2f)));

        // Load saved progress from the alpha of the "#AARRGGBB" overlay color
        int savedProgress = 50;
        // Progress defaults to 50 when nothing is saved, the string is not nine characters, or its
        // hex is unparseable.
        String saved = AppConstants.getSavedOverlayColor(this);
        if (saved != null) {
            try {
                // Nine characters means "#AARRGGBB", so characters 1 and 2 are the alpha.
                if (saved.length() == 9) {
                    int alpha = Integer.parseInt(saved.substring(1, 3), 16);
                    // Truncated, not rounded: alpha 0x80 (128) gives 50.19 and so 50, and alpha
                    // 0xFF gives 100.
                    savedProgress = (int)(alpha / 255f * 100);
                }
            } catch (Exception ignored) {}
        }
        dullnessSeekBar.setProgress(savedProgress);
        dullnessValue.setText(savedProgress + "%");

        dullnessSeekBar.setOnSeekBarChangeListener(new DullnessChangeListener(0, this));

        // ===== Auto-pause timeout control =====
        float pauseDensity = getDensity();

        GradientDrawable pauseCtrlBg = ShapeDrawableFactory.createShapeDrawable(GradientDrawable.RECTANGLE);
        pauseCtrlBg.setCornerRadius(14f * pauseDensity);
        pauseCtrlBg.setColor(0xFF12161C);
        pauseCtrlBg.setStroke(Math.round(1f * pauseDensity), withAlpha(Color.WHITE, 0.25f));
        pauseControl.setBackground(pauseCtrlBg);

        // (pauseHeader, pauseValue, pauseHint are bound via findViewById)
        pauseHeader.setTypeface(tf);
        pauseHeader.setTextColor(withAlpha(Color.WHITE, 0.75f));
        pauseValue.setTypeface(tf);
        pauseValue.setTextColor(Color.WHITE);
        pauseHint.setTypeface(tf);
        pauseHint.setTextColor(withAlpha(Color.WHITE, 0.45f));

        // The timeout is read from the "jarvis_live_bg" preferences through the context held by
        // the EmojiInitTask instance, defaulting to 60 seconds.
        pauseAfterSeconds = EmojiInitTask.getInstance(this).context
                .getSharedPreferences("jarvis_live_bg", MODE_PRIVATE)
                .getInt("pause_after_seconds", 60);

        // Build one equal-width pill per duration.
        pausePills.removeAllViews();
        // Any existing children are cleared first, so the six pills and their saved drawables
        // match the array slots exactly.
        for (int i = 0; i < PAUSE_SECONDS.length; i++) {
            final int secs = PAUSE_SECONDS[i];
            TextView opt = new TextView(this);
            opt.setText(PAUSE_LABELS[i]);
            opt.setTypeface(tf);
            opt.setTextSize(12f);
            opt.setGravity(Gravity.CENTER);
            opt.setLetterSpacing(0.03f);
            int pv = (int)(7f * pauseDensity);
            opt.setPadding(0, pv, 0, pv);

            GradientDrawable pillFill = new GradientDrawable();
            pillFill.setShape(GradientDrawable.RECTANGLE);
            pillFill.setCornerRadius(20f * pauseDensity);
            pauseOptionFills[i] = pillFill;
            opt.setBackground(pillFill);
            pauseOptionViews[i] = opt;

            // Zero width with weight 1 splits the row evenly, and every pill after the first gets
            // a 6dp gap on its left.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
            if (i > 0) lp.leftMargin = (int)(6f * pauseDensity);
            opt.setLayoutParams(lp);
            // This two-argument constructor carries the duration in seconds, unlike the card
            // listener, which carries an index and a type.
            opt.setOnClickListener(new CardClickListener(this, secs));
            pausePills.addView(opt);
        }
        // Styling and the label run once here after all pills exist. Later selections must call
        // both again.
        refreshPauseOptions();
        updatePauseLabel();

        // Initialize apply button
        applyButton.setTypeface(typeface);
        // The typeface is applied before updateApplyButton sets the text and background.
        updateApplyButton(hasPendingChange());
        applyButton.setOnClickListener(new LiveBackgroundClickListener(this, 1));

        // Dullness applies to everything but the still background; the pause timer
        // only to live backgrounds; the customize button only to matrix rain.
        dullnessControl.setVisibility(selectedType == 0 ? View.GONE : View.VISIBLE);
        // Dullness is hidden only for still (0), so it stays visible for the wallpaper image (-2).
        // The pause control is shown only for live types.
        pauseControl.setVisibility(isLiveType(selectedType) ? View.VISIBLE : View.GONE);
        if (customizeRainButton != null) {
            customizeRainButton.setVisibility(selectedType == 6 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public final void onPause() {
        // Every running preview is stopped when the screen leaves the foreground. Resuming starts
        // nothing directly here.
        for (BaseLiveBackground bg : cardBackgrounds) {
            if (bg != null && bg.isRunning) bg.stop();
        }
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Check if current type changed (e.g., returned from live background setup)
        scrollView.post(new ScrollRunnable(this, 0));
        // The active type is re-read because setting a wallpaper elsewhere can change it while
        // this screen is paused.
        int cur = getCurrentType();
        // Only a changed active type triggers restyling. selectedType is left alone, so the user's
        // pick survives the round trip.
        if (cur != activeType) {
            activeType = cur;
            refreshCardStates();
            updateActivePill();
            updateApplyButton(hasPendingChange());
        }
    }

    /** Update outline, badge and ring for all cards after an active-type change. */
    public final void refreshCardStates() {
        float density = getDensity();

        for (int i = 0; i < 12; i++) {
            // The same per-card rules as onCreate, applied to the saved drawables and badges
            // instead of new views.
            int type = BACKGROUND_TYPES[i];
            boolean isSelected = (type == selectedType);
            boolean isActive = (type == activeType);

            updateCardStroke(density, i);

            // Selection ring update
            GradientDrawable ring = selectionRings[i];
            // A null check guards slots that were never built.
            if (ring != null) {
                if (isSelected) {
                    ring.setColor(Color.WHITE);
                    ring.setStroke(0, Color.TRANSPARENT);
                } else {
                    ring.setColor(Color.TRANSPARENT);
                    ring.setStroke((int)(2 * density), withAlpha(Color.WHITE, 0.3f));
                }
            }

            // Update cached badge
            if (badgeViews[i] != null) {
                // The premium and free rules must match the card loop in onCreate exactly, or
                // badges would change after a resume.
                boolean isPremium = type != 0 && type != 2;
                boolean showPrime = isPremium;
                boolean showFree = (i == 1);
                applyBadge(badgeViews[i], isActive, showPrime, showFree, density);
            }
        }
    }

    /** Update card outline: brightest when active and selected, dimmer when only selected, faint otherwise. */
    public final void updateCardStroke(float density, int index) {
        int type = BACKGROUND_TYPES[index];
        GradientDrawable border = cardBorders[index];
        // Returns quietly for a card whose border has not been built yet.
        if (border == null) return;

        boolean isSelected = (type == selectedType);
        boolean isActive = (type == activeType);

        // Three tiers: active and selected get 2dp at 0.6 opacity, selected only gets 2dp at 0.4,
        // and all others get 1.5dp at 0.2. Active but not selected falls into the faint tier.
        if (isActive && isSelected) {
            border.setStroke(Math.round(2 * density), withAlpha(Color.WHITE, 0.6f));
        } else if (isSelected) {
            border.setStroke(Math.round(2 * density), withAlpha(Color.WHITE, 0.4f));
        } else {
            border.setStroke(Math.round(1.5f * density), withAlpha(Color.WHITE, 0.2f));
        }
    }

    /** Show the selected pause timeout as text. */
    public final void updatePauseLabel() {
        // Minutes use integer division: 300 gives "5 min", but 90 gives "1 min". Values below 60
        // show as seconds, and 0 or less shows "never".
        pauseValue.setText(pauseAfterSeconds <= 0 ? "never"
                : pauseAfterSeconds < 60 ? pauseAfterSeconds + "s"
                : (pauseAfterSeconds / 60) + " min");
    }

    /** Start previews of cards inside the scroll viewport and stop the rest. */
    public final void pauseOffscreenBackgrounds() {
        // The viewport is the scroll offset plus the scroll view's height. At scrollY 400 and
        // height 1000 it spans 400 to 1400.
        int scrollY = scrollView.getScrollY();
        int visibleHeight = scrollView.getHeight();
        int viewportTop = scrollY;
        int viewportBottom = scrollY + visibleHeight;

        for (int i = 0; i < cardLayouts.length; i++) {
            BaseLiveBackground bg = cardBackgrounds[i];
            FrameLayout card = cardLayouts[i];
            if (bg == null || card == null) continue;

            // Overlap test against each card's top within its parent. A card at top 300 with
            // height 160 ends at 460, past 400, so it is visible. A card whose top is exactly 1400
            // is not.
            boolean isVisible = card.getTop() + card.getHeight() > viewportTop &&
                    card.getTop() < viewportBottom;

            // The isRunning flag prevents repeated start or stop calls as scrolling fires this
            // again and again.
            if (isVisible && !bg.isRunning) bg.start();
            else if (!isVisible && bg.isRunning) bg.stop();
        }
    }
}
