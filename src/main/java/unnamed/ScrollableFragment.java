/*
 * Builds the card column in code and rebuilds it from the stored JSON list after every save, so
 * the preference holds the real list and the views are thrown away and remade. Adding a widget is
 * a chain of activity results that share pendingWidgetId: a pick allocates an id, an optional bind
 * screen and an optional configure screen follow, and the chain ends in addWidgetCard, which keeps
 * the id in a card, or in cancelWidget, which frees it. Removing a widget card also frees its id.
 * Requests start from the activity, so MainActivity must pass their results on to
 * onActivityResult.
 */
package unnamed;

import android.app.Activity;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zennotec.launcher.jarvis.MainActivity;
import zennotec.launcher.jarvis.MyApplication;
import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.settings.ShortcutPickerActivity;
import zennotec.launcher.jarvis.widgetpage.WidgetPickerActivity;

/**
 * The scrolling page of the home pager (page type 1): a vertical column of cards. While a card is
 * opened full screen the page is "open"; Home closes it first. Activity results of the home
 * screen (widget and shortcut pickers) are forwarded here: "Add widget" opens WidgetPickerActivity,
 * binds the chosen provider through the home screen's AppWidgetHost (asking the user when needed),
 * runs its configure screen and adds it as a card; "Add shortcut" opens ShortcutPickerActivity and
 * adds the shortcut it returns as a card that starts it. Cards are kept in the app preferences
 * ("widget_page_cards") and each has a Remove button.
 */
public class ScrollableFragment extends FragmentHost {

    /** The view that scrolls vertically (read by the pull-down gate). */
    public View scrollTarget;
    public LinearLayout column;
    public boolean open;

    public ScrollableFragment() {
        super();
    }

    public boolean isOpen() {
        return open;
    }

