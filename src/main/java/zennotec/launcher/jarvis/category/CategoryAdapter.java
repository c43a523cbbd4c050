package zennotec.launcher.jarvis.category;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import unnamed.AppItem;
import unnamed.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The apps of a category editor: one row per app (icon, label, check box), filtered by the typed
 * text. A tap on a row toggles the app; itemListener, when it is a View.OnClickListener, hears the
 * tap too. items is the list shown (sorted as given), allItems every app.
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.Row> {
    public final Context context;
    public final List<AppItem> allItems;
    public List<AppItem> items;
    /** The filter text in lower case; "" shows every app. */
    public String filter = "";
    public Object itemListener;

    public CategoryAdapter(Context context, List<AppItem> apps) {
        this.context = context;
        this.allItems = apps != null ? apps : new ArrayList<>();
        this.items = new ArrayList<>(this.allItems);
    }

    /** Shows the apps whose label contains the filter text. */
    public void applyFilter() {
        String f = filter != null ? filter.toLowerCase(Locale.getDefault()) : "";
        ArrayList<AppItem> shown = new ArrayList<>();
        for (AppItem app : allItems) {
            if (f.isEmpty() || (app.label != null && app.label.toLowerCase(Locale.getDefault()).contains(f))) {
                shown.add(app);
            }
        }
        items = shown;
        notifyDataSetChanged();
    }

    /** The chosen apps. */
    public List<AppItem> getSelected() {
        ArrayList<AppItem> selected = new ArrayList<>();
        for (AppItem app : allItems) {
            if (app.selected) {
                selected.add(app);
            }
        }
        return selected;
    }

    @Override
    public Row onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Row(parent.getContext());
    }

    @Override
    public void onBindViewHolder(Row row, int position) {
        AppItem app = items.get(position);
        row.label.setText(app.label);
        row.check.setChecked(app.selected);
        Drawable icon = null;
        try {
            icon = context.getPackageManager().getApplicationIcon(app.packageName);
        } catch (Exception e) {
            // An app that is gone shows no icon.
        }
        row.icon.setImageDrawable(icon);
        row.itemView.setOnClickListener(v -> {
            app.selected = !app.selected;
            row.check.setChecked(app.selected);
            if (itemListener instanceof View.OnClickListener) {
                ((View.OnClickListener) itemListener).onClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /** A row: icon, label and check box. */
    public static final class Row extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView label;
        public final CheckBox check;

        Row(Context context) {
            super(new LinearLayout(context));
            LinearLayout layout = (LinearLayout) itemView;
            int pad = (int) (context.getResources().getDisplayMetrics().density * 8);
            layout.setGravity(Gravity.CENTER_VERTICAL);
            layout.setPadding(pad, pad, pad, pad);
            layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            icon = new ImageView(context);
            layout.addView(icon, new LinearLayout.LayoutParams(pad * 5, pad * 5));
            label = new TextView(context);
            label.setTextColor(AppUtils.getTextColor(context));
            label.setPadding(pad, 0, pad, 0);
            layout.addView(label, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            check = new CheckBox(context);
            check.setClickable(false);
            layout.addView(check);
        }
    }
}
