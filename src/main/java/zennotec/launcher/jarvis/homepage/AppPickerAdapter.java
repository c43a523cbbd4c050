/*
 * Binds the picker sheet's visibleItems to inflated rows, reading the colours, typeface and
 * selected-package set from the sheet on every bind. A tap goes back to the sheet through
 * DispatchClickListener with the row's package name. The adapter keeps no selection state of its
 * own, so a check mark changes only when the row is bound again.
 */
package zennotec.launcher.jarvis.homepage;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.jarvis.R;

import unnamed.AppIcons;
import unnamed.AppRow;
import unnamed.DispatchClickListener;

/**
 * Rows of the app picker sheet: icon, label and a check mark for selected apps. Tapping a row
 * selects or unselects the app (a chip appears or goes).
 */
public final class AppPickerAdapter extends RecyclerView.Adapter<AppPickerSheet.AppHolder> {
    public final AppPickerSheet sheet;

    public AppPickerAdapter(AppPickerSheet sheet) {
        this.sheet = sheet;
    }

    @Override
    public final AppPickerSheet.AppHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_app_picker_row, parent, false);
        return new AppPickerSheet.AppHolder(row);
    }

    @Override
    public final void onBindViewHolder(AppPickerSheet.AppHolder holder, int position) {
        AppRow row = sheet.visibleItems.get(position);
        String pkg = row.app.packageName;
        holder.label.setText(row.app.label);
        holder.label.setTextColor(sheet.textPrimaryColor);
        if (sheet.typeface != null) holder.label.setTypeface(sheet.typeface);
        AppIcons.loadIcon(holder.itemView.getContext().getApplicationContext(), pkg, holder.icon);
        // Selection is keyed by package name alone, so rows sharing a package always show the same
        // check state.
        boolean selected = sheet.selectedPackages.contains(pkg);
        // INVISIBLE rather than GONE keeps the check's space, so row layout does not shift when
        // selection changes.
        holder.check.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        holder.check.setColorFilter(sheet.ctaFillColor);
        holder.itemView.setOnClickListener(new DispatchClickListener(sheet, 4, pkg));
    }

    @Override
    public final int getItemCount() {
        return sheet.visibleItems.size();
    }
}