    /**
     * Closing also scrolls back to the top, so the page reopens at its start; opening leaves the
     * position alone.
     */
    public void setOpen(boolean open) {
        this.open = open;
        if (scrollTarget != null && !open) {
            scrollTarget.scrollTo(0, 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        Context ctx = requireContext();
        float density = getResources().getDisplayMetrics().density;
        // Padding is 16dp in pixels; at density 2.75 that is 44 px on the sides and bottom and 132
        // px, three times as much, on top.
        int pad = Math.round(16 * density);
        ScrollView scroll = new ScrollView(ctx);
        scroll.setFillViewport(true);
        column = new LinearLayout(ctx);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setPadding(pad, pad * 3, pad, pad);
        TextView title = new TextView(ctx);
        title.setText(R.string.scroll_page_title);
        title.setTextColor(AppUtils.getAccentColor(ctx));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        title.setTypeface(AppUtils.getTypeface(ctx));
        title.setGravity(Gravity.CENTER_HORIZONTAL);
        column.addView(title);
        // Cards get their own container between the title and the two buttons, so showCards can
        // clear and refill it without touching the rest of the column.
        cards = new LinearLayout(ctx);
        cards.setOrientation(LinearLayout.VERTICAL);
        column.addView(cards);
        column.addView(button(ctx, R.string.add_widget_title, v -> startPicker(WidgetPickerActivity.class, REQUEST_PICK_WIDGET)));
        column.addView(button(ctx, R.string.add_shortcut_str, v -> startPicker(ShortcutPickerActivity.class, REQUEST_PICK_SHORTCUT)));
        scroll.addView(column);
        // scrollTarget is set only here, so setOpen cannot reset the scroll position before the
        // view exists.
        scrollTarget = scroll;
        showCards();
        return scroll;
    }

    public static final int REQUEST_PICK_WIDGET = 1002;
    public static final int REQUEST_BIND_WIDGET = 1003;
    public static final int REQUEST_CONFIGURE_WIDGET = 1004;
    public static final int REQUEST_PICK_SHORTCUT = 1005;
    public static final String KEY_CARDS = "widget_page_cards";

    public LinearLayout cards;
    /**
     * Carries the widget id between the steps of the add chain; INVALID means no add is in
     * progress. It lives only in this instance, not in saved state.
     */
    public int pendingWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;

    private TextView button(Context ctx, int text, View.OnClickListener listener) {
        return button(ctx, ctx.getString(text), listener);
    }

    private TextView button(Context ctx, CharSequence text, View.OnClickListener listener) {
        TextView b = new TextView(ctx);
        b.setText(text);
        b.setTextColor(AppUtils.getAccentColor(ctx));
        // A 12dp pad above and below gives each text button a taller touch area without a
        // background.
        int pad = Math.round(12 * getResources().getDisplayMetrics().density);
        b.setPadding(0, pad, 0, pad);
        b.setOnClickListener(listener);
        return b;
    }

    /** Pickers run for the activity, whose results come back here through MainActivity. */
    public void startPicker(Class<?> picker, int requestCode) {
        // Started on the activity rather than the fragment, so the request codes reach the
        // activity's result callback as written.
        requireActivity().startActivityForResult(new Intent(requireContext(), picker), requestCode);
    }

    private AppWidgetHost host() {
        // Returns null unless the fragment sits in MainActivity; callers then skip the widget
        // work.
        return getActivity() instanceof MainActivity ? ((MainActivity) getActivity()).appWidgetHost : null;
    }

    public JSONArray loadCards() {
        try {
            // A missing preference reads as "[]", and unparsable text falls back to an empty list,
            // which the next save then overwrites.
            return new JSONArray(MyApplication.getPrefs(requireContext()).getString(KEY_CARDS, "[]"));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    public void saveCards(JSONArray list) {
        MyApplication.getPrefs(requireContext()).edit().putString(KEY_CARDS, list.toString()).apply();
        // Every save rebuilds the views, which keeps the indices captured by the Remove buttons in
        // step with the stored list.
        showCards();
    }

    private void addCard(JSONObject card) {
        JSONArray list = loadCards();
        list.put(card);
        saveCards(list);
    }

    /** Builds a card per saved widget or shortcut; widgets whose id is no longer bound are skipped. */
    public void showCards() {
        // Returns early before onCreateView has run or once the fragment is detached, since
        // requireContext would throw then.
        if (cards == null || !isAdded()) return;
        cards.removeAllViews();
        Context ctx = requireContext();
        AppWidgetManager manager = AppWidgetManager.getInstance(ctx);
        JSONArray list = loadCards();
        for (int i = 0; i < list.length(); i++) {
            JSONObject card = list.optJSONObject(i);
            if (card == null) continue;
            // index is the position in the stored array, counted even for skipped entries, so
            // removeCard(index) deletes the matching element.
            final int index = i;
            LinearLayout box = new LinearLayout(ctx);
            box.setOrientation(LinearLayout.VERTICAL);
            if (card.has("widget")) {
                int id = card.optInt("widget");
                AppWidgetProviderInfo info = manager.getAppWidgetInfo(id);
                // A widget with no provider info, or with no host, yields no view; its card is
                // skipped on screen but stays stored.
                AppWidgetHostView view = info == null || host() == null ? null : WidgetUtils.createWidgetView(host(), ctx, id, info);
                if (view == null) continue;
                // Height is the provider's minHeight with a floor of 80, times density; minHeight
                // 40 at density 2 gives max(40, 80) * 2 = 160 px.
                box.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        Math.round(Math.max(info.minHeight, 80) * getResources().getDisplayMetrics().density)));
            } else {
                String uri = card.optString("intent");
                box.addView(button(ctx, card.optString("name"), v -> {
                    try {
                        // The stored URI string is turned back into an Intent; NEW_TASK lets it
                        // start from any context, and any failure, such as a bad URI or no
                        // matching activity, shows a toast instead.
                        v.getContext().startActivity(Intent.parseUri(uri, 0).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    } catch (Exception e) {
                        Toast.makeText(v.getContext(), R.string.could_not_launch_shortcut, Toast.LENGTH_SHORT).show();
                    }
                }));
            }
            box.addView(button(ctx, R.string.remove_str, v -> removeCard(index)));
            cards.addView(box);
        }
    }

    public void removeCard(int index) {
        JSONArray list = loadCards();
        JSONObject card = list.optJSONObject(index);
        // The bound widget id is freed before the entry is dropped so the host keeps no binding
        // without a card; shortcut cards have nothing to free.
        if (card != null && card.has("widget") && host() != null) host().deleteAppWidgetId(card.optInt("widget"));
        // Later entries shift down one place; the rebuild in saveCards gives their buttons the new
        // indices.
        list.remove(index);
        saveCards(list);
    }

    /** Configures the bound widget when it has a configure screen, else adds its card. */
    private void configureOrAdd(AppWidgetProviderInfo info) {
        // A null info, for example no provider info found for the id after binding, goes straight
        // to adding the card.
        if (info != null && info.configure != null) {
            Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).setComponent(info.configure)
                    .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, pendingWidgetId);
            try {
                requireActivity().startActivityForResult(configure, REQUEST_CONFIGURE_WIDGET);
                return;
            } catch (RuntimeException e) {
                cancelWidget();
                return;
            }
        }
        addWidgetCard();
    }

    private void addWidgetCard() {
        try {
            addCard(new JSONObject().put("widget", pendingWidgetId));
        } catch (JSONException ignored) {
        }
        // Reset after the card is stored so a later cancel cannot delete the id that the card now
        // holds.
        pendingWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
    }

    private void cancelWidget() {
        // An id is deleted only when one is pending and a host exists; the reset and the toast
        // happen either way.
        if (pendingWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID && host() != null) {
            host().deleteAppWidgetId(pendingWidgetId);
        }
        pendingWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
        Toast.makeText(requireContext(), R.string.widget_cancelled, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that arrive after the fragment is detached are dropped, because requireContext
        // would throw.
        if (!isAdded()) return;
        boolean ok = resultCode == Activity.RESULT_OK;
        AppWidgetManager manager = AppWidgetManager.getInstance(requireContext());
        switch (requestCode) {
            case REQUEST_PICK_WIDGET: {
                // A cancelled or empty pick leaves provider null; equals(null) is then false for
                // every provider, so chosen stays null and the method returns.
                ComponentName provider = ok && data != null ? data.getParcelableExtra("extra_component_name") : null;
                AppWidgetProviderInfo chosen = null;
                for (AppWidgetProviderInfo info : manager.getInstalledProviders()) {
                    // The loop does not break, so if several entries matched, the last one wins.
                    if (info.provider.equals(provider)) chosen = info;
                }
                if (chosen == null || host() == null) return;
                // From here the id is carried through the bind and configure results until
                // addWidgetCard keeps it or cancelWidget frees it.
                pendingWidgetId = host().allocateAppWidgetId();
                // Binding succeeds at once when the app is already allowed to bind; otherwise the
                // system bind screen asks the user and answers with REQUEST_BIND_WIDGET.
                if (manager.bindAppWidgetIdIfAllowed(pendingWidgetId, chosen.provider)) {
                    configureOrAdd(chosen);
                } else {
                    requireActivity().startActivityForResult(new Intent(AppWidgetManager.ACTION_APPWIDGET_BIND)
                            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, pendingWidgetId)
                            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER, chosen.provider), REQUEST_BIND_WIDGET);
                }
                return;
            }
            case REQUEST_BIND_WIDGET:
                // After the user allows binding, the provider info is read fresh from the manager
                // for the pending id.
                if (ok) configureOrAdd(manager.getAppWidgetInfo(pendingWidgetId));
                else cancelWidget();
                return;
            case REQUEST_CONFIGURE_WIDGET:
                // A configure screen that returns anything but RESULT_OK cancels the widget and
                // frees its id.
                if (ok) addWidgetCard();
                else cancelWidget();
                return;
            case REQUEST_PICK_SHORTCUT: {
                Intent shortcut = ok && data != null ? data.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT) : null;
                if (shortcut == null) return;
                try {
                    // The intent is stored as a URI string so it fits in JSON; String.valueOf
                    // turns a missing name into the text "null".
                    addCard(new JSONObject().put("name", String.valueOf(data.getStringExtra(Intent.EXTRA_SHORTCUT_NAME)))
                            .put("intent", shortcut.toUri(0)));
                } catch (JSONException ignored) {
                }
                return;
            }
            default:
        }
    }
}
