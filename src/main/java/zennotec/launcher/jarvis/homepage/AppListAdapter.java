/*
 * Turns a mixed list of section headers and widget providers into plain text rows built in code.
 * Header rows are bold and ignore taps; provider rows show the provider's label and pass the tap,
 * with its AppWidgetProviderInfo, to an ActionClickListener. Only filtered is read for display,
 * and it starts as a copy of allItems. Whatever changes filtered must also notify the adapter
 * before rows update.
 */
package zennotec.launcher.jarvis.homepage;

import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActionClickListener;
import unnamed.AppSectionHeader;
import unnamed.WidgetPickerHost;

/**
 * List of the widget sheet: section headers (AppSectionHeader) and widget providers. allItems is
 * the whole list, filtered what is shown (the search narrows it); a provider tap places the
 * widget (ActionClickListener's default branch).
 */
public class AppListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    public final ArrayList allItems;
    public final List filtered;
    public final WidgetPickerHost widgetHost;

    public AppListAdapter(Context context, ArrayList allItems, WidgetPickerHost widgetHost) {
        this.context = context;
        this.allItems = allItems;
        // A separate list, so narrowing what is shown never removes entries from allItems.
        this.filtered = new ArrayList(allItems);
        this.widgetHost = widgetHost;
    }

    @Override
    public int getItemViewType(int position) {
        // View type 0 means header and 1 means provider; onCreateViewHolder uses the same codes to
        // choose bold text. The list must hold only AppSectionHeader and AppWidgetProviderInfo
        // objects, because anything not a header is cast to a provider when bound.
        return filtered.get(position) instanceof AppSectionHeader ? 0 : 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView row = new TextView(parent.getContext());
        // 12 dp in pixels; at density 2.0 that is 24 px on each side.
        int pad = (int) (12 * parent.getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        row.setTextColor(Color.WHITE);
        if (viewType == 0) {
            row.setTypeface(Typeface.DEFAULT_BOLD);
        }
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Object item = filtered.get(position);
        TextView row = (TextView) holder.itemView;
        if (item instanceof AppSectionHeader) {
            row.setText(((AppSectionHeader) item).title);
            // Rows are recycled, so the listener is cleared here; otherwise a header reusing a
            // provider's row would still respond to taps.
            row.setOnClickListener(null);
        } else {
            AppWidgetProviderInfo info = (AppWidgetProviderInfo) item;
            row.setText(info.loadLabel(context.getPackageManager()));
            row.setOnClickListener(new ActionClickListener(this, 13, info));
        }
    }

    @Override
    public int getItemCount() {
        return filtered.size();
    }
}
