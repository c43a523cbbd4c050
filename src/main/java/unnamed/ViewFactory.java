package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import zennotec.launcher.jarvis.R;

/** Builds the rows and cards of the settings pages. */
public final class ViewFactory {
    /** A row that opens something: it ends with a chevron. */
    public static final int TYPE_ACTION = 1;
    /** A row with a switch at its end (R.id.ds_row_switch). */
    public static final int TYPE_SWITCH = 2;
    /** A row that is one choice of a list: a check mark shows on the chosen one. */
    public static final int TYPE_CHECK = 3;
    /** A row with an icon that opens something. */
    public static final int TYPE_ICON_ACTION = 4;
    /** A row that shows a colour swatch at its end. */
    public static final int TYPE_COLOR = 5;

    /** Receives the value of a slider row while the user drags it. */
    public interface SliderListener {
        void onSliderChanged(int value);
    }

    private ViewFactory() {
    }

    /** A settings row with an optional icon (0 for none), a title and a subtitle. */
    public static LinearLayout createRow(Context context, int iconRes, String title, String subtitle, int type) {
        LinearLayout row = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.ds_row, null);
        ImageView icon = row.findViewById(R.id.ds_row_icon);
        if (iconRes != 0) {
            icon.setImageResource(iconRes);
        } else {
            icon.setVisibility(View.GONE);
        }
        TextView titleView = row.findViewById(R.id.ds_row_title);
        titleView.setText(title);
        titleView.setTypeface(AppUtils.getTypeface(context));
        TextView caption = row.findViewById(R.id.ds_row_caption);
        caption.setText(subtitle);
        caption.setVisibility(subtitle == null || subtitle.isEmpty() ? View.GONE : View.VISIBLE);
        row.findViewById(R.id.ds_row_chevron).setVisibility(
                type == TYPE_ACTION || type == TYPE_ICON_ACTION ? View.VISIBLE : View.GONE);
        row.findViewById(R.id.ds_row_switch).setVisibility(type == TYPE_SWITCH ? View.VISIBLE : View.GONE);
        row.findViewById(R.id.ds_row_check).setVisibility(View.GONE);
        row.findViewById(R.id.ds_row_swatch).setVisibility(type == TYPE_COLOR ? View.VISIBLE : View.GONE);
        row.setTag(R.id.ds_row_check, type);
        return row;
    }

    /** Gives a card its rounded, accent-edged background. */
    public static void styleCard(LinearLayout card) {
        Context context = card.getContext();
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xFF111821);
        bg.setCornerRadius(16 * context.getResources().getDisplayMetrics().density);
        bg.setStroke(Math.max(1, Math.round(context.getResources().getDisplayMetrics().density)),
                AppUtils.withAlpha(AppUtils.getAccentColor(context), 0x55));
        card.setBackground(bg);
    }

    /** Shows or hides the row's "new" tag. */
    public static void setNewTagVisible(LinearLayout row, boolean visible) {
        if (row == null) return;
        row.findViewById(R.id.ds_row_new_tag).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** Marks a choice row as the chosen one (check mark shown) or not. */
    public static void setRowChecked(LinearLayout row, boolean checked) {
        if (row == null) return;
        row.findViewById(R.id.ds_row_check).setVisibility(checked ? View.VISIBLE : View.GONE);
        row.setSelected(checked);
        TextView title = row.findViewById(R.id.ds_row_title);
        title.setTextColor(row.getContext().getColor(checked ? R.color.ds_text_primary : R.color.ds_text_secondary));
    }

    /** Sets the row's caption; an empty or null caption hides it. */
    public static void setRowCaption(LinearLayout row, String caption) {
        if (row == null) return;
        TextView view = row.findViewById(R.id.ds_row_caption);
        view.setText(caption);
        view.setVisibility(caption == null || caption.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /** Paints the swatch of a colour row. */
    public static void setRowColor(LinearLayout row, int color) {
        if (row == null) return;
        View swatch = row.findViewById(R.id.ds_row_swatch);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(color);
        dot.setStroke(dpToPx(row.getContext(), 1), row.getContext().getColor(R.color.ds_border_strong));
        swatch.setBackground(dot);
        swatch.setVisibility(View.VISIBLE);
    }

    /**
     * A row with a label, the current value and a slider from min to max. The value is shown with
     * {@code format} (for example "%d%%"), or as a plain number when it is null. Every change
     * reports the new value to the listener.
     */
    public static View createSliderRow(Context context, String label, String format, int min, int max, int value,
                                       SliderListener listener) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        int pad = dpToPx(context, 16);
        row.setPadding(pad, dpToPx(context, 10), pad, dpToPx(context, 10));

        LinearLayout top = new LinearLayout(context);
        top.setOrientation(LinearLayout.HORIZONTAL);
        TextView title = new TextView(context);
        title.setText(label);
        title.setTextColor(context.getColor(R.color.ds_text_primary));
        title.setTypeface(AppUtils.getTypeface(context));
        top.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        TextView valueView = new TextView(context);
        valueView.setTextColor(context.getColor(R.color.ds_text_secondary));
        valueView.setGravity(Gravity.END);
        top.addView(valueView);
        row.addView(top);

        final int clamped = Math.max(min, Math.min(max, value));
        valueView.setText(format == null ? String.valueOf(clamped) : String.format(format, clamped));
        SeekBar bar = new SeekBar(context);
        bar.setMax(max - min);
        bar.setProgress(clamped - min);
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                int v = progress + min;
                valueView.setText(format == null ? String.valueOf(v) : String.format(format, v));
                if (fromUser && listener != null) listener.onSliderChanged(v);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        row.addView(bar);
        return row;
    }

    /** Puts a hairline divider between each pair of the group's children. */
    public static void addDividers(ViewGroup group) {
        Context context = group.getContext();
        int count = group.getChildCount();
        for (int i = count - 1; i > 0; i--) {
            View divider = new View(context);
            divider.setBackgroundColor(context.getColor(R.color.ds_border));
            group.addView(divider, i, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    Math.max(1, dpToPx(context, 1) / 2)));
        }
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** True when the app ships an adaptive icon whose monochrome layer can be tinted. */
    public static boolean hasThemedIcon(Context context, String packageName) {
        try {
            Drawable icon = context.getPackageManager().getApplicationIcon(packageName);
            return android.os.Build.VERSION.SDK_INT >= 33 && icon instanceof AdaptiveIconDrawable
                    && ((AdaptiveIconDrawable) icon).getMonochrome() != null;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return false;
        }
    }

    /** The app's monochrome icon layer painted in the accent colour on a dark disc, or null. */
    public static Bitmap getThemedIcon(Context context, int accent, String packageName) {
        try {
            Drawable icon = context.getPackageManager().getApplicationIcon(packageName);
            if (android.os.Build.VERSION.SDK_INT < 33 || !(icon instanceof AdaptiveIconDrawable)) return null;
            Drawable mono = ((AdaptiveIconDrawable) icon).getMonochrome();
            if (mono == null) return null;
            int size = dpToPx(context, 108);
            Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(out);
            Paint bg = new Paint(Paint.ANTI_ALIAS_FLAG);
            bg.setColor(0xFF0A0D12);
            canvas.drawCircle(size / 2f, size / 2f, size / 2f, bg);
            mono = mono.mutate();
            mono.setColorFilter(new PorterDuffColorFilter(accent == -1 ? AppUtils.getAccentColor(context) : accent,
                    PorterDuff.Mode.SRC_IN));
            mono.setBounds(0, 0, size, size);
            mono.draw(canvas);
            return out;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return null;
        }
    }

    /** A copy of the bitmap with every opaque pixel in the accent colour; -1 keeps the bitmap. */
    public static Bitmap tintBitmap(Context context, Bitmap source, int accent) {
        if (source == null) return null;
        if (accent == -1) return source;
        Bitmap out = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColorFilter(new PorterDuffColorFilter(accent, PorterDuff.Mode.SRC_IN));
        new Canvas(out).drawBitmap(source, 0, 0, paint);
        return out;
    }

    /** The drawable drawn at 108 dp and tinted as {@link #tintBitmap}. */
    public static Bitmap tintDrawable(Context context, Drawable drawable, int accent) {
        if (drawable == null) return null;
        int size = dpToPx(context, 108);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, size, size);
        drawable.draw(new Canvas(bitmap));
        return tintBitmap(context, bitmap, accent);
    }

    /**
     * Shows the weather page's choice dialog (search a city, switch the units); the listener
     * receives the chosen row as a menu item.
     */
    public static void showDialog(Activity activity, Object listener) {
        android.view.Menu menu = new android.widget.PopupMenu(activity, activity.getWindow().getDecorView()).getMenu();
        menu.add(0, R.id.wx_choice_city, 0, R.string.wx_choice_city);
        menu.add(0, R.id.wx_choice_units, 1, R.string.wx_choice_units);
        CharSequence[] rows = {menu.getItem(0).getTitle(), menu.getItem(1).getTitle()};
        new AlertDialog.Builder(activity)
                .setItems(rows, (dialog, which) -> ((com.google.android.material.navigation.NavigationBarView.OnItemSelectedListener) listener)
                        .onNavigationItemSelected(menu.getItem(which)))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
