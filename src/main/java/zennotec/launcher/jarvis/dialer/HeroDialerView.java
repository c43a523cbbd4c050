/*
 * Shows a full-screen circular phone dialer, with its whole view tree built in code and sized as
 * fractions of the screen. Twelve keypad buttons sit on a ring around a central call button, below
 * a title, a contact search field, a number row and a results area. The results area switches
 * between favourites, a match list, a no-matches message and a permission panel. Shared state is
 * `dialedDigits`, `state` and `searchMode`. The geometry fields, colours and typeface must be set
 * before `buildLayout`, which must run before `updateDisplay`, `updateSearchResults`,
 * `refreshPermissions`, `callNumber` or `collapse`, since these all use the views it creates.
 */
package zennotec.launcher.jarvis.dialer;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;
import android.telephony.PhoneNumberUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import zennotec.launcher.jarvis.MainActivity;
import zennotec.launcher.jarvis.MyApplication;
import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.themes.ThemeManager;

import github.chenupt.dragtoplayout.DragTopLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import unnamed.AppUtils;
import unnamed.AssistantCallback;
import unnamed.AssistantTask;
import androidx.core.widget.AutoSizeableTextView;
import unnamed.Contact;
import unnamed.ContactsLoadTask;
import unnamed.ContactsRepository;
import unnamed.DeferredAction;
import unnamed.DialerAnimationTask;
import unnamed.DialerButtonDrawable;
import unnamed.DialerClickListener;
import unnamed.DialerIconView;
import unnamed.DialerLongClickListener;
import unnamed.DialerRingView;
import unnamed.DispatchingTextWatcher;
import unnamed.HomeFragment;
import unnamed.InputWatcher;
import unnamed.PermissionChecker2;
import unnamed.PressTouchListener;
import unnamed.PurchaseAndLauncherHandler;
import unnamed.SearchFocusListener;
import unnamed.ViewHelpers;

public class HeroDialerView extends RelativeLayout {

    /**
     * Being a weak reference, it does not keep the view alive. `onDetachedFromWindow` clears it
     * only while it still points at this view, so a newer view stored here is not lost.
     */
    public static WeakReference instance = new WeakReference<>(null);
    /**
     * Parallel to `keypadLetters` and indexed by keypad position 0 to 11. `buildLayout` puts index
     * i at angle i*30-90 degrees, so "1" is at the top and the keys go clockwise: "4" at the
     * right, "7" at the bottom and "*" at the left.
     */
    public static final String[] keypadDigits  = {"1","2","3","4","5","6","7","8","9","*","0","#"};
    /**
     * Keys with no letters carry an empty string; "0" carries "+".
     */
    public static final String[] keypadLetters = {"","ABC","DEF","GHI","JKL","MNO","PQRS","TUV","WXYZ","","+",""};

    /**
     * Read once from the display metrics in the constructor. Every size and position in
     * `buildLayout` and `collapse` is a fraction of these two values.
     */
    public final int screenWidth;
    public final int screenHeight;
    public final Context context;
    public String photoPath;
    public String backgroundPath;
    public String callIconPath;
    public String simIconPath;
    public String contactsIconPath;
    /**
     * Holds the trimmed number that `callNumber` could not dial because CALL_PHONE was not granted
     * at the time.
     */
    public String pendingCallNumber;
    public View scrim;
    public ImageView backgroundImage;
    public TextView titleView;
    public EditText searchField;
    public TextView numberDisplay;
    public LinearLayout numberRow;
    public ImageView deleteButton;
    /**
     * Filled in keypad order by `buildLayout` and null until then; `setCustomImages` skips null
     * entries.
     */
    public final DialerIconView[] keypadButtons = new DialerIconView[12];
    public DialerRingView ringView;
    public FrameLayout resultsContainer;
    public LinearLayout favouritesPanel;
    public LinearLayout favouritesRow;
    public HorizontalScrollView favouritesScroll;
    public TextView noFavouritesText;
    public RecyclerView resultsList;
    public DialerResultAdapter resultsAdapter;
    public TextView noMatchesText;
    public LinearLayout permissionPanel;
    public FrameLayout callButton;
    public View callBackground;
    public ImageView callIcon;
    public FrameLayout simButton;
    public ImageView simIcon;
    public TextView simLabel;
    public FrameLayout contactsButton;
    public ImageView contactsIcon;
    public ContactsPanelView contactsPanel;
    /**
     * Bottom edge of the search field in pixels from the top of the view. The results container
     * starts h/120 below it.
     */
    public int panelBottom;
    /**
     * Must be set before `buildLayout`: `topOffset` is the title's top margin and `bottomOffset`
     * lifts the SIM and contacts slots off the bottom edge.
     */
    public int topOffset;
    public int bottomOffset;
    /**
     * The typeface and colours are read while views are built, so changing them later does not
     * restyle views that already exist.
     */
    public Typeface typeface;
    public int backgroundColor;
    public int textColor;
    public int accentColor;
    public int hintColor;
    public int tintColor;

    // --- estado ---------------------------------------------------------------
    /** 0 = oculto, 1 y 2 = visible, 3 = cerrando. */
    public int state = 0;
    /**
     * Set by `setCustomImages`: 0.45 when a photo is shown, 1 otherwise.
     */
    public float photoDim = 1f;
    public int reservedValue = 0;

    /**
     * Gate for `setCustomImages`: while false, that method only stores the paths and touches no
     * view.
     */
    public boolean initialized = false;
    /**
     * Removed from the view's callbacks by `collapse` and on detach, so it cannot run once closing
     * has begun.
     */
    public final DialerAnimationTask pendingRunnable = new DialerAnimationTask(this, 0);
    /**
     * Posted by `collapse` 360 ms after the exit animations start, and removed on detach so it
     * cannot run after the view has left its window.
     */
    public final DeferredAction finishRunnable = new DeferredAction(19, this);
    /** 0 = favoritos, 1 = búsqueda por dígitos, 2 = búsqueda por texto. */
    public int searchMode = 0;
    /**
     * Passed to `InputWatcher.release` and then set to null both in `collapse` and on detach.
     */
    public InputWatcher pendingTask;

    /**
     * `buttonSize` is each keypad button's diameter and `centerSize` the call button's diameter.
     * `centerX`/`centerY` is the ring centre and `innerRadius` the distance from it to each keypad
     * button's centre. All must be set before `buildLayout`.
     */
    public int buttonSize;
    public int centerSize;
    public int centerX;
    public int centerY;
    public int innerRadius;
    /**
     * `appendDigit` caps this at 24 characters.
     */
    public final StringBuilder dialedDigits = new StringBuilder();
    public String lastText = "";

