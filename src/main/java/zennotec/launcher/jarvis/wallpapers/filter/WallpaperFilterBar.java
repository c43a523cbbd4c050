package zennotec.launcher.jarvis.wallpapers.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import zennotec.launcher.jarvis.R;

import unnamed.AppUtils;
import unnamed.FilterMapper;
import unnamed.FilterTask;
import unnamed.SizeChangedListener;
import unnamed.WallpaperSizeListener;

/**
 * The wallpaper filter picker: one chip per filter (with a small tinted thumbnail of the picture
 * when there is one) over a strength slider. Each change is reported as (filter, strength).
 */
public class WallpaperFilterBar extends LinearLayout {
    public static final int[] FILTER_NAMES = {
            R.string.filter_original, R.string.filter_mono, R.string.filter_sepia, R.string.filter_cool,
            R.string.filter_warm, R.string.filter_dim, R.string.filter_contrast
    };

    public final LinearLayout chipRow;
    public final SeekBar strengthBar;
    public int filter;
    public int strength = 100;
    public Bitmap thumbnail;
    public SizeChangedListener sizeListener;
    public WallpaperSizeListener wallpaperListener;

    public WallpaperFilterBar(Context context) {
        this(context, null);
    }

    public WallpaperFilterBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        HorizontalScrollView scroll = new HorizontalScrollView(context);
        scroll.setHorizontalScrollBarEnabled(false);
        chipRow = new LinearLayout(context);
        chipRow.setOrientation(HORIZONTAL);
        scroll.addView(chipRow);
        addView(scroll);
        strengthBar = new SeekBar(context);
        strengthBar.setMax(100);
        strengthBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                strength = seekBar.getProgress();
                notifyChanged();
            }
        });
        addView(strengthBar);
    }

    /** Shows the filters for the picture (null: none yet) with the given choice; changes go to the listener. */
    public void bind(Bitmap thumbnail, int filter, int strength, SizeChangedListener listener) {
        this.sizeListener = listener;
        setState(thumbnail, filter, strength);
    }

    /** As {@link #bind}, for a listener of (filter, strength) changes of a static wallpaper. */
    public void applyFilter(Bitmap thumbnail, int filter, int strength, WallpaperSizeListener listener) {
        this.wallpaperListener = listener;
        setState(thumbnail, filter, strength);
    }

    private void setState(Bitmap thumbnail, int filter, int strength) {
        this.thumbnail = thumbnail == null ? null
                : Bitmap.createScaledBitmap(thumbnail, 96, Math.max(1, 96 * thumbnail.getHeight() / Math.max(1, thumbnail.getWidth())), true);
        this.filter = FilterMapper.normalize(filter);
        this.strength = Math.max(0, Math.min(100, strength));
        strengthBar.setProgress(this.strength);
        buildChips();
    }

    private void buildChips() {
        chipRow.removeAllViews();
        Context context = getContext();
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < FilterMapper.COUNT; i++) {
            final int id = i;
            LinearLayout chip = new LinearLayout(context);
            chip.setOrientation(VERTICAL);
            chip.setGravity(Gravity.CENTER_HORIZONTAL);
            int pad = (int) (6 * density);
            chip.setPadding(pad, pad, pad, pad);
            GradientDrawable bg = new GradientDrawable();
            bg.setCornerRadius(12 * density);
            bg.setColor(id == filter ? 0x33FFFFFF : 0x11FFFFFF);
            bg.setStroke((int) Math.max(1, density), id == filter ? 0xCCFFFFFF : 0x33FFFFFF);
            chip.setBackground(bg);
            if (thumbnail != null) {
                ImageView image = new ImageView(context);
                image.setImageBitmap(thumbnail);
                image.setColorFilter(new ColorMatrixColorFilter(FilterTask.matrixFor(id, 100)));
                int size = (int) (48 * density);
                chip.addView(image, new LayoutParams(size, size));
            }
            TextView name = new TextView(context);
            name.setText(FILTER_NAMES[id]);
            name.setTextColor(id == filter ? 0xFFFFFFFF : 0xB3FFFFFF);
            name.setTypeface(AppUtils.getTypeface(context));
            name.setTextSize(11);
            chip.addView(name);
            chip.setOnClickListener(v -> {
                filter = id;
                buildChips();
                notifyChanged();
            });
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.setMarginEnd((int) (8 * density));
            chipRow.addView(chip, lp);
        }
        strengthBar.setEnabled(filter != 0);
    }

    private void notifyChanged() {
        if (sizeListener != null) sizeListener.onSizeChanged(filter, strength);
        if (wallpaperListener != null) wallpaperListener.onWallpaperSizeChanged(filter, strength);
    }
}
