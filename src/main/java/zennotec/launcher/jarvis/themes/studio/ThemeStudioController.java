package zennotec.launcher.jarvis.themes.studio;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.themes.ThemeManager;

/**
 * The theme studio overlay on the home screen: a deck of tools for arranging a custom theme. The
 * target slots are the home screen's themable icons (Theme.ThemeAssets home*), the icon tray (dock)
 * holds the images of the downloaded themes (files/themes/). Tap a dock image, then a target slot,
 * to put it there; Apply makes the arrangement the custom theme (ThemeManager). The studio is open
 * while {@link #open} is set; the home screen shows its container then.
 */
public final class ThemeStudioController {
    public static boolean open;
    public static FrameLayout container;
    public static Deck deck;

    /** Asset names of the target slots, in slot order. */
    public static final String[] TARGETS = {"homeCenterIcon", "homeFlashlightIcon", "homeDialerIcon",
            "homeNewsIcon", "homeSettingsIcon"};

    private ThemeStudioController() {
    }

    /** Shows the studio container while the studio is open, else hides and clears it. */
    public static void showIfOpen(Activity activity, FrameLayout host) {
        if (host == null) {
            return;
        }
        container = host;
        if (!open) {
            deck = null;
            host.removeAllViews();
            host.setVisibility(View.GONE);
        } else {
            if (deck == null || deck.host != host) {
                deck = new Deck(activity, host);
            }
            host.setVisibility(View.VISIBLE);
        }
    }

    /** Home pressed: closes an open studio. Returns true when something was closed. */
    public static boolean collapseForHome() {
        if (!open) {
            return false;
        }
        open = false;
        deck = null;
        if (container != null) {
            container.removeAllViews();
            container.setVisibility(View.GONE);
        }
        return true;
    }

    /** The studio's tool deck and its button handlers. */
    public static final class Deck {
        public final Activity activity;
        public final FrameLayout host;
        /** Image path in each target slot (null: the built-in icon). */
        public final String[] assigned = new String[TARGETS.length];
        /** Images of the icon tray. */
        public final List<String> dock = new ArrayList<>();
        public final ImageView[] targetViews = new ImageView[TARGETS.length];
        public final TextView[] hintViews = new TextView[TARGETS.length];
        public final List<ImageView> dockViews = new ArrayList<>();
        public HorizontalScrollView tray;
        public int selectedDock = -1;
        public boolean snap;
        public boolean hints = true;

        public Deck(Activity activity, FrameLayout host) {
            this.activity = activity;
            this.host = host;
            ThemeManager manager = ThemeManager.getInstance(activity);
            if (manager.isCustomThemeActive()) {
                JSONObject current = currentJson(manager);
                JSONObject assets = current.optJSONObject("assets");
                for (int i = 0; i < TARGETS.length && assets != null; i++) {
                    assigned[i] = assets.optString(TARGETS[i], null);
                }
            }
            File[] themes = new File(activity.getFilesDir(), "themes").listFiles();
            if (themes != null) {
                Arrays.sort(themes);
                for (File theme : themes) {
                    File[] images = theme.listFiles();
                    if (images == null) continue;
                    Arrays.sort(images);
                    for (File image : images) dock.add(image.getAbsolutePath());
                }
            }
            build();
        }

        private int dp(int v) {
            return Math.round(v * activity.getResources().getDisplayMetrics().density);
        }