    //region Constructores y estado
    public HeroDialerView(Context context) {
        // The view starts GONE. Being clickable, it consumes touches on its empty areas instead of
        // letting them reach views beneath it.
        super(context);
        this.context = context;
        DisplayMetrics dm = getResources().getDisplayMetrics();
        this.screenWidth  = dm.widthPixels;
        this.screenHeight = dm.heightPixels;
        setVisibility(GONE);
        setClickable(true);
    }

    /**
     * Stores all five paths first, so they are kept even when the views are not yet usable. A null
     * or empty path selects the built-in look for that part.
     */
    public final void setCustomImages(String photo, String bg, String call, String sim, String contacts) {
        this.photoPath = photo;
        this.backgroundPath = bg;
        this.callIconPath = call;
        this.simIconPath = sim;
        this.contactsIconPath = contacts;
        if (!this.initialized) return;

        Context ctx = this.context;

        // ── Foto de fondo ─────────────────────────────────────────────────────
        if (photo != null && !photo.isEmpty()) {
            // With a photo the scrim dim drops to 0.45; without one, the image view is hidden and
            // its drawable released.
            this.backgroundImage.setVisibility(VISIBLE);
            ThemeManager.loadImage(ctx, this.photoPath, this.backgroundImage);
            this.photoDim = 0.45f; // scrim más ligero cuando hay foto
        } else {
            this.backgroundImage.setVisibility(GONE);
            this.backgroundImage.setImageDrawable(null);
            this.photoDim = 1f;
        }

        // ── Textura de botones del teclado ────────────────────────────────────
        DialerIconView[] buttons = this.keypadButtons;
        int buttonCount = buttons.length;

        // Each non-null keypad button gets either the texture image or its own new drawable from
        // `createBackground`, because each call returns a separate instance.
        for (int i = 0; i < buttonCount; ++i) {
            View itemView = buttons[i];
            if (itemView != null) {
                if (this.backgroundPath != null && !this.backgroundPath.isEmpty()) {
                    ThemeManager.loadImageToBackground(ctx, this.backgroundPath, itemView);
                } else {
                    itemView.setBackground(this.createBackground());
                }
            }
        }

        // ── Icono de llamar ───────────────────────────────────────────────────
        if (this.callIconPath != null && !this.callIconPath.isEmpty()) {
            this.callBackground.setVisibility(View.GONE);
            this.callIcon.setColorFilter(null);
            this.callIcon.setPadding(0, 0, 0, 0);
            ThemeManager.loadImage(ctx, this.callIconPath, this.callIcon, R.drawable.arc_call_button, true);
        } else {
            // Restores the look `buildLayout` gives the call button: circle visible, phone icon,
            // tint and 30% padding.
            this.callBackground.setVisibility(View.VISIBLE);
            this.callIcon.setImageResource(R.drawable.util_phone);
            this.callIcon.setColorFilter(this.tintColor);
            // With `centerSize` 200 the padding is 60 on each side, leaving an 80 px icon area.
            int p = (int) (this.centerSize * 0.3f);
            this.callIcon.setPadding(p, p, p, p);
        }

        // ── Íconos de slots SIM y Contactos ───────────────────────────────────
        if (this.simIconPath != null && !this.simIconPath.isEmpty()) {
            ThemeManager.loadImage(ctx, this.simIconPath, this.simIcon, R.drawable.baseline_sim_card_24, true);
        }
        if (this.contactsIconPath != null && !this.contactsIconPath.isEmpty()) {
            ThemeManager.loadImage(ctx, this.contactsIconPath, this.contactsIcon, R.drawable.round_contacts_24, true);
        }
    }

