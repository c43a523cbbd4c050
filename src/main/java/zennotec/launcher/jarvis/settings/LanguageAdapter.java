package zennotec.launcher.jarvis.settings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import zennotec.launcher.jarvis.R;

import unnamed.AppUtils;
import unnamed.LanguageDialog;
import unnamed.LocaleStore;

/**
 * Rows of the language sheet: each language in its own name, the one in use marked. A tap makes
 * it the app's language, closes the sheet and redraws the settings page in it.
 */
public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.Holder> {
    public final SystemSettingsActivity activity;
    public final ArrayList<SystemSettingsActivity.LanguageModel> items;
    public final LanguageDialog dialog;

    public static class Holder extends RecyclerView.ViewHolder {
        public final TextView name;
        public final View check;

        public Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.language_name);
            check = itemView.findViewById(R.id.language_check);
        }
    }

    public LanguageAdapter(SystemSettingsActivity activity, ArrayList<SystemSettingsActivity.LanguageModel> items,
                           LanguageDialog dialog) {
        this.activity = activity;
        this.items = items;
        this.dialog = dialog;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(activity).inflate(R.layout.item_language, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        SystemSettingsActivity.LanguageModel item = items.get(position);
        holder.name.setText(item.displayName);
        holder.name.setTypeface(AppUtils.getTypeface(activity));
        holder.name.setTextColor(activity.getColor(item.active ? R.color.ds_text_primary : R.color.ds_text_secondary));
        holder.check.setVisibility(item.active ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(v -> {
            dialog.dismiss();
            if (item.active) return;
            LocaleStore.apply(activity, item.code);
            activity.recreate();
        });
    }
}
