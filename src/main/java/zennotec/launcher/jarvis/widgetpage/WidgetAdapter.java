package zennotec.launcher.jarvis.widgetpage;

import android.app.Activity;
import android.appwidget.AppWidgetProviderInfo;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import unnamed.ActionClickListener;

/** Grid of one app's widget providers; a tap returns the provider (ActionClickListener 12). */
public class WidgetAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Activity activity;
    public final List<AppWidgetProviderInfo> providers;

    public WidgetAdapter(Activity activity, List<AppWidgetProviderInfo> providers) {
        this.activity = activity;
        this.providers = providers;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView cell = new TextView(parent.getContext());
        int pad = (int) (16 * parent.getResources().getDisplayMetrics().density);
        cell.setPadding(pad, pad, pad, pad);
        cell.setTextColor(Color.WHITE);
        return new RecyclerView.ViewHolder(cell) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AppWidgetProviderInfo info = providers.get(position);
        TextView cell = (TextView) holder.itemView;
        cell.setText(info.loadLabel(activity.getPackageManager()));
        cell.setOnClickListener(new ActionClickListener(this, 12, info));
    }

    @Override
    public int getItemCount() {
        return providers.size();
    }
}
