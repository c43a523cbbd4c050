package zennotec.launcher.jarvis.settings;

import android.content.Context;
import android.content.pm.LauncherActivityInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.jarvis.R;

import java.util.List;

import unnamed.AppUtils;
import unnamed.DispatchClickListener;
import unnamed.AppEntry3;
import unnamed.ItemSelectListener;

/**
 * RecyclerView adapter over AppEntry3 items. Context, items and iconPack must be set before the
 * list binds, and items must not be null.
 */
public final class AppPickerAdapter extends RecyclerView.Adapter {

    public Context context;
    public List items;
    public String iconPack;
    public ItemSelectListener listener;

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_shortcut, parent, false);
        return new AppPickerAdapter$ViewHolder(this, view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppPickerAdapter$ViewHolder vh = (AppPickerAdapter$ViewHolder) holder;
        AppEntry3 entry = (AppEntry3) items.get(position);
        vh.name.setText(entry.label);

        LauncherActivityInfo info = entry.activityInfo;
        String pkg = info.getComponentName().getPackageName();
        String cls = info.getComponentName().getClassName();
        // The icon is looked up by the entry's launcher package and class, together with the
        // chosen iconPack.
        AppUtils.bindAppIcon(context, pkg, cls, iconPack, vh.icon, entry.iconId);

        vh.itemView.setOnClickListener(new DispatchClickListener(this, 3, entry));
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    /** Returns the position of the first item starting with the given letter, or -1. */
    public final int positionForLetter(String letter) {
        for (int i = 0; i < items.size(); i++) {
            String label = ((AppEntry3) items.get(i)).label;
            if (label == null || label.length() <= 0) {
                continue;
            }
            // Uppercases only the first character and compares it exactly, so the caller must pass
            // a single uppercase letter, or "#" for labels that start with no letter. Null or empty
            // labels never match.
            String first = String.valueOf(label.charAt(0)).toUpperCase();
            if (first.equals(letter) || ("#".equals(letter) && !Character.isLetter(label.charAt(0)))) {
                return i;
            }
        }
        return -1;
    }
}
