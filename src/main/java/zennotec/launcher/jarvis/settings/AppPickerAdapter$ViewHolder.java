/*
 * Holds the icon and name views of one app picker row and applies the app typeface and icon shape
 * once, when the holder is created, using the adapter's context.
 */
package zennotec.launcher.jarvis.settings;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.jarvis.R;

import com.google.android.material.imageview.ShapeableImageView;

import unnamed.AppUtils;

public class AppPickerAdapter$ViewHolder extends RecyclerView.ViewHolder {
    ShapeableImageView icon;
    TextView name;

    public AppPickerAdapter$ViewHolder(AppPickerAdapter adapter, View view) {
        super(view);
        this.name = view.findViewById(R.id.shortcut_name);
        this.icon = view.findViewById(R.id.shortcut_icon);
        name.setTypeface(AppUtils.getTypeface(adapter.context));
        AppUtils.applyIconShape(adapter.context, icon);
    }
}