    /** Construye las vistas del dialer. */
    public final void buildLayout() {
        // Children are added in drawing order: each `addView` stacks above the previous one. The
        // photo therefore sits under the scrim, and the scrim under every control. Sizes assume
        // w=1080, h=2000 in the examples below.
        this.lastText = "";

        Context ctx = this.context;
        int w = this.screenWidth;
        int h = this.screenHeight;
        float wf = w;
        float hf = h;

        // --- 1. Foto de fondo (CENTER_CROP) ---
        this.backgroundImage = new ImageView(ctx);
        this.backgroundImage.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        this.backgroundImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        this.backgroundImage.setVisibility(GONE);
        this.addView(this.backgroundImage);

        // --- 2. Velo scrim full-screen ---
        this.scrim = new View(ctx);
        this.scrim.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        this.scrim.setBackgroundColor(this.backgroundColor);
        this.scrim.setOnClickListener(new DialerClickListener(this, 2));
        this.addView(this.scrim);

        // --- 3. Título "Dialer" ---
        int titleH = h * 4 / 100;
        this.titleView = new TextView(ctx);
        RelativeLayout.LayoutParams titleLp = new RelativeLayout.LayoutParams(w * 30 / 100, titleH);
        titleLp.addRule(14);
        titleLp.setMargins(0, this.topOffset, 0, 0);
        this.titleView.setLayoutParams(titleLp);
        this.titleView.setBackground(AppUtils.getPanelBackground(ctx));
        this.titleView.setGravity(17);
        this.titleView.setTypeface(this.typeface);
        this.titleView.setTextColor(this.textColor);
        this.titleView.setTextSize(2, 13.0F);
        this.titleView.setText(R.string.dialer_str);
        this.titleView.setLetterSpacing(0.22F);
        this.addView(this.titleView);

        // --- 4. Campo de búsqueda de contactos ---
        int searchFieldTop = this.topOffset + titleH + (int) (1.3F * hf / 100.0F);
        int searchFieldH = (int) (5.2F * hf / 100.0F);
        this.panelBottom = searchFieldTop + searchFieldH; // px desde el margen superior de la pantalla
        this.searchField = new EditText(ctx);
        int searchFieldW = w * 76 / 100;
        RelativeLayout.LayoutParams searchLp = new RelativeLayout.LayoutParams(searchFieldW, searchFieldH);
        searchLp.addRule(14);
        searchLp.setMargins(0, searchFieldTop, 0, 0);
        this.searchField.setLayoutParams(searchLp);
        this.searchField.setBackground(AppUtils.getPanelBackground(ctx));
        this.searchField.setGravity(16);
        // Horizontal padding is 8% of the width. `iconGap` (2%, 21 px) is reused as the delete
        // button's start margin.
        int searchPad = w * 8 / 100;
        this.searchField.setPadding(searchPad, 0, searchPad, 0);
        int iconGap = w * 2 / 100;
        this.searchField.setCompoundDrawablePadding(iconGap);
        Drawable searchIcon = ctx.getDrawable(R.drawable.ic_hud_search);
        if (searchIcon != null) {
            // `mutate` gives this drawable its own state, so the colour filter does not change
            // other users of the same resource. The icon is 42% of the field height: 104 * 0.42
            // gives 43 px.
            searchIcon = searchIcon.mutate();
            int iconSize = (int) (searchFieldH * 0.42F);
            searchIcon.setBounds(0, 0, iconSize, iconSize);
            searchIcon.setColorFilter(new PorterDuffColorFilter(this.accentColor, PorterDuff.Mode.SRC_IN));
            // The relative variant places the icon at the start edge using the bounds set above.
            this.searchField.setCompoundDrawablesRelative(searchIcon, null, null, null);
        }

        this.searchField.setTypeface(this.typeface);
        this.searchField.setTextColor(this.textColor);
        this.searchField.setHintTextColor(this.hintColor);
        this.searchField.setHint(R.string.dialer_search_contacts);
        this.searchField.setTextSize(2, 14.0F);
        this.searchField.setSingleLine(true);
        this.searchField.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        this.searchField.setInputType(524385);
        this.searchField.addTextChangedListener(new DispatchingTextWatcher(5, this));
        this.searchField.setOnFocusChangeListener(new SearchFocusListener(2, this));
        this.addView(this.searchField);

        // --- 5. Fila número + borrar ---
        int numberRowH = Math.round(5.4F * hf / 100.0F);
        int numberRowTop = this.centerY - this.innerRadius - this.buttonSize / 2 - numberRowH - Math.round(1.8F * hf / 100.0F);
        this.numberRow = new LinearLayout(ctx);
        this.numberRow.setOrientation(0);
        this.numberRow.setGravity(16);
        RelativeLayout.LayoutParams numberRowLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, numberRowH);
        numberRowLp.addRule(14);
        numberRowLp.setMargins(0, numberRowTop, 0, 0);
        this.numberRow.setLayoutParams(numberRowLp);
        this.numberDisplay = new TextView(ctx);
        // The display takes 56% of the width, with 9% inner padding on each side.
        LinearLayout.LayoutParams numberDisplayLp = new LinearLayout.LayoutParams(w * 56 / 100, numberRowH);
        this.numberDisplay.setLayoutParams(numberDisplayLp);
        this.numberDisplay.setBackground(AppUtils.getPanelBackground(ctx));
        this.numberDisplay.setGravity(17);
        this.numberDisplay.setTypeface(this.typeface);
        int numberPad = w * 9 / 100;
        this.numberDisplay.setPadding(numberPad, 0, numberPad, 0);
        this.numberDisplay.setMaxLines(1);
        TextView autoSizeTarget = this.numberDisplay;
        // From API 27 the platform's own uniform autosize is used. Below that, autosize applies
        // only if the view implements `AutoSizeableTextView`; both use the range 12 to 21 in steps
        // of 1.
        if (Build.VERSION.SDK_INT >= 27) {
            autoSizeTarget.setAutoSizeTextTypeUniformWithConfiguration(12, 21, 1, 2);
        } else if (autoSizeTarget instanceof AutoSizeableTextView) {
            ((AutoSizeableTextView) autoSizeTarget).setAutoSizeTextTypeUniformWithConfiguration(12, 21, 1, 2);
        }
        this.numberRow.addView(this.numberDisplay);
        this.deleteButton = new ImageView(ctx);
        // Square delete button, 9.5% of the width (103 px), with w/60 (18 px) padding.
        int deleteSize = Math.round(9.5F * wf / 100.0F);
        LinearLayout.LayoutParams deleteLp = new LinearLayout.LayoutParams(deleteSize, deleteSize);
        deleteLp.setMarginStart(iconGap);
        this.deleteButton.setLayoutParams(deleteLp);
        this.deleteButton.setImageResource(R.drawable.remove_dialer_number);
        this.deleteButton.setColorFilter(this.tintColor);
        int deletePad = w / 60;
        this.deleteButton.setPadding(deletePad, deletePad, deletePad, deletePad);
        this.deleteButton.setOnClickListener(new DialerClickListener(this, 3));
        this.deleteButton.setOnLongClickListener(new DialerLongClickListener(this, 0));
        this.numberRow.addView(this.deleteButton);
        this.addView(this.numberRow);

