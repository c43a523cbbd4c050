/*
 * Builds the categories page in code and keeps it in step with the installed apps and the user's
 * custom collections. onCreateView lays out the banner, the collections column, the rail and a
 * four-column grid, creates the CategoryAdapter, then calls refreshList. refreshList regroups
 * AppRegistry.installedApps into header and app rows, redraws every collection grid from storage
 * and hands the category list to the rail. Until onAttach has set context and onCreateView has set
 * adapter, refreshList and showCollections do nothing. Collections are kept as strings of the form
 * "TAG_APP//package//activity", written by saveCollection and read back by collectionApps.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;

import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.category.CategoryGridAdapter;
import zennotec.launcher.jarvis.category.CategoryRailView;

/**
 * The categories page of the home pager: the installed apps grouped by category, each group under
 * a header, four icons a row. The banner at the top ("add / edit categories") is the target that
 * onboarding pulses. Expanding shows every group open; collapsed pages show the first row of each.
 * The category rail at the side lists the categories (user labels and order from AppLabels): a tap
 * scrolls to that category; a long press on the banner turns the rail's remove mode on or off,
 * where a category can be removed (its apps move to "Other") or dragged to a new place.
 * Above the list are the user's own categories (collections: names in Mypref "custom_collections",
 * apps in ListStore under "collection_" + name), each a CategoryGridAdapter grid: a tap starts the
 * app; a long press turns on edit mode, where a tile's remove button takes it out and a dragged tile
 * takes a new place. "New collection" names one (DispatchClickListener 8); a long press on an app
 * of the list adds it to a collection.
 */
public class AppPickerController extends FragmentHost {

    /** The banner that onboarding pulses (its AnimatorSet is kept as the view's tag). */
    public static View pulseTarget;

    /**
     * Set in onAttach. rebuild and showCollections produce nothing while it is null.
     */
    public Context context;
    public Context appContext;
    /**
     * Dismissed and cleared in onDestroyView, so a dialog opened from this page does not stay on
     * screen after its views are gone.
     */
    public Dialog activeDialog;
    public RecyclerView recyclerView;
    /** The scrolling view of the page (the pull-down gate asks whether it is at its top). */
    public View listView;
    public ProgressBar loadingView;
    /**
     * Toggled by a tap on the banner. While false, each category shows at most four apps, which is
     * one row of the four-column grid.
     */
    public boolean expanded;
    public CategoryAdapter adapter;
    /** The category rail beside the list. */
    public CategoryRailView rail;

    public AppPickerController() {
        super();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
        this.appContext = context.getApplicationContext();
    }

    public int getBackgroundColor() {
        return AppUtils.getDialogBackground(requireContext());
    }

    public boolean isExpanded() {
        return expanded;
    }

