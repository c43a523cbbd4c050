/*
 * Keeps a list of package names and rebuilds a row of category chips from it. Each rebuild maps
 * every package to its category, and a TreeSet sorts the categories and drops duplicates. One chip
 * is then made per category, and the bar is hidden when there is no choice to make. The chosen
 * category lives in selectedCategory and styleChips draws it; chip taps go through
 * DispatchClickListener kind 7.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.TreeSet;

/**
 * A horizontal bar of category chips for a list of apps. It is given package names; each
 * category that occurs gets a chip. Tapping a chip selects that category (tapping it again clears
 * the choice) and tells the callback.
 */
public final class ItemCollector {
    public final Context context;
    public final View scrollView;
    public final LinearLayout row;
    /** Told the chosen category (a SelectionCallback) after each tap on a chip. */
    public final Object callback;
    public final ArrayList<String> packages = new ArrayList<>();
    public final ArrayList<TextView> chips = new ArrayList<>();
    public Object selectedCategory;

    public ItemCollector(Context context, View scrollView, LinearLayout row, Object callback) {
        this.context = context;
        this.scrollView = scrollView;
        this.row = row;
        this.callback = callback;
    }

    /**
     * Replaces the whole list; duplicate names in the input are kept but fold into one chip, since
     * categories pass through a set.
     */
    public final void setItems(List<String> packageNames) {
        packages.clear();
        packages.addAll(packageNames);
        rebuild();
    }

    /**
     * Appends only String elements not yet in the list and skips the rest, then rebuilds.
     */
    public final void addItems(Collection packageNames) {
        for (Object o : packageNames) {
            if (o instanceof String && !packages.contains(o)) packages.add((String) o);
        }
        rebuild();
    }

    /**
     * Converts dp to pixels by truncation; at density 2.75, 12 dp gives 33 px.
     */
    public final int dp(float v) {
        return (int) (v * context.getResources().getDisplayMetrics().density);
    }

    public final void rebuild() {
        TreeSet<String> categories = new TreeSet<>();
        for (String pkg : packages) categories.add(AppCategories.categorize(context, pkg));
        row.removeAllViews();
        chips.clear();
        // A selection whose category no longer occurs is cleared, since no chip could match it.
        if (selectedCategory != null && !categories.contains(selectedCategory)) selectedCategory = null;
        for (String category : categories) {
            TextView chip = new TextView(context);
            chip.setText(category);
            chip.setTag(category);
            chip.setTextSize(13);
            chip.setGravity(Gravity.CENTER);
            chip.setTypeface(AppUtils.getTypeface(context));
            chip.setPadding(dp(12), dp(6), dp(12), dp(6));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMarginEnd(dp(8));
            chip.setOnClickListener(new DispatchClickListener(this, 7, category));
            row.addView(chip, lp);
            chips.add(chip);
        }
        // The bar shows only with two or more categories; with one or none there is nothing to
        // choose.
        scrollView.setVisibility(categories.size() > 1 ? View.VISIBLE : View.GONE);
        styleChips();
    }

    public final void styleChips() {
        int accent = AppUtils.getAccentColor(context);
        for (TextView chip : chips) {
            boolean on = chip.getTag() != null && chip.getTag().equals(selectedCategory);
            GradientDrawable bg = new GradientDrawable();
            // A radius far beyond the chip's height draws fully rounded pill ends.
            bg.setCornerRadius(dp(999));
            // Unselected chips get a faint translucent white fill and border; the selected one
            // uses the accent colour with black text.
            bg.setColor(on ? accent : 0x1AFFFFFF);
            bg.setStroke(Math.max(1, dp(1)), on ? accent : 0x33FFFFFF);
            chip.setBackground(bg);
            chip.setTextColor(on ? 0xFF000000 : 0xFFFFFFFF);
        }
    }

    /** Restyles the chips after the choice changed; the tap handler then tells the callback. */
    public final void notifyChanged() {
        styleChips();
    }
}