        private void build() {
            host.removeAllViews();
            LinearLayout root = new LinearLayout(activity);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setBackgroundColor(0xE6000000);
            root.setPadding(dp(12), dp(12), dp(12), dp(12));
            root.setClickable(true);

            String[] names = activity.getResources().getStringArray(R.array.studio_slot_names);
            LinearLayout targets = new LinearLayout(activity);
            for (int i = 0; i < TARGETS.length; i++) {
                LinearLayout cell = new LinearLayout(activity);
                cell.setOrientation(LinearLayout.VERTICAL);
                cell.setGravity(Gravity.CENTER_HORIZONTAL);
                ImageView slot = new ImageView(activity);
                slot.setBackgroundResource(R.drawable.ds_card_bg);
                slot.setOnClickListener(new DeckSlotClickListener(this, i, 0));
                cell.addView(slot, new LinearLayout.LayoutParams(dp(48), dp(48)));
                TextView hint = new TextView(activity);
                hint.setText(names[i]);
                hint.setTextColor(activity.getColor(R.color.ds_text_secondary));
                cell.addView(hint);
                targetViews[i] = slot;
                hintViews[i] = hint;
                targets.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            }
            root.addView(targets);

            tray = new HorizontalScrollView(activity);
            LinearLayout trayRow = new LinearLayout(activity);
            for (int i = 0; i < dock.size(); i++) {
                ImageView item = new ImageView(activity);
                item.setPadding(dp(4), dp(4), dp(4), dp(4));
                ThemeManager.loadImage(activity, dock.get(i), item);
                item.setOnClickListener(new DeckSlotClickListener(this, i, 1));
                dockViews.add(item);
                trayRow.addView(item, new LinearLayout.LayoutParams(dp(48), dp(48)));
            }
            if (dock.isEmpty()) {
                TextView empty = new TextView(activity);
                empty.setText(R.string.studio_empty_tray);
                empty.setTextColor(activity.getColor(R.color.ds_text_secondary));
                trayRow.addView(empty);
            }
            tray.addView(trayRow);
            root.addView(tray);

            int[] labels = {R.string.studio_tray, R.string.studio_autofit, R.string.studio_snap, R.string.studio_hints,
                    R.string.studio_reset, R.string.cancel_str, R.string.studio_apply};
            LinearLayout buttons = new LinearLayout(activity);
            for (int i = 0; i < labels.length; i++) {
                TextView button = new TextView(activity);
                button.setText(labels[i]);
                button.setTextColor(activity.getColor(R.color.ds_text_primary));
                button.setGravity(Gravity.CENTER);
                button.setPadding(0, dp(10), 0, dp(10));
                button.setOnClickListener(new DeckClickListener(this, i));
                buttons.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            }
            root.addView(buttons);
            host.addView(root, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            refresh();
        }

        /** Shows the slots' images, the tray selection and the hints as they stand. */
        public void refresh() {
            for (int i = 0; i < TARGETS.length; i++) {
                targetViews[i].setImageDrawable(null);
                ThemeManager.loadImage(activity, assigned[i], targetViews[i]);
                hintViews[i].setVisibility(hints ? View.VISIBLE : View.GONE);
            }
            for (int i = 0; i < dockViews.size(); i++) {
                dockViews.get(i).setBackgroundColor(i == selectedDock ? 0x6631D9FF : Color.TRANSPARENT);
            }
        }

        /** Clears every slot. */
        public void reset() {
            Arrays.fill(assigned, null);
            selectedDock = -1;
            refresh();
        }

        private static JSONObject currentJson(ThemeManager manager) {
            try {
                String json = manager.prefs().getString(ThemeManager.KEY_JSON, null);
                return json == null ? new JSONObject() : new JSONObject(json);
            } catch (JSONException e) {
                return new JSONObject();
            }
        }

        /** Shows or hides the icon tray. */
        public static void onIconTrayClick(Deck deck, View v) {
            deck.tray.setVisibility(deck.tray.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        }

        /** Fills the empty target slots with the tray's images in order. */
        public static void onAutofitClick(Deck deck, View v) {
            int next = 0;
            for (int i = 0; i < TARGETS.length && next < deck.dock.size(); i++) {
                if (deck.assigned[i] == null) deck.assigned[i] = deck.dock.get(next++);
            }
            deck.refresh();
        }

        /** Snap on: a tapped tray image goes straight into the first empty slot. */
        public static void onSnapClick(Deck deck, View v) {
            deck.snap = !deck.snap;
            v.setSelected(deck.snap);
        }

        /** Shows or hides the slot names. */
        public static void onHintsClick(Deck deck, View v) {
            deck.hints = !deck.hints;
            deck.refresh();
        }

        /** Asks before clearing every slot (onDialogButtonClick). */
        public static void onResetClick(Deck deck, View v) {
            DeckDialogClickListener listener = new DeckDialogClickListener();
            new AlertDialog.Builder(deck.activity)
                    .setMessage(R.string.studio_reset_title)
                    .setPositiveButton(R.string.studio_reset, listener)
                    .setNegativeButton(R.string.cancel_str, listener)
                    .show();
        }

        /** Cancel closes the studio without applying. */
        public static void onCancelClick(Deck deck, View v) {
            collapseForHome();
        }

        /** Makes the arrangement the custom theme (other assets of the current one kept), then closes. */
        public static void onApplyClick(Deck deck, View v) {
            ThemeManager manager = ThemeManager.getInstance(deck.activity);
            JSONObject json = manager.isCustomThemeActive() ? currentJson(manager) : new JSONObject();
            try {
                JSONObject assets = json.optJSONObject("assets");
                if (assets == null) assets = new JSONObject();
                for (int i = 0; i < TARGETS.length; i++) {
                    assets.put(TARGETS[i], deck.assigned[i]);
                }
                json.put("assets", assets);
                if (!json.has("id")) json.put("id", "studio");
                manager.applyCustomTheme(json);
            } catch (JSONException ignored) {
                // put() with a string key and value does not throw.
            }
            collapseForHome();
        }

        /** Puts the selected tray image into the slot; with none selected, clears the slot. */
        public static void onTargetSlotClick(Deck deck, int slot, View v) {
            deck.assigned[slot] = deck.selectedDock >= 0 ? deck.dock.get(deck.selectedDock) : null;
            deck.selectedDock = -1;
            deck.refresh();
        }

        /** Selects a tray image (again: deselects); with snap on, places it in the first empty slot. */
        public static void onDockSlotClick(Deck deck, int slot, View v) {
            if (deck.snap) {
                for (int i = 0; i < TARGETS.length; i++) {
                    if (deck.assigned[i] == null) {
                        deck.assigned[i] = deck.dock.get(slot);
                        break;
                    }
                }
                deck.selectedDock = -1;
            } else {
                deck.selectedDock = deck.selectedDock == slot ? -1 : slot;
            }
            deck.refresh();
        }

        /** Reset dialog: the positive button clears the slots; every button closes the dialog. */
        public static void onDialogButtonClick(DialogInterface dialog, int which) {
            if (which == DialogInterface.BUTTON_POSITIVE && deck != null) {
                deck.reset();
            }
            dialog.dismiss();
        }
    }
}
