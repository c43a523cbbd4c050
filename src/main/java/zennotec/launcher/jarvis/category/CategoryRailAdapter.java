/*
 * Binds the categories in railView.railItems to rail rows. Each bind rebuilds the row's children,
 * always adding the label and adding the remove button only while showRemove is set. The row's
 * colours and background come from comparing its binding position with selectedPosition and
 * focusPosition. The row gets a select click listener (action 0), a drag long-click listener, and
 * a remove listener (action 1) on the button.
 */
package zennotec.launcher.jarvis.category;

import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import unnamed.AppFilterList;
import unnamed.AppLabels;
import unnamed.AppUtils;

public final class CategoryRailAdapter extends RecyclerView.Adapter {
    public final CategoryRailView railView;

    public CategoryRailAdapter(CategoryRailView cv) {
        railView = cv;
    }

    @Override
    public final int getItemCount() {
        return railView.railItems.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CategoryRailView.RailHolder h = (CategoryRailView.RailHolder) holder;
        CategoryRailItemView row = h.row;
        AppFilterList item = (AppFilterList) railView.railItems.get(position);
        // Children are cleared before being added again, because addView on a view that already
        // has a parent throws IllegalStateException. This also removes the button once showRemove
        // turns off.
        row.removeAllViews();
        CategoryRailView cv = row.railView;
        boolean selected = h.getBindingAdapterPosition() == cv.selectedPosition;
        boolean focused = h.getBindingAdapterPosition() == cv.focusPosition;
        boolean active = selected || focused;
        // Label text is aligned towards the side opposite the rail's gravity
        int align = cv.gravity == Gravity.END ? Gravity.START : Gravity.END;

        row.label.setText(AppLabels.getLabel(row.getContext(), item.packageName));
        row.label.setMaxEms(12);
        row.label.setGravity(align);
        int accent = AppUtils.getAccentColor(row.getContext());
        // Inactive rows use the accent colour at alpha 0x8A (138/255, about 54%) plus a view alpha
        // of 0.85.
        row.label.setTextColor(active ? accent : AppUtils.withAlpha(accent, 0x8A));
        row.label.setAlpha(active ? 1f : 0.85f);
        // Only the focused row gets a tinted rounded background. A row that is selected but not
        // focused differs only in its text colour.
        if (focused) {
            GradientDrawable focusBg = new GradientDrawable();
            focusBg.setColor(AppUtils.withAlpha(AppUtils.getAccentColor(row.getContext()), 0x38));
            focusBg.setCornerRadius(CategoryRailView.scaleDp(cv, 8));
            row.setBackground(focusBg);
        } else {
            row.setBackground(null);
        }
        int s = CategoryRailView.scaleDp(cv, 6), l = CategoryRailView.scaleDp(cv, 17);
        // With END gravity the label gets 17 dp on the left and 6 dp on the right; otherwise the
        // two are swapped. Both values are scaled through scaleDp.
        row.label.setPadding(cv.gravity == Gravity.END ? l : s, 0, cv.gravity != Gravity.END ? l : s, 0);
        row.setPadding(0, 0, 0, 0);
        row.addView(row.label);
        if (cv.showRemove)
            row.addView(row.removeButton);

        // The listeners hold the holder, not a position, and read the binding position when
        // clicked, so they stay correct after items move.
        row.setOnClickListener(new RailItemClickListener(row, h, 0));
        row.setOnLongClickListener(new RailItemLongClickListener(row, h));
        row.removeButton.setOnClickListener(new RailItemClickListener(row, h, 1));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CategoryRailView.RailHolder(new CategoryRailItemView(railView, railView.getContext()));
    }
}
