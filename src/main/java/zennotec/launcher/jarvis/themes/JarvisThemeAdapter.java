package zennotec.launcher.jarvis.themes;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import unnamed.AppUtils;
import unnamed.DispatchClickListener;
import zennotec.launcher.jarvis.R;

/**
 * List of downloadable themes, premium ones with a lock for non-premium users; a tap marks the
 * theme as chosen and hands it to onPick (DispatchClickListener 25).
 */
public class JarvisThemeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final List<JarvisTheme> themes = new ArrayList<>();
    public Consumer<JarvisTheme> onPick;
    public String selectedId;

    public JarvisThemeAdapter(List<JarvisTheme> themes, Consumer<JarvisTheme> onPick) {
        if (themes != null) {
            this.themes.addAll(themes);
        }
        this.onPick = onPick;
    }

    public static void onThemeClicked(JarvisThemeAdapter adapter, JarvisTheme theme, View view) {
        adapter.selectedId = String.valueOf(theme.getId());
        adapter.notifyDataSetChanged();
        if (adapter.onPick != null) {
            adapter.onPick.accept(theme);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView row = new TextView(parent.getContext());
        int pad = (int) (14 * parent.getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        JarvisTheme theme = themes.get(position);
        TextView row = (TextView) holder.itemView;
        row.setText(theme.getName());
        row.setTextColor(String.valueOf(theme.getId()).equals(selectedId) ? Color.parseColor("#31D9FF") : Color.WHITE);
        boolean locked = theme.premium && !AppUtils.isPremium(row.getContext());
        row.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, locked ? R.drawable.ic_lock_small : 0, 0);
        row.setOnClickListener(new DispatchClickListener(this, 25, theme));
    }

    @Override
    public int getItemCount() {
        return themes.size();
    }
}