        // --- 6. Contenedor de resultados + panel de favoritos ---
        int resultsTop = h / 120 + this.panelBottom;
        int resultsBottomMargin = ((RelativeLayout.LayoutParams) this.numberRow.getLayoutParams()).topMargin;
        int smallGap = h / 100;
        int resultsH = Math.max(h / 10, resultsBottomMargin - resultsTop - smallGap);
        this.resultsContainer = new FrameLayout(ctx);
        RelativeLayout.LayoutParams resultsLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, resultsH);
        resultsLp.setMargins(0, resultsTop, 0, 0);
        this.resultsContainer.setLayoutParams(resultsLp);
        this.addView(this.resultsContainer);

        // 6a. Panel de favoritos (mostrado cuando no hay búsqueda)
        this.favouritesPanel = new LinearLayout(ctx);
        this.favouritesPanel.setOrientation(1);
        this.favouritesPanel.setGravity(81);
        this.favouritesPanel.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        TextView favTitle = new TextView(ctx);
        LinearLayout.LayoutParams favTitleLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        favTitleLp.gravity = 1;
        favTitleLp.bottomMargin = smallGap;
        favTitle.setLayoutParams(favTitleLp);
        favTitle.setTypeface(this.typeface);
        favTitle.setTextColor(this.hintColor);
        favTitle.setTextSize(2, 11.0F);
        favTitle.setLetterSpacing(0.25F);
        // Upper-cased with the default locale.
        favTitle.setText(ctx.getString(R.string.favourite_contacts).toUpperCase());
        this.favouritesPanel.addView(favTitle);
        this.noFavouritesText = new TextView(ctx);
        LinearLayout.LayoutParams noFavLp = new LinearLayout.LayoutParams(w * 70 / 100, LinearLayout.LayoutParams.WRAP_CONTENT);
        noFavLp.gravity = 1;
        noFavLp.bottomMargin = h * 2 / 100;
        this.noFavouritesText.setLayoutParams(noFavLp);
        this.noFavouritesText.setTypeface(this.typeface);
        this.noFavouritesText.setTextColor(this.hintColor);
        this.noFavouritesText.setTextSize(2, 12.0F);
        this.noFavouritesText.setGravity(17);
        this.noFavouritesText.setText(R.string.dialer_no_favourites);
        this.noFavouritesText.setVisibility(GONE);
        this.favouritesPanel.addView(this.noFavouritesText);
        this.favouritesScroll = new HorizontalScrollView(ctx);
        LinearLayout.LayoutParams scrollLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        scrollLp.bottomMargin = smallGap;
        this.favouritesScroll.setLayoutParams(scrollLp);
        this.favouritesScroll.setHorizontalScrollBarEnabled(false);
        // With clipping off, the row draws into the 4% side padding while it scrolls.
        this.favouritesScroll.setClipToPadding(false);
        int scrollPad = w * 4 / 100;
        this.favouritesScroll.setPadding(scrollPad, 0, scrollPad, 0);
        this.favouritesRow = new LinearLayout(ctx);
        this.favouritesRow.setOrientation(0);
        this.favouritesRow.setGravity(16);
        this.favouritesScroll.addView(this.favouritesRow);
        this.favouritesPanel.addView(this.favouritesScroll);
        this.resultsContainer.addView(this.favouritesPanel);

        // 6b. Resultados de búsqueda + estado vacío
        this.resultsAdapter = new DialerResultAdapter(ctx, false, new AssistantCallback(20, this));
        this.resultsList = new RecyclerView(ctx);
        // The list is 92% of the width, centred, and starts hidden until `updateSearchResults`
        // finds matches.
        FrameLayout.LayoutParams matchesLp = new FrameLayout.LayoutParams(w * 92 / 100, FrameLayout.LayoutParams.MATCH_PARENT);
        matchesLp.gravity = 1;
        this.resultsList.setLayoutParams(matchesLp);
        this.resultsList.setLayoutManager(new LinearLayoutManager(ctx));
        this.resultsList.setAdapter(this.resultsAdapter);
        this.resultsList.setOverScrollMode(2);
        this.resultsList.setVisibility(GONE);
        this.resultsContainer.addView(this.resultsList);
        // Shown by `updateSearchResults` only when a text or digit search finds nothing.
        this.noMatchesText = new TextView(ctx);
        FrameLayout.LayoutParams noMatchesLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        noMatchesLp.gravity = 81;
        noMatchesLp.bottomMargin = h * 3 / 100;
        this.noMatchesText.setLayoutParams(noMatchesLp);
        this.noMatchesText.setTypeface(this.typeface);
        this.noMatchesText.setTextColor(this.hintColor);
        this.noMatchesText.setTextSize(2, 12.0F);
        this.noMatchesText.setLetterSpacing(0.2F);
        this.noMatchesText.setText(R.string.dialer_no_matches);
        this.noMatchesText.setVisibility(GONE);
        this.resultsContainer.addView(this.noMatchesText);

        // 6c. Panel de permiso de contactos
        this.permissionPanel = new LinearLayout(ctx);
        this.permissionPanel.setOrientation(1);
        this.permissionPanel.setGravity(1);
        // Same width as the search field, anchored to the bottom of the results area.
        FrameLayout.LayoutParams permPanelLp = new FrameLayout.LayoutParams(searchFieldW, FrameLayout.LayoutParams.WRAP_CONTENT);
        permPanelLp.gravity = 81;
        permPanelLp.bottomMargin = smallGap;
        this.permissionPanel.setLayoutParams(permPanelLp);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(ViewHelpers.getMinHeight(ctx));
        bg.setCornerRadius(w * 4 / 100.0F);
        // The stroke is w/300 with a floor of 2: 3 px at width 1080, but 2 px rather than 1 at
        // width 480.
        int strokeWidth = w / 300;
        bg.setStroke(Math.max(2, strokeWidth), ViewHelpers.getInsetHeight(ctx));
        this.permissionPanel.setBackground(bg);
        int panelPadH = w * 5 / 100;
        int panelPadTop = w * 3 / 100;
        // The bottom padding reuses `scrollPad` (4% of the width), unlike the 5% sides and 3% top.
        this.permissionPanel.setPadding(panelPadH, panelPadTop, panelPadH, scrollPad);
        this.permissionPanel.setVisibility(GONE);
        TextView permissionMessage = new TextView(ctx);
        permissionMessage.setTypeface(this.typeface);
        permissionMessage.setTextColor(this.accentColor);
        permissionMessage.setTextSize(2, 13.0F);
        permissionMessage.setGravity(17);
        permissionMessage.setText(R.string.dialer_requires_permission_to_call);
        this.permissionPanel.addView(permissionMessage);
        TextView permissionButton = new TextView(ctx);
        LinearLayout.LayoutParams permBtnLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        permBtnLp.topMargin = panelPadTop;
        permissionButton.setLayoutParams(permBtnLp);
        permissionButton.setTypeface(this.typeface);
        permissionButton.setTextColor(this.textColor);
        permissionButton.setTextSize(2, 13.0F);
        permissionButton.setLetterSpacing(0.14F);
        permissionButton.setText(ctx.getString(R.string.give_permission).toUpperCase());
        int btnPadH = w * 6 / 100;
        int btnPadV = (int) (1.2F * wf / 100.0F);
        permissionButton.setPadding(btnPadH, btnPadV, btnPadH, btnPadV);
        GradientDrawable btnBg = new GradientDrawable();
        // Button fill is the primary colour at alpha 70, with a tinted stroke.
        btnBg.setColor(AppUtils.withAlpha(AppUtils.getPrimaryColor(ctx), 70));
        btnBg.setCornerRadius(w * 6 / 100.0F);
        btnBg.setStroke(Math.max(2, strokeWidth), this.tintColor);
        permissionButton.setBackground(btnBg);
        permissionButton.setOnClickListener(new DialerClickListener(this, 0));
        this.permissionPanel.addView(permissionButton);
        this.resultsContainer.addView(this.permissionPanel);

        // --- 7. Anillo del teclado ---
        int ringDiameter = this.innerRadius * 2 + this.buttonSize;
        this.ringView = new DialerRingView(ctx, this.innerRadius, this.buttonSize / 2);
        RelativeLayout.LayoutParams ringLp = new RelativeLayout.LayoutParams(ringDiameter, ringDiameter);
        ringLp.setMargins(this.centerX - ringDiameter / 2, this.centerY - ringDiameter / 2, 0, 0);
        this.ringView.setLayoutParams(ringLp);
        this.addView(this.ringView);

        // --- 8. Botones del keypad en posición fija ---
        for (int keypadIndex = 0; keypadIndex < 12; ++keypadIndex) {
            // Example for index 4 ("5") with innerRadius 350: the angle is 30 degrees, cos 0.866
            // and sin 0.5. Its centre is therefore 303 px right of and 175 px below the ring
            // centre.
            double angleRadians = Math.toRadians((double)(keypadIndex * 30 - 90));
            int buttonCenterX = this.centerX + (int)Math.round(Math.cos(angleRadians) * (double)this.innerRadius);
            int buttonCenterY = this.centerY + (int)Math.round(Math.sin(angleRadians) * (double)this.innerRadius);
            DialerIconView keypadButton = new DialerIconView(this, ctx, keypadDigits[keypadIndex], keypadLetters[keypadIndex]);
            RelativeLayout.LayoutParams keypadButtonLp = new RelativeLayout.LayoutParams(this.buttonSize, this.buttonSize);
            keypadButtonLp.setMargins(buttonCenterX - this.buttonSize / 2, buttonCenterY - this.buttonSize / 2, 0, 0);
            keypadButton.setLayoutParams(keypadButtonLp);
            // Kept in the array so `setCustomImages` and `collapse` can reach each button by
            // index.
            this.keypadButtons[keypadIndex] = keypadButton;
            this.addView(keypadButton);
        }

        // --- 9. Botón de llamada ---
        this.callButton = new FrameLayout(ctx);
        RelativeLayout.LayoutParams callLp = new RelativeLayout.LayoutParams(this.centerSize, this.centerSize);
        callLp.setMargins(this.centerX - this.centerSize / 2, this.centerY - this.centerSize / 2, 0, 0);
        this.callButton.setLayoutParams(callLp);
        this.callBackground = new View(ctx);
        this.callBackground.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        this.callBackground.setBackground(this.createBackground());
        this.callButton.addView(this.callBackground);
        this.callIcon = new ImageView(ctx);
        this.callIcon.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        this.callIcon.setImageResource(R.drawable.util_phone);
        this.callIcon.setColorFilter(this.tintColor);
        int callIconPad = (int) (this.centerSize * 0.3F);
        this.callIcon.setPadding(callIconPad, callIconPad, callIconPad, callIconPad);
        this.callButton.addView(this.callIcon);
        DialerAnimationTask callAction = new DialerAnimationTask(this, 4);
        this.callButton.setOnTouchListener(new PressTouchListener(2, callAction));
        this.addView(this.callButton);

        // --- 10. Shortcuts SIM + Contactos ---
        int slotSize = Math.round(12.5F * wf / 100.0F);
        int slotMargin = Math.round(wf * 5.5F / 100.0F);
        int slotMarginBottom = Math.max(Math.round(hf * 2.2F / 100.0F), smallGap + this.bottomOffset);

        // 10a. SIM (slot izquierdo)
        this.simButton = new FrameLayout(ctx);
        RelativeLayout.LayoutParams simSlotLp = new RelativeLayout.LayoutParams(slotSize, slotSize);
        simSlotLp.addRule(12);
        simSlotLp.addRule(20);
        simSlotLp.setMargins(slotMargin, 0, 0, slotMarginBottom);
        this.simButton.setLayoutParams(simSlotLp);
        View simShortcutCircle = new View(ctx);
        simShortcutCircle.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        simShortcutCircle.setBackground(this.createBackground());
        this.simButton.addView(simShortcutCircle);
        this.simIcon = new ImageView(ctx);
        this.simIcon.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        this.simIcon.setImageResource(R.drawable.baseline_sim_card_24);
        this.simIcon.setColorFilter(this.tintColor);
        // Icon padding is 28% of the slot (37 px); the contacts icon reuses it.
        int simIconPad = (int) (0.28F * (float) slotSize);
        this.simIcon.setPadding(simIconPad, simIconPad, simIconPad, simIconPad);
        this.simButton.addView(this.simIcon);
        this.simLabel = new TextView(ctx);
        FrameLayout.LayoutParams simLabelLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        simLabelLp.gravity = 81;
        // The SIM number label sits bottom-centre, 14% of the slot above the bottom edge.
        simLabelLp.bottomMargin = (int) ((float) slotSize * 0.14F);
        this.simLabel.setLayoutParams(simLabelLp);
        this.simLabel.setTypeface(this.typeface, Typeface.BOLD);
        this.simLabel.setTextColor(this.textColor);
        this.simLabel.setTextSize(2, 10.0F);
        this.simButton.addView(this.simLabel);
        DialerAnimationTask simAction = new DialerAnimationTask(this, 1);
        this.simButton.setOnTouchListener(new PressTouchListener(2, simAction));
        // Hidden by default; `refreshPermissions` shows it only when more than one call-capable
        // account exists.
        this.simButton.setVisibility(GONE);
        this.addView(this.simButton);

        // 10b. Contactos (slot derecho)
        this.contactsButton = new FrameLayout(ctx);
        RelativeLayout.LayoutParams contactSlotLp = new RelativeLayout.LayoutParams(slotSize, slotSize);
        contactSlotLp.addRule(12);
        contactSlotLp.addRule(21);
        contactSlotLp.setMargins(0, 0, slotMargin, slotMarginBottom);
        this.contactsButton.setLayoutParams(contactSlotLp);
        View contactShortcutCircle = new View(ctx);
        contactShortcutCircle.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        contactShortcutCircle.setBackground(this.createBackground());
        this.contactsButton.addView(contactShortcutCircle);
        this.contactsIcon = new ImageView(ctx);
        this.contactsIcon.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        this.contactsIcon.setImageResource(R.drawable.round_contacts_24);
        this.contactsIcon.setColorFilter(this.tintColor);
        this.contactsIcon.setPadding(simIconPad, simIconPad, simIconPad, simIconPad);
        this.contactsButton.addView(this.contactsIcon);
        DialerAnimationTask contactsAction = new DialerAnimationTask(this, 2);
        this.contactsButton.setOnTouchListener(new PressTouchListener(2, contactsAction));
        this.addView(this.contactsButton);
    }

    /**
     * Formats the display from `dialedDigits` and always ends by refreshing the search results, so
     * the number shown and the matches stay in step.
     */
    public final void updateDisplay() {
        String digitsText = this.dialedDigits.toString();

        // Empty input shows the hint text and dims the delete button to 30%.
        if (digitsText.isEmpty()) {
            this.numberDisplay.setTypeface(this.typeface);
            this.numberDisplay.setTextColor(this.hintColor);
            this.numberDisplay.setLetterSpacing(0.2F);
            this.numberDisplay.setText(R.string.dialer_enter_number);
            this.deleteButton.setAlpha(0.3F);
        } else {
            this.numberDisplay.setTextColor(this.textColor);
            this.numberDisplay.setLetterSpacing(0.06F);
            // Strings holding '*' or '#' are shown raw. Others are formatted for the default
            // locale's country, falling back to the raw digits when `formatNumber` returns null.
            if (digitsText.indexOf('*') < 0 && digitsText.indexOf('#') < 0) {
                String formatted = PhoneNumberUtils.formatNumber(digitsText, Locale.getDefault().getCountry());
                if (formatted != null) {
                    digitsText = formatted;
                }
            }
            this.numberDisplay.setText(digitsText);
            this.deleteButton.setAlpha(1.0F);
        }

        this.updateSearchResults();
    }

    /**
     * Picks one of four results states in priority order: no contacts permission, text search,
     * keypad search, favourites. The permission panel itself is shown or hidden by
     * `refreshPermissions`.
     */
    public final void updateSearchResults() {
        // ── 1. Sin permiso de contactos: nada que mostrar ──────────────────────
        if (PermissionChecker2.checkPermission(this.context, "android.permission.READ_CONTACTS") != 0) {
            this.searchMode = 0;
            this.favouritesPanel.setVisibility(GONE);
            this.resultsList.setVisibility(GONE);
            this.noMatchesText.setVisibility(GONE);
            return;
        }

        String query;
        // A field holding only spaces counts as empty, so the keypad digits can drive the search.
        if (this.hasInput()) {
            query = this.searchField.getText().toString().trim();
        } else {
            query = "";
        }

        // Text in the search field outranks dialed digits.
        if (!query.isEmpty()) {
            // Búsqueda por campo de texto
            this.searchMode = 2;
            List<Contact> matches = ContactsRepository.search(query, 30, ContactsRepository.getInstance().contacts);
            this.resultsAdapter.setItems("", matches);
            boolean hasResults = !matches.isEmpty();
            this.favouritesPanel.setVisibility(GONE);
            this.resultsList.setVisibility(hasResults ? VISIBLE : GONE);
            this.noMatchesText.setVisibility(hasResults ? GONE : VISIBLE);
            return;
        }

        // At least two digits must remain after `normalizeDigits`; a single digit keeps the
        // favourites panel on screen.
        if (ContactsRepository.normalizeDigits(this.dialedDigits.toString()).length() >= 2) {
            // Búsqueda por teclado, por niveles: número que empieza, clave de palabra,
            // número que contiene y clave completa que contiene.
            this.searchMode = 1;
            ContactsRepository contactsRepo = ContactsRepository.getInstance();
            String digitQuery = ContactsRepository.normalizeDigits(this.dialedDigits.toString());
            List<Contact> digitMatches;
            if (!digitQuery.isEmpty()) {
                ArrayList<Contact> numberPrefixMatches = new ArrayList<>();
                ArrayList<Contact> wordKeyMatches = new ArrayList<>();
                ArrayList<Contact> numberContainsMatches = new ArrayList<>();
                ArrayList<Contact> fullKeyMatches = new ArrayList<>();
                // Each contact is placed in its best tier only. Tier 0: a number starts with the
                // query. Tier 1: a word key starts with it. Tier 2: a number contains it. Tier 3:
                // the full key contains it. Example for query "55": a number 5551234 gives tier 0,
                // and a number 1255 with no matching word key gives tier 2.
                for (Contact contact : contactsRepo.contacts) {
                    int tier = -1;
                    boolean numberContains = false;
                    // A prefix hit stops the number scan. A contains hit is only remembered,
                    // because a word-key prefix still ranks above it.
                    for (String number : contact.numbers) {
                        if (number.startsWith(digitQuery)) {
                            tier = 0;
                            break;
                        }
                        if (!numberContains && number.contains(digitQuery)) {
                            numberContains = true;
                        }
                    }
                    if (tier < 0) {
                        for (String wordKey : contact.wordKeys) {
                            if (wordKey.startsWith(digitQuery)) {
                                tier = 1;
                                break;
                            }
                        }
                    }
                    if (tier < 0) {
                        if (numberContains) {
                            tier = 2;
                        } else {
                            String fullKey = contact.fullKey;
                            if (!fullKey.isEmpty() && fullKey.contains(digitQuery)) {
                                tier = 3;
                            }
                        }
                    }
                    if (tier == 0) {
                        numberPrefixMatches.add(contact);
                    } else if (tier == 1) {
                        wordKeyMatches.add(contact);
                    } else if (tier == 2) {
                        numberContainsMatches.add(contact);
                    } else if (tier == 3) {
                        fullKeyMatches.add(contact);
                    }
                    // Scanning stops after 30 prefix matches, so later contacts are not checked
                    // for any tier. The other three lists have no cap.
                    if (numberPrefixMatches.size() >= 30) {
                        break;
                    }
                }
                // Matches are ordered tier by tier, prefix matches first.
                ArrayList<Contact> merged = new ArrayList<>(numberPrefixMatches);
                digitMatches = merged;
                ContactsRepository.appendMatches(merged, wordKeyMatches);
                ContactsRepository.appendMatches(merged, numberContainsMatches);
                ContactsRepository.appendMatches(merged, fullKeyMatches);
            } else {
                digitMatches = Collections.emptyList();
            }
            // The adapter gets the raw dialed string, not the normalised query.
            this.resultsAdapter.setItems(this.dialedDigits.toString(), digitMatches);
            boolean hasResults = !digitMatches.isEmpty();
            this.favouritesPanel.setVisibility(GONE);
            this.resultsList.setVisibility(hasResults ? VISIBLE : GONE);
            this.noMatchesText.setVisibility(hasResults ? GONE : VISIBLE);
            return;
        }

        // Idle — mostrar favoritos
        this.searchMode = 0;
        // No text and fewer than two digits: the favourites are shown.
        this.favouritesPanel.setVisibility(VISIBLE);
        this.resultsList.setVisibility(GONE);
        this.noMatchesText.setVisibility(GONE);
    }

    public final void openContact(Contact contact) {
        // Opens the contact's entry by its id with ACTION_VIEW. Any failure, such as no handler,
        // is swallowed and nothing happens.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contact.id));
            this.context.startActivity(intent);
        } catch (Exception ignored) {}
    }

    public final void callNumber(String number) {
        // Ignored while the dialer is hidden or closing.
        if (this.state == 3 || this.state == 0) return;
        String rawNumber = number != null ? number.trim() : "";
        // An empty number triggers a shake instead of a call. The number row moves 3% of the width
        // right (32.4 px at w=1080) in 60 ms, and the end action takes over from there.
        if (rawNumber.isEmpty()) {
            View target = this.numberRow;
            target.animate().cancel();
            target.setTranslationX(0.0f);
            float shakeDist = this.screenWidth * 3 / 100.0f;
            target.animate().translationX(shakeDist).setDuration(60L)
                    .withEndAction(new AssistantTask(this, 26, target)).start();
            return;
        }

        Context ctx = this.context;
        boolean hasPerm = PermissionChecker2.checkPermission(ctx, "android.permission.CALL_PHONE") == 0;
        // Without CALL_PHONE the number is kept and CALL_PHONE plus READ_PHONE_STATE are
        // requested. The request is made only when the context is an Activity. No call is placed
        // on this path.
        if (!hasPerm) {
            this.pendingCallNumber = rawNumber;
            if (ctx instanceof Activity) {
                PermissionChecker2.requestPermissions((Activity) ctx,
                        new String[]{"android.permission.CALL_PHONE", "android.permission.READ_PHONE_STATE"},
                        7452);
            }
            return;
        }

        // Confirmación háptica de disparo.
        AppUtils.vibrate(ctx);

        // Pulso de salida del botón.
        View cb = this.callButton;
        // Cancelling and resetting the scale first makes every tap pulse from rest, up to 1.12
        // over 140 ms.
        cb.animate().cancel();
        cb.setScaleX(1.0f);
        cb.setScaleY(1.0f);
        cb.animate().scaleX(1.12f).scaleY(1.12f).setDuration(140L)
                .withEndAction(new DialerAnimationTask(this, 3)).start();

        PhoneAccountHandle handle = null;
        Uri telUri = Uri.fromParts("tel", rawNumber, null);
        try {
            TelecomManager tm = (TelecomManager) ctx.getSystemService(Context.TELECOM_SERVICE);
            // A missing telecom service jumps straight to the intent fallbacks below.
            if (tm == null) throw new IllegalStateException();

            Bundle extras = new Bundle();
            // SIM elegida en ajustes (SELECTED_SIM) → phone account de la llamada.
            if (PermissionChecker2.checkPermission(ctx, "android.permission.READ_PHONE_STATE") == 0) {
                try {
                    List<PhoneAccountHandle> accounts = tm.getCallCapablePhoneAccounts();
                    if (accounts != null && accounts.size() >= 2) {
                        int idx = (MyApplication.getPrefs(ctx).getInt("SELECTED_SIM", 1) != 1) ? 1 : 0;
                        idx = Math.min(idx, accounts.size() - 1);
                        handle = accounts.get(idx);
                    }
                } catch (Exception ignored) {
                }
            }
            if (handle != null) {
                extras.putParcelable(TelecomManager.EXTRA_PHONE_ACCOUNT_HANDLE, handle);
            }
            // The call is placed with the tel URI and the extras.
            tm.placeCall(telUri, extras);
        } catch (Exception ignored) {
            // Fallback: ACTION_CALL genérico.
            try {
                Intent intent = new Intent(Intent.ACTION_CALL, telUri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ctx.startActivity(intent);
            } catch (Exception ignored2) {
                try {
                    Intent intent = new Intent(Intent.ACTION_DIAL, telUri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ctx.startActivity(intent);
                } catch (Exception ignored3) {}
            }
        }
    }

    /**
     * Ignored in states 0 and 3. If the search field has focus or holds text, `dismiss` clears it;
     * a text query would otherwise outrank the digits in `updateSearchResults`. Otherwise
     * `dismiss` runs only while the current `InputWatcher` is active. At 24 characters further
     * digits are dropped and the display is not redrawn.
     */
    public static void appendDigit(HeroDialerView view, String digit) {
        int currentState = view.state;
        if (currentState != 3 && currentState != 0) {
            EditText field = view.searchField;
            if (field != null) {
                if (!field.hasFocus() && !view.hasInput()) {
                    InputWatcher watcher = InputWatcher.current;
                    if (watcher != null && watcher.active) {
                        view.dismiss();
                    }
                } else {
                    view.dismiss();
                }
            }

            StringBuilder digits = view.dialedDigits;
            if (digits.length() < 24) {
                digits.append(digit);
                view.updateDisplay();
            }
        }
    }

    /**
     * Does nothing before `buildLayout` has created the search field.
     */
    public final void dismiss() {
        if (this.searchField == null) return;

        // Setting text only when some exists avoids a text-change callback for an already empty
        // field.
        if (this.searchField.getText() != null && this.searchField.getText().length() > 0) {
            this.searchField.setText("");
        }
        this.searchField.clearFocus();

        InputWatcher watcher = InputWatcher.current;
        if (watcher != null && watcher.active) {
            watcher.reset();
        }

        // Hides the soft keyboard using this view's window token.
        InputMethodManager imm =
                (InputMethodManager) this.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(this.getWindowToken(), 0);
        }
    }
    //endregion

    //region Sub-vistas

    public final boolean hasInput() {
        // True only for text that is non-empty after trimming.
        return this.searchField != null
                && this.searchField.getText() != null
                && this.searchField.getText().toString().trim().length() > 0;
    }

    //endregion

    @Override
    public final void onDetachedFromWindow() {
        // Any visible or closing state drops to hidden, and `setDragEnabled(false)` gives swiping
        // back to the pager and the drag layout. The pending callbacks are removed, so
        // `finishRunnable` cannot fire on a detached view.
        int currentState = this.state;
        if (currentState == 2 || currentState == 1 || currentState == 3) {
            this.state = 0;
            setDragEnabled(false);
        }

        InputWatcher.release(this.pendingTask);
        this.pendingTask = null;

        if (instance.get() == this) {
            instance = new WeakReference<>(null);
        }

        this.removeCallbacks(this.pendingRunnable);
        this.removeCallbacks(this.finishRunnable);
        super.onDetachedFromWindow();
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        // On each new gesture the parents are asked not to intercept, so an enclosing pager or
        // drag layout cannot take over touches that start on the dialer.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            ViewParent parent = this.getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    /** Cierra el hero con animación; devuelve false si no estaba visible. */
    public final boolean collapse() {
        // Only states 1 and 2 can close, so a second call while closing returns false without
        // restarting the animations.
        if (this.state != 2 && this.state != 1) {
            return false;
        }
        this.state = 3;
        this.removeCallbacks(this.pendingRunnable);

        // Running animations on every direct child are cancelled so the exit animations start from
        // the current values.
        for (int i = 0; i < this.getChildCount(); ++i) {
            this.getChildAt(i).animate().cancel();
        }

        this.dismiss();

        InputWatcher.release(this.pendingTask);
        this.pendingTask = null;

        // Cerrar panel de contactos si está abierto
        if (this.contactsPanel != null && this.contactsPanel.isOpen) {
            this.contactsPanel.close();
        }

        // Teclado se retrae (los 12 hacia el centro).
        DialerIconView[] buttons = this.keypadButtons;
        // Each button fades, halves its size and moves 35% of `innerRadius` toward the centre
        // (122.5 px at 350). Start delays run in reverse: "#" (index 11) moves at once, "1" (index
        // 0) after 11 * 12 = 132 ms.
        for (int i = 0; i < buttons.length; ++i) {
            View button = buttons[i];
            double angle = Math.toRadians((double)(i * 30 - 90));
            button.animate()
                    .alpha(0.0F)
                    .scaleX(0.5F)
                    .scaleY(0.5F)
                    .translationX((float)(-Math.cos(angle) * (double)this.innerRadius * (double)0.35F))
                    .translationY((float)(-Math.sin(angle) * (double)this.innerRadius * (double)0.35F))
                    .setStartDelay((buttons.length - 1 - i) * 12L)
                    .setDuration(150L)
                    .setInterpolator(new AccelerateInterpolator(1.3F))
                    .withLayer()
                    .start();
        }

        this.ringView.animate().alpha(0.0F).scaleX(0.9F).scaleY(0.9F).setStartDelay(40L).setDuration(200L).withLayer().start();
        this.callButton.animate()
                .alpha(0.0F)
                .scaleX(0.0F)
                .scaleY(0.0F)
                .rotation(60.0F)
                .setStartDelay(40L)
                .setDuration(200L)
                .setInterpolator(new AccelerateInterpolator(1.3F))
                .withLayer()
                .start();
        // At h=2000 the title rises 60 px and the search field 40 px, while the results area drops
        // 40 px and the shortcut slots 80 px.
        int h = this.screenHeight;
        this.titleView.animate().alpha(0.0F).translationY(h * -3 / 100.0F).setDuration(180L).start();
        this.searchField.animate().alpha(0.0F).translationY(h * -2 / 100.0F).setDuration(180L).start();
        this.numberRow.animate().alpha(0.0F).scaleX(0.4F).setDuration(180L).start();
        this.resultsContainer.animate().alpha(0.0F).translationY(h * 2 / 100.0F).setDuration(180L).start();
        View[] shortcuts = new View[]{this.simButton, this.contactsButton};

        for (int i = 0; i < 2; ++i) {
            shortcuts[i].animate().alpha(0.0F).translationY(h * 4 / 100.0F).setDuration(180L).start();
        }

        // The scrim and any visible photo fade from 80 ms for 260 ms, ending at 340 ms. This is
        // the longest exit animation, just before `finishRunnable` runs at 360 ms.
        this.scrim.animate().alpha(0.0F).setStartDelay(80L).setDuration(260L).start();
        if (this.backgroundImage.getVisibility() == VISIBLE) {
            this.backgroundImage.animate().alpha(0.0F).setStartDelay(80L).setDuration(260L).start();
        }

        HomeFragment.setHudExpanded(true, true, null);
        // Brings the home FAB back with its overshoot animation.
        animateFab(true);
        this.postDelayed(this.finishRunnable, 360L);
        return true;
    }

    /** {@code true} bloquea el swipe del ViewPager2 y del DragTopLayout. */
    public static void setDragEnabled(boolean enabled) {
        // true turns off the pager's user swiping and the drag layout's touch mode; false turns
        // both back on. Either one may be null and is then skipped.
        ViewPager2 viewPager = MainActivity.viewPager;
        if (viewPager != null) {
            viewPager.setUserInputEnabled(!enabled);
        }
        DragTopLayout dragTopLayout = HomeFragment.dragTopLayout;
        if (dragTopLayout != null) {
            dragTopLayout.setTouchMode(!enabled);
        }
    }

    /**
     * Muestra el FAB con overshoot o lo retrae (scale→0 + rotación).
     *
     * @param expand {@code true} = el FAB reaparece; {@code false} = se retrae.
     */
    public static void animateFab(boolean expand) {
        // Without a FAB nothing happens. The current animation is cancelled so the new one starts
        // from wherever the FAB is now.
        View fab = HomeFragment.jarvisIcon;
        if (fab == null) return;

        fab.animate().cancel();
        if (expand) {
            // Back to full size, no rotation and full opacity after 120 ms, with a slight
            // overshoot.
            HomeFragment.jarvisIcon.animate()
                    .scaleX(1f).scaleY(1f)
                    .rotation(0f)
                    .alpha(1f)
                    .setStartDelay(120)
                    .setDuration(260)
                    .setInterpolator(new OvershootInterpolator(1.1f))
                    .start();
        } else {
            // Shrinks to zero while turning 75 degrees. Alpha is left unchanged, so the expand
            // path restores it.
            HomeFragment.jarvisIcon.animate()
                    .scaleX(0f).scaleY(0f)
                    .rotation(75f)
                    .setStartDelay(0)
                    .setDuration(240)
                    .setInterpolator(new AccelerateInterpolator(1.3f))
                    .start();
        }
    }

    //region Panel de permiso de contactos

    /** Actualiza los paneles según los permisos, carga contactos y muestra el selector de SIM. */
    public final void refreshPermissions() {
        // Panel de permiso visible solo si no hay permiso.
        boolean hasContactsPerm = PermissionChecker2.checkPermission(this.context, "android.permission.READ_CONTACTS") == 0;
        this.permissionPanel.setVisibility(hasContactsPerm ? GONE : VISIBLE);

        // Campo de búsqueda visible solo con permiso.
        this.searchField.setVisibility(hasContactsPerm ? VISIBLE : GONE);

        // Cargar contactos si ya hay permiso
        if (hasContactsPerm) {
            ContactsRepository contactsRepo = ContactsRepository.getInstance();
            Context ctx = this.context;
            PurchaseAndLauncherHandler callback = new PurchaseAndLauncherHandler(16, this);
            Context applicationContext = ctx.getApplicationContext();
            // If the repository has already loaded, its cached contacts are passed to the callback
            // at once. A fresh load is still queued on the repository executor with a newly
            // incremented generation number.
            if (contactsRepo.loaded) {
                callback.updateHeroDialer(contactsRepo.contacts);
            }
            if (PermissionChecker2.checkPermission(applicationContext, "android.permission.READ_CONTACTS") == 0) {
                int generation = contactsRepo.generation.incrementAndGet();
                contactsRepo.executor.execute(new ContactsLoadTask(contactsRepo, applicationContext, generation, callback, 1));
            }
        }

        // Refrescar panel de favoritos y resultados
        this.updateSearchResults();

        // --- SIM shortcut ---
        boolean hasPhoneState = PermissionChecker2.checkPermission(this.context, "android.permission.READ_PHONE_STATE") == 0;
        Context ctx = this.context;
        boolean dualSim = false;
        if (hasPhoneState) {
            try {
                TelecomManager tm = (TelecomManager) ctx.getSystemService(Context.TELECOM_SERVICE);
                // More than one call-capable account counts as dual SIM. Any exception leaves the
                // SIM slot hidden.
                if (tm != null) dualSim = tm.getCallCapablePhoneAccounts().size() > 1;
            } catch (Exception ignored) {}
        }
        this.simButton.setVisibility(dualSim ? VISIBLE : GONE);
        boolean initializedFlag = AppUtils.initialized;
        // The label shows "1" when SELECTED_SIM is 1 or unset and "2" otherwise, the same rule
        // `callNumber` uses to pick the account.
        this.simLabel.setText(String.valueOf((MyApplication.getPrefs(ctx).getInt("SELECTED_SIM", 1) != 1) ? 2 : 1));
    }

    //endregion

    /** Fondo de los botones del teclado y de los accesos. */
    public final DialerButtonDrawable createBackground() {
        // Returns a new drawable on each call, so every button owns its background. The surface
        // colour is forced to full alpha and the ring colour made opaque by OR-ing in 0xff000000.
        // The second colour depends on whether the background style mode is 2.
        Context ctx = this.context;
        return new DialerButtonDrawable(AppUtils.withAlpha(ViewHelpers.getSurfaceColor(ctx), 255),
                AppUtils.getStyleMode(AppUtils.getBackgroundStyle(ctx)) == 2 ? 520093696 : 686813167,
                ViewHelpers.getHintColor(ctx),
                AppUtils.getStyleColor(AppUtils.getRingStyle(ctx)) | 0xff000000);
    }
}