    /**
     * Rebuilds the rows at once and keeps the current scroll position.
     */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        refreshList(false);
    }

    public void setLoading(boolean loading) {
        if (loadingView != null) {
            loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Order matters: adapter must exist before the span lookup is attached, and collectionsView
     * and rail need their generated ids before the grid's layout rules refer to them. The top
     * padding is three times pad, 48dp with a 16dp pad, which leaves room above the banner.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        Context ctx = requireContext();
        float density = getResources().getDisplayMetrics().density;
        int accent = AppUtils.getAccentColor(ctx);
        int pad = Math.round(16 * density);

        RelativeLayout root = new RelativeLayout(ctx);
        root.setPadding(pad, pad * 3, pad, 0);

        RelativeLayout banner = new RelativeLayout(ctx);
        banner.setId(R.id.categories_banner);
        banner.setPadding(pad, pad, pad, pad);
        android.graphics.drawable.GradientDrawable bg = new android.graphics.drawable.GradientDrawable();
        bg.setCornerRadius(14 * density);
        // Accent colour at alpha 0x26 (38 of 255, about 15%) as the fill, with the full accent as
        // the border.
        bg.setColor(ColorHelper.withAlpha(accent, 0x26));
        // At least one pixel, so the border still shows when density is below 1.
        bg.setStroke(Math.max(1, Math.round(density)), accent);
        banner.setBackground(bg);
        banner.setScaleX(0.98f);
        banner.setScaleY(0.98f);
        TextView bannerText = new TextView(ctx);
        bannerText.setText(R.string.categories_edit_banner);
        bannerText.setTextColor(accent);
        bannerText.setTypeface(AppUtils.getTypeface(ctx));
        banner.addView(bannerText);
        banner.setOnClickListener(v -> setExpanded(!expanded));
        // Returning true consumes the long press, so the banner's tap handler does not also toggle
        // expanded.
        banner.setOnLongClickListener(v -> {
            rail.setShowRemove(!rail.showRemove);
            return true;
        });
        root.addView(banner, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Gets a generated id because the grid below is placed with a BELOW rule that needs this
        // view's id.
        collectionsView = new LinearLayout(ctx);
        collectionsView.setOrientation(LinearLayout.VERTICAL);
        collectionsView.setId(View.generateViewId());
        RelativeLayout.LayoutParams clp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        clp.addRule(RelativeLayout.BELOW, R.id.categories_banner);
        root.addView(collectionsView, clp);

        rail = new CategoryRailView(ctx);
        rail.setId(View.generateViewId());
        // Rail taps and remove requests come back to this page through EventDispatcher, told apart
        // by codes 3 and 4.
        rail.selectListener = new EventDispatcher(this, 3);
        rail.removeListener = new EventDispatcher(this, 4);
        // 104dp wide, filling the height under the banner at the end edge. The grid is laid out to
        // its start side.
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(Math.round(104 * density), ViewGroup.LayoutParams.MATCH_PARENT);
        rlp.addRule(RelativeLayout.BELOW, R.id.categories_banner);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_END);
        root.addView(rail, rlp);

        RecyclerView list = new RecyclerView(ctx);
        GridLayoutManager manager = new GridLayoutManager(ctx, 4);
        adapter = new CategoryAdapter(this);
        // Headers take all four spans, so each category starts on a new row, and every app takes
        // one cell. An expanded group of six apps gives a full-width header, a row of four, then a
        // row of two.
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapter.isHeader(position) ? 4 : 1;
            }
        });
        list.setLayoutManager(manager);
        list.setAdapter(adapter);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.BELOW, collectionsView.getId());
        lp.addRule(RelativeLayout.START_OF, rail.getId());
        root.addView(list, lp);

        ProgressBar progress = new ProgressBar(ctx);
        progress.setVisibility(View.GONE);
        RelativeLayout.LayoutParams plp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        plp.addRule(RelativeLayout.CENTER_IN_PARENT);
        root.addView(progress, plp);

        // Static, so onboarding can reach the banner without a reference to this page.
        pulseTarget = banner;
        recyclerView = list;
        listView = list;
        loadingView = progress;
        // adapter is set by now, so this first call actually fills the rows, the collections and
        // the rail.
        refreshList(false);
        return root;
    }

    /** The custom categories' grids. */
    public LinearLayout collectionsView;

    /**
     * The stored set is copied into a new list so callers can change it without touching the set
     * that SharedPreferences returns. The result is empty when no collection has been saved.
     */
    public static ArrayList<String> collections(Context ctx) {
        return new ArrayList<>(ctx.getSharedPreferences("Mypref", 0).getStringSet("custom_collections", new LinkedHashSet<>()));
    }

    /** The apps of a custom category, in the order the user left them. */
    public static ArrayList<SelectedApp> collectionApps(Context ctx, String name) {
        ArrayList<SelectedApp> apps = new ArrayList<>();
        for (String stored : new ListStore(ctx).getList("collection_" + name)) {
            // The -1 limit keeps a trailing empty field, so "TAG_APP//com.x//" still splits into
            // three parts and its activity becomes null. Entries with fewer parts or without the
            // TAG_APP marker are skipped.
            String[] parts = stored.split("//", -1);
            if (parts.length < 3 || !"TAG_APP".equals(parts[0])) continue;
            String label = parts[1];
            try {
                PackageManager pm = ctx.getPackageManager();
                // Shows the current installed label. If the package is gone, the label stays the
                // package name.
                label = String.valueOf(pm.getApplicationLabel(pm.getApplicationInfo(parts[1], 0)));
            } catch (PackageManager.NameNotFoundException ignored) {
            }
            apps.add(new SelectedApp(parts[1], parts[2].isEmpty() ? null : parts[2], null, label));
        }
        return apps;
    }

    /**
     * Replaces the whole stored list for that name, writing a null activity as an empty field so
     * collectionApps reads it back as null. Each element must be a SelectedApp, or the cast
     * throws.
     */
    public static void saveCollection(Context ctx, String name, java.util.List<?> apps) {
        ArrayList<String> list = new ArrayList<>();
        for (Object o : apps) {
            SelectedApp app = (SelectedApp) o;
            list.add("TAG_APP//" + app.packageName + "//" + (app.activityName == null ? "" : app.activityName));
        }
        new ListStore(ctx).putList("collection_" + name, list);
    }

    /** Builds a grid per custom category and the "New collection" row. */
    public void showCollections() {
        // Returns while the page has no views yet or the fragment is not attached.
        if (collectionsView == null || context == null) return;
        Context ctx = context;
        // Cleared first because refreshList calls this on every rebuild. Without it, the grids
        // would pile up.
        collectionsView.removeAllViews();
        for (String name : collections(ctx)) {
            TextView header = new TextView(ctx);
            header.setText(name);
            header.setTextColor(AppUtils.getAccentColor(ctx));
            header.setTypeface(AppUtils.getTypeface(ctx));
            collectionsView.addView(header);
            RecyclerView grid = new RecyclerView(ctx);
            grid.setLayoutManager(new GridLayoutManager(ctx, 4));
            CategoryGridAdapter tiles = new CategoryGridAdapter(ctx);
            // Each callback carries the collection name so the handler knows which stored list a
            // tap, removal or reorder belongs to.
            tiles.onTileClick = new EventDispatcher(this, 1, name);
            tiles.onTileRemove = new EventDispatcher(this, 0, name);
            tiles.onTileReorder = new EventDispatcher(this, 2, name);
            // Tiles can be dragged in all four directions. The swipe directions are 0, so onSwiped
            // never runs.
            ItemTouchHelper helper = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(
                    ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0) {
                @Override
                public boolean isLongPressDragEnabled() {
                    return false;
                }

                @Override
                public boolean onMove(@NonNull RecyclerView rv, @NonNull RecyclerView.ViewHolder from, @NonNull RecyclerView.ViewHolder to) {
                    // Called at each step of a drag, so the adapter's list is reordered live while
                    // the finger moves.
                    tiles.moveItem(from.getBindingAdapterPosition(), to.getBindingAdapterPosition());
                    return true;
                }

                @Override
                public void onSwiped(@NonNull RecyclerView.ViewHolder holder, int direction) {
                }

                @Override
                public void clearView(@NonNull RecyclerView rv, @NonNull RecyclerView.ViewHolder holder) {
                    // Runs once when the drag ends, so the final order is reported a single time
                    // rather than on every onMove step.
                    super.clearView(rv, holder);
                    tiles.onTileReorder.dispatch(tiles.items);
                }
            });
            helper.attachToRecyclerView(grid);
            tiles.dragCallback = holder -> helper.startDrag((RecyclerView.ViewHolder) holder);
            // Tiles are read fresh from storage on every redraw, so saved changes appear at the
            // next refresh.
            tiles.setItems(collectionApps(ctx, name));
            grid.setAdapter(tiles);
            collectionsView.addView(grid);
        }
        TextView add = new TextView(ctx);
        add.setText(R.string.create_new_category_title);
        add.setTextColor(AppUtils.getAccentColor(ctx));
        add.setPadding(0, Math.round(8 * ctx.getResources().getDisplayMetrics().density), 0, 0);
        // Each tap builds a new Dialog and hands it to DispatchClickListener under code 8.
        add.setOnClickListener(v -> new DispatchClickListener(this, 8, new Dialog(ctx)).onClick(v));
        collectionsView.addView(add);
    }

    /** A long press on an app of the list: a menu adds it to one of the custom categories. */
    public boolean offerCollections(View anchor, AppEntry entry) {
        // Returns false when no collection exists, which leaves the long press unconsumed and
        // shows no menu.
        ArrayList<String> names = collections(context);
        if (names.isEmpty()) return false;
        ActionMenu menu = new ActionMenu(context);
        menu.anchorView = anchor;
        for (String name : names) {
            // Each entry reloads the collection when chosen and appends the app at the end. It
            // then saves the list and redraws the grids so the new tile shows at once.
            menu.addAction(View.NO_ID, getString(R.string.add_to_collection, name), null, v -> {
                ArrayList<SelectedApp> apps = collectionApps(context, name);
                apps.add(new SelectedApp(entry.packageName, entry.className, null, entry.label));
                saveCollection(context, name, apps);
                showCollections();
            });
        }
        menu.show();
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Regroups on every return to the page, so apps installed or labels changed meanwhile show
        // up.
        refreshList(false);
    }

    /** A category chosen on the rail: the list scrolls to that category's header. */
    public void onSelected(AppFilterList category) {
        if (adapter == null || recyclerView == null || category == null) {
            return;
        }
        // Headers are stored in rows as their label strings, so the header's position is found by
        // the label. If two categories share a label, the first header wins.
        int index = adapter.rows.indexOf(category.label);
        if (index >= 0) {
            recyclerView.smoothScrollToPosition(index);
        }
    }

    /** Regroups the installed apps; scrollToTop also scrolls the list back up. */
    public void refreshList(boolean scrollToTop) {
        if (adapter == null) {
            return;
        }
        // Rebuild comes before the rail update so the rail receives the categories of this
        // rebuild.
        adapter.rebuild(expanded);
        showCollections();
        if (rail != null) {
            rail.setCategories(adapter.categories);
        }
        if (scrollToTop && recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (activeDialog != null && activeDialog.isShowing()) {
            activeDialog.dismiss();
        }
        activeDialog = null;
        // Cleared only when the banner belongs to this page's context, so a banner set by a newer
        // page is kept.
        if (pulseTarget != null && pulseTarget.getContext() == getContext()) {
            pulseTarget = null;
        }
    }

    /** Category name of an app (the system category, else "Other"). */
    public static String categoryOf(Context context, AppEntry entry) {
        // -1 is ApplicationInfo.CATEGORY_UNDEFINED. It stays -1 below API 26 or when the package
        // is not found, which leads to "Other".
        int category = -1;
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(entry.packageName, 0);
            if (Build.VERSION.SDK_INT >= 26) {
                category = info.category;
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        if (Build.VERSION.SDK_INT >= 26 && category >= 0) {
            // Null for category values the platform has no title for, which also falls back to
            // "Other".
            CharSequence title = ApplicationInfo.getCategoryTitle(context, category);
            if (title != null) {
                return title.toString();
            }
        }
        return context.getString(R.string.category_other);
    }

    /**
     * Headers and app cells of the categories page. Each category is keyed by its system name and
     * headed by the user's label for it (AppLabels); removed categories give their apps to
     * "Other"; the categories follow the order the user dragged them into on the rail.
     */
    public static final class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public final AppPickerController page;
        /**
         * Mixed rows: a String is a category header and an AppEntry is an app cell. isHeader and
         * the view types rely on this.
         */
        public final ArrayList<Object> rows = new ArrayList<>();
        /** The shown categories in order (key and label), for the rail. */
        public final ArrayList<AppFilterList> categories = new ArrayList<>();

        public CategoryAdapter(AppPickerController page) {
            this.page = page;
        }

        public boolean isHeader(int position) {
            return rows.get(position) instanceof String;
        }

        /**
         * Clears rows and categories, regroups the installed apps, and refills both lists in the
         * order shown on the page.
         */
        public void rebuild(boolean expanded) {
            Context ctx = page.context;
            rows.clear();
            categories.clear();
            if (ctx != null) {
                String other = ctx.getString(R.string.category_other);
                Map<String, ArrayList<AppEntry>> groups = new LinkedHashMap<>();
                // Saved keys are entered first with null groups so the LinkedHashMap keeps the
                // user's order. Categories not in the saved order follow in the order their first
                // app is met. With a saved order of [Games, Social] and apps in Tools and Games,
                // the page shows Games then Tools, and Social is skipped because it has no apps.
                for (String key : AppLabels.getOrder(ctx)) {
                    groups.put(key, null);
                }
                for (AppEntry entry : AppRegistry.installedApps) {
                    String name = categoryOf(ctx, entry);
                    // A removed category's apps join the "Other" group, under its key wherever
                    // that key falls in the map.
                    if (AppLabels.isRemoved(ctx, name)) {
                        name = other;
                    }
                    ArrayList<AppEntry> group = groups.get(name);
                    if (group == null) {
                        group = new ArrayList<>();
                        groups.put(name, group);
                    }
                    group.add(entry);
                }
                for (Map.Entry<String, ArrayList<AppEntry>> group : groups.entrySet()) {
                    // Saved keys that got no apps stay null here and get no header or rail entry.
                    if (group.getValue() == null) {
                        continue;
                    }
                    // The key stays in AppFilterList.packageName while the user's label heads the
                    // group, so renaming a category does not change how apps are grouped.
                    String label = AppLabels.getLabel(ctx, group.getKey());
                    categories.add(new AppFilterList(group.getKey(), label));
                    rows.add(label);
                    // Collapsed groups keep their first four apps, for example a header and four
                    // cells for a seven-app group.
                    int limit = expanded ? group.getValue().size() : Math.min(4, group.getValue().size());
                    rows.addAll(group.getValue().subList(0, limit));
                }
            }
            // Rows are rebuilt wholesale, so the whole list is refreshed rather than single items.
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Type 0 is a header and type 1 is an app cell. onCreateViewHolder builds its views by
            // this value.
            return isHeader(position) ? 0 : 1;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            Context ctx = parent.getContext();
            float density = ctx.getResources().getDisplayMetrics().density;
            View view;
            if (viewType == 0) {
                TextView header = new TextView(ctx);
                header.setTextColor(AppUtils.getAccentColor(ctx));
                header.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                header.setTypeface(AppUtils.getTypeface(ctx));
                header.setPadding(0, Math.round(14 * density), 0, Math.round(6 * density));
                view = header;
            } else {
                // Child 0 is the icon and child 1 is the label. onBindViewHolder finds them by
                // these indices.
                LinearLayout cell = new LinearLayout(ctx);
                cell.setOrientation(LinearLayout.VERTICAL);
                cell.setGravity(Gravity.CENTER_HORIZONTAL);
                ImageView icon = new ImageView(ctx);
                cell.addView(icon, new LinearLayout.LayoutParams(Math.round(44 * density), Math.round(44 * density)));
                TextView label = new TextView(ctx);
                label.setTextColor(Color.WHITE);
                label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                label.setMaxLines(1);
                label.setGravity(Gravity.CENTER);
                cell.addView(label, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                view = cell;
            }
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the view.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Object row = rows.get(position);
            if (row instanceof String) {
                ((TextView) holder.itemView).setText((String) row);
                return;
            }
            final AppEntry entry = (AppEntry) row;
            LinearLayout cell = (LinearLayout) holder.itemView;
            ImageView icon = (ImageView) cell.getChildAt(0);
            TextView label = (TextView) cell.getChildAt(1);
            label.setText(entry.label);
            // The platform's default app icon stands in when the entry has no icon loaded.
            if (entry.icon != null) {
                icon.setImageDrawable(entry.icon);
            } else {
                icon.setImageResource(android.R.drawable.sym_def_app_icon);
            }
            cell.setOnClickListener(v -> AppRegistry.launch(v.getContext(), entry));
            // The long press returns offerCollections' result, so it is consumed only when a
            // collection menu was shown.
            cell.setOnLongClickListener(v -> page.offerCollections(v, entry));
        }
    }
}
