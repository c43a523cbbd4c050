// Stand-in for the QuadFlask colour picker library (com.github.QuadFlask:colorpicker), which no
// registry here serves: only the members the app calls.
package com.flask.colorpicker.builder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.GridLayout;
import android.widget.LinearLayout;

import com.flask.colorpicker.ColorPickerView;

/**
 * Builds a colour picker dialog: a grid of hues (columns) in several lightness steps (rows),
 * {@code density} columns wide, with a preview of the chosen colour. The positive button reports
 * the chosen colour.
 */
public class ColorPickerDialogBuilder {
    private final AlertDialog.Builder builder;
    private final Context context;
    private int selected = Color.WHITE;
    private boolean showPreview;
    private int density = 10;

    private ColorPickerDialogBuilder(Context context, int theme) {
        this.context = context;
        this.builder = new AlertDialog.Builder(context, theme);
    }

    public static ColorPickerDialogBuilder with(Context context, int theme) {
        return new ColorPickerDialogBuilder(context, theme);
    }

    public ColorPickerDialogBuilder setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    public ColorPickerDialogBuilder initialColor(int color) {
        selected = color;
        return this;
    }

    public ColorPickerDialogBuilder showColorPreview(boolean show) {
        showPreview = show;
        return this;
    }

    /**
     * The type is ignored here, and build() always lays out a grid of round swatches, whereas the
     * library draws a flower or circle colour wheel of the chosen type.
     */
    public ColorPickerDialogBuilder wheelType(ColorPickerView.WHEEL_TYPE type) {
        return this;
    }

    public ColorPickerDialogBuilder density(int density) {
        this.density = Math.max(4, Math.min(16, density));
        return this;
    }

    public ColorPickerDialogBuilder setPositiveButton(CharSequence text, ColorPickerClickListener listener) {
        builder.setPositiveButton(text, (dialog, which) ->
                listener.onClick(dialog, selected, new Integer[]{selected}));
        return this;
    }

    public ColorPickerDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text, listener);
        return this;
    }

    public AlertDialog build() {
        float dp = context.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * dp);
        root.setPadding(pad, pad, pad, pad);
        View preview = new View(context);
        GridLayout grid = new GridLayout(context);
        grid.setColumnCount(density);
        int cell = (int) (24 * dp);
        float[] lightness = {0.35f, 0.55f, 0.75f, 1f};
        for (float value : lightness) {
            for (int c = 0; c < density; c++) {
                final int color = Color.HSVToColor(new float[]{360f * c / density, value < 1f ? 1f : 0.45f, value});
                View swatch = new View(context);
                GradientDrawable dot = new GradientDrawable();
                dot.setShape(GradientDrawable.OVAL);
                dot.setColor(color);
                swatch.setBackground(dot);
                GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
                lp.width = cell;
                lp.height = cell;
                lp.setMargins((int) (2 * dp), (int) (2 * dp), (int) (2 * dp), (int) (2 * dp));
                swatch.setOnClickListener(v -> {
                    selected = color;
                    preview.setBackgroundColor(color);
                });
                grid.addView(swatch, lp);
            }
        }
        root.addView(grid);
        if (showPreview) {
            preview.setBackgroundColor(selected);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (32 * dp));
            lp.topMargin = (int) (12 * dp);
            root.addView(preview, lp);
        }
        builder.setView(root);
        return builder.create();
    }
}
