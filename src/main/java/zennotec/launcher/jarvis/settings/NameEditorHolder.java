package zennotec.launcher.jarvis.settings;

import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import unnamed.ActionClickListener;
import unnamed.PickerHost;

/**
 * List holder of the settings pickers: the rows (items, here the activities that make shortcuts,
 * labelled through packageManager), the screen that hosts it (host, activity), the one told of a
 * pick (listener: ActionClickListener 3) or of a touch (callback), and the settings store that a
 * rename writes to (settings).
 */
public class NameEditorHolder extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Object host;
    public final Object activity;
    public final Object items;
    public final Object packageManager;
    public Object listener;
    public Object callback;
    public Object settings;

    public NameEditorHolder(Object host, List<ResolveInfo> items, PackageManager packageManager, PickerHost listener) {
        this.host = host;
        this.activity = host;
        this.items = items;
        this.packageManager = packageManager;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView row = new TextView(parent.getContext());
        int pad = (int) (14 * parent.getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        row.setTextColor(Color.WHITE);
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ResolveInfo info = (ResolveInfo) ((List) items).get(position);
        ((TextView) holder.itemView).setText(info.loadLabel((PackageManager) packageManager));
        holder.itemView.setOnClickListener(new ActionClickListener(this, 3, info));
    }

    @Override
    public int getItemCount() {
        return ((List) items).size();
    }
}
