package zennotec.launcher.jarvis.settings;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppEntry;
import unnamed.AppEntry2;
import unnamed.MonogramDialogBuilder;
import unnamed.MultiRoleCallback;
import zennotec.launcher.jarvis.R;
import unnamed.AppUtils;
import unnamed.SettingsStore;

/**
 * The page manager's list of home pages (PageManagerActivity): one row per page of the settings
 * store, in pager order, with a drag handle and the page's name. Touching a row reports it to
 * callback (PageTouchListener), which starts a drag; tapping a name renames that page; {@link #moveItem} moves a page while it is
 * dragged and {@link #saveOrder} writes the new order to the settings store when it is dropped.
 */
public class PageManagerAdapter extends NameEditorHolder {
    /** The pages in shown order (AppEntry2: id, name, type). */
    public final List<AppEntry2> pages = new ArrayList<>();

    public PageManagerAdapter(PageManagerActivity activity, SettingsStore store) {
        super(activity, null, activity.getPackageManager(), null);
        this.settings = store;
        this.callback = activity;
        reload();
    }

    /** Reads the pages from the settings store again. */
    public final void reload() {
        pages.clear();
        pages.addAll(((SettingsStore) settings).entries);
        notifyDataSetChanged();
    }

    /** Moves the page at from to to (while a row is dragged). */
    public final void moveItem(int from, int to) {
        if (from < 0 || to < 0 || from >= pages.size() || to >= pages.size() || from == to) {
            return;
        }
        pages.add(to, pages.remove(from));
        notifyItemMoved(from, to);
    }

    /** Writes the shown order to the settings store, which saves it and tells the home pager. */
    public final void saveOrder() {
        SettingsStore store = (SettingsStore) settings;
        synchronized (store) {
            if (store.entries.equals(pages)) {
                return;
            }
            store.entries.clear();
            store.entries.addAll(pages);
        }
        store.notifyChanged();
    }

    @Override
    public int getItemCount() {
        return pages.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PageViewHolder(parent.getContext());
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PageViewHolder h = (PageViewHolder) holder;
        AppEntry2 page = pages.get(position);
        h.name.setText(page.name == null || page.name.isEmpty() ? page.id : page.name);
        h.itemView.setOnTouchListener(new PageTouchListener(this, h));
        // The handle drags the row; a tap on the name renames the page.
        h.name.setOnClickListener(v -> {
            MonogramDialogBuilder dialog = new MonogramDialogBuilder(v.getContext());
            dialog.title = v.getContext().getString(R.string.rename_str);
            dialog.hint = h.name.getText().toString();
            dialog.maxLength = 20;
            AppEntry entry = new AppEntry();
            entry.packageName = page.id;
            dialog.completionListener = new MultiRoleCallback(this, 13, entry);
            dialog.show();
        });
    }

    /** A page row: drag handle and name. */
    public static class PageViewHolder extends RecyclerView.ViewHolder {
        public final TextView handle;
        public final TextView name;

        public PageViewHolder(Context context) {
            super(new LinearLayout(context));
            LinearLayout row = (LinearLayout) itemView;
            float density = context.getResources().getDisplayMetrics().density;
            int pad = Math.round(14 * density);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(0, pad, 0, pad);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            handle = new TextView(context);
            handle.setText("\u2261");
            handle.setTextColor(AppUtils.getAccentColor(context));
            handle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            handle.setPadding(0, 0, pad, 0);
            row.addView(handle);
            name = new TextView(context);
            name.setTextColor(Color.WHITE);
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            name.setTypeface(AppUtils.getTypeface(context));
            row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
    }
}
