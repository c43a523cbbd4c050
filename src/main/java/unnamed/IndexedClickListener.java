package unnamed;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.fragments.StaticWallpaperFragment;

/**
 * Kind 4: a category chip of the static wallpapers. The tap selects the chip (the old one goes
 * back to the outline look) and filters the grid by the chip's category; the "#all (N)" chip
 * filters by "#all".
 */
public final class IndexedClickListener implements View.OnClickListener {

    public final StaticWallpaperFragment fragment;
    public final ArrayList<String> categories;
    public final int index;
    public final TextView chip;
    public final int kind;

    public IndexedClickListener(StaticWallpaperFragment fragment, ArrayList<String> categories, int index, TextView chip, int kind) {
        this.fragment = fragment;
        this.categories = categories;
        this.index = index;
        this.chip = chip;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        TextView old = fragment.selectedChip;
        if (old != null && old != chip) {
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(Color.TRANSPARENT);
            bg.setCornerRadius(100f);
            bg.setStroke((int) fragment.getResources().getDisplayMetrics().density, fragment.context.getColor(R.color.ds_border));
            old.setBackground(bg);
            old.setTextColor(fragment.context.getColor(R.color.ds_text_secondary));
        }
        fragment.selectedChip = chip;
        fragment.styleSelectedChip(chip);
        String category = index == 0 ? "#all" : categories.get(index);
        fragment.selectedCategory = category;
        fragment.filterByCategory(category);
    }
}
