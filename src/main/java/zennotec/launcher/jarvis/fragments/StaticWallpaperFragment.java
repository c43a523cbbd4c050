/*
 * Builds the static wallpaper browser screen. Creating the view resets earlier state, posts a JSON
 * request for the wallpaper list to the server and hands the response and any error to
 * ResponseHandler objects bound to this fragment. buildCategoryChips turns a list into one chip
 * row plus the full grid, and filterByCategory rebuilds the three-column grid for a chosen label
 * from the shared wallpapers list. The blur option is restored from preferences, and a picked
 * image returned under request code 101 goes to the system crop-and-set screen. Any running
 * loadTask is cancelled on destroy.
 */
package zennotec.launcher.jarvis.fragments;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.jarvis.MyApplication;
import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.utils.BoltWaveProgressView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Set;

import org.json.JSONObject;

import unnamed.ActionClickListener;
import unnamed.AppConstants;
import unnamed.AppUtils;
import unnamed.FragmentActionListener;
import unnamed.FragmentHost;
import unnamed.IndexedClickListener;
import unnamed.InsetsListener;
import unnamed.PackInfo;
import unnamed.RequestQueueProvider;
import unnamed.ResponseHandler;
import unnamed.SwitchChangeListener;
import unnamed.ViewInsetsHelper;
import unnamed.WallpaperLoadTask;

public class StaticWallpaperFragment extends FragmentHost {
    public BoltWaveProgressView downloadProgressView;
    public FloatingActionButton addFab;
    public LinearLayout containerBox;
    public CheckBox blurCheckBox;
    public WallpaperAdapter adapter;
    public RelativeLayout rootLayout;
    /** The list request's address: the wallpaper server (a setting) + "api/get". */
    public String apiUrl;
    public Typeface typeface;
    /**
     * Master list that every filtered view is derived from; it is cleared each time the view is
     * created.
     */
    public final ArrayList<PackInfo> wallpapers = new ArrayList<>();
    public LinearLayout catLayout;
    public ArrayList<String> categories = new ArrayList<>();
    public String selectedCategory = "";
    /**
     * Chip currently shown as selected; buildCategoryChips sets it to the first chip.
     */
    public TextView selectedChip = null;
    public RecyclerView wallpaperGrid;
    public ProgressBar progressBar;
    public TextView statusText;
    public Context context;
    public int screenWidth;
    public WallpaperLoadTask loadTask;

    public TextView categoryText;
    /**
     * Starts true; nothing shown here changes it.
     */
    public boolean firstLoad = true;

    /**
     * Shrinks the view to 90% in 150 ms, then restores it to full size in another 150 ms, so one
     * press animation lasts 300 ms.
     */
    public static void animatePress(View view) {
        view.animate()
                .scaleX(0.9f)
                .scaleY(0.9f)
                .setDuration(150)
                .withEndAction(() -> view.animate().scaleX(1f).scaleY(1f).setDuration(150))
                .start();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.wallpaper_activity, container, false);

        context = requireContext();
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        int screenHeight = getResources().getDisplayMetrics().heightPixels;

        rootLayout = view.findViewById(R.id.root_layout);
        containerBox = view.findViewById(R.id.container_box);
        wallpaperGrid = view.findViewById(R.id.wallpaper_grid);
        catLayout = view.findViewById(R.id.cat_lin);
        blurCheckBox = view.findViewById(R.id.checkbox_blur);
        SeekBar dimbar = view.findViewById(R.id.seekbar_dim);
        TextView dimValueLabel = view.findViewById(R.id.label_dim_value);

        typeface = AppUtils.getTypeface(context);
        progressBar = view.findViewById(R.id.progressBar);
        statusText = view.findViewById(R.id.textView13);
        downloadProgressView = view.findViewById(R.id.downloadProgressView);
        downloadProgressView.setWaveColor(context.getColor(R.color.ds_text_primary));

        categoryText = view.findViewById(R.id.categoryText);

        ViewInsetsHelper.setInsetsListener(rootLayout, new InsetsListener(2));

        // Clears leftovers from an earlier view so chips and items are not added twice when the
        // view is recreated.
        wallpapers.clear();
        catLayout.removeAllViews();
        progressBar.setVisibility(View.VISIBLE);

        apiUrl = AppConstants.getServerBaseUrl(context) + "api/get";
        // The request body is a one-entry JSON object built from this map.
        HashMap<String, String> parm = new HashMap<>();
        parm.put("myval", "YOUR_API_KEY");

        JSONObject jsonObject = new JSONObject(parm);

        ResponseHandler targetRequest = new ResponseHandler(this);

        // POST request for the wallpaper list
        JsonObjectRequest request = new JsonObjectRequest(1, apiUrl, jsonObject,
                targetRequest,
                new ResponseHandler(this));
        // Timeout 3000 ms with one retry; at multiplier 1, Volley doubles the timeout for the
        // retry, so the retry may wait 6000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(3000, 1, 1f));
        RequestQueueProvider.getInstance(context).add(request);

        // The saved state is applied before the listener is attached, so restoring the checkbox
        // does not fire the change handler.
        if (MyApplication.getPrefs(context).getBoolean("wallpaper_blurr_sync", false)) {
            blurCheckBox.setChecked(true);
        }

        blurCheckBox.setOnCheckedChangeListener(new SwitchChangeListener(6, this));

        TextView headerText = view.findViewById(R.id.headerText);
        ImageView arrowImage = view.findViewById(R.id.arrowImage);
        headerText.setTypeface(typeface);
        categoryText.setTypeface(typeface);

        // Sentence-cases the existing label, for example "heLLo" becomes "Hello"; an empty label
        // is left unchanged.
        String text = categoryText.getText().toString();
        if (text.length() > 0) {
            text = text.substring(0, 1).toUpperCase() + text.substring(1).toLowerCase();
            categoryText.setText(text);
        }

        arrowImage.setOnClickListener(new ActionClickListener(this, 5, arrowImage));
        blurCheckBox.setTypeface(typeface);

        FloatingActionButton fabAdd = view.findViewById(R.id.fab_add_wallpaper);
        fabAdd.setOnClickListener(new FragmentActionListener(this, 0));
        ImageView fabSort = view.findViewById(R.id.sort_icon);
        fabSort.setOnClickListener(new FragmentActionListener(this, 1));

        addFab = view.findViewById(R.id.fab_add_wallpaper);
        addFab.setOnClickListener(new FragmentActionListener(this, 2));

        ColorStateList primaryTint = ColorStateList.valueOf(context.getColor(R.color.ds_text_primary));
        blurCheckBox.setButtonTintList(primaryTint);

        addFab.setBackgroundTintList(ColorStateList.valueOf(context.getColor(R.color.ds_surface_hi)));
        // 0xFFFFFFFF is opaque white, tinting the button icon.
        addFab.setColorFilter(0xFFFFFFFF);

        return view;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (loadTask != null) {
            // Passing true also interrupts the task if it is already running.
            loadTask.cancel(true);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    /**
     * Every call installs a new adapter and a new three-column layout manager, which resets the
     * grid's scroll position.
     */
    public final void filterByCategory(String category) {
        ArrayList<PackInfo> filtered = new ArrayList<>();
        // "#all" shows the master list itself. The comparison is exact apart from case, so a label
        // with a count appended, such as "#all (3)", does not match here.
        if (category.equalsIgnoreCase("#all")) {
            adapter = new WallpaperAdapter(this, wallpapers);
        } else if (category.equalsIgnoreCase("#shuffle all")) {
            // Shuffles a copy, so the master list keeps its order.
            filtered.addAll(wallpapers);
            Collections.shuffle(filtered);
            adapter = new WallpaperAdapter(this, filtered);
        } else {
            // Keeps items whose category matches ignoring case; when none match, the grid is
            // empty.
            for (PackInfo item : wallpapers) {
                if (item.category.equalsIgnoreCase(category)) {
                    filtered.add(item);
                }
            }
            adapter = new WallpaperAdapter(this, filtered);
        }
        wallpaperGrid.setLayoutManager(new GridLayoutManager(context, 3));
        wallpaperGrid.setAdapter(adapter);
    }

    /**
     * Marks a chip as selected with a filled surface color, a pill shape and a stroke one density
     * unit thick, truncated to int (for example 2.75 becomes 2 px). Unselected chips differ from
     * it only by a transparent fill, border color and secondary text color.
     */
    public final void styleSelectedChip(TextView chip) {
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(context.getColor(R.color.ds_surface_hi));
        bg.setCornerRadius(100f);
        bg.setStroke((int) getResources().getDisplayMetrics().density, context.getColor(R.color.ds_border_strong));
        chip.setBackground(bg);
        chip.setTextColor(context.getColor(R.color.ds_text_primary));
    }

    public final void showAllWallpapers() {
        adapter = new WallpaperAdapter(this, wallpapers);
        wallpaperGrid.setLayoutManager(new GridLayoutManager(context, 3));
        wallpaperGrid.setAdapter(adapter);
    }

    public final void buildCategoryChips(ArrayList<PackInfo> items) {
        // LinkedHashSet drops duplicates and keeps first-seen order: categories Nature, City,
        // Nature give the chips "#all (3)", "#shuffle all", "Nature", "City".
        Set<String> uniqueCategories = new LinkedHashSet<>();
        for (PackInfo item : items) {
            uniqueCategories.add(item.category);
        }

        ArrayList<String> categoryList = new ArrayList<>();
        categoryList.add("#all (" + items.size() + ")");
        categoryList.add("#shuffle all");
        categoryList.addAll(uniqueCategories);
        // The selection starts at "#all", which matches the first chip being styled as selected
        // below.
        selectedCategory = "#all";

        for (int i = 0; i < categoryList.size(); i++) {
            // Each listener captures its own copy of the loop index.
            int index = i;
            TextView chip = new TextView(context);
            LinearLayout.LayoutParams chipParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Spacing scales with screen width: at 1080 px, the margin is 27 px and the padding is
            // 36 px across by 18 px down.
            chipParams.setMargins(0, 0, screenWidth / 40, 0);
            chip.setLayoutParams(chipParams);
            chip.setText(categoryList.get(index));
            chip.setPadding(screenWidth / 30, screenWidth / 60, screenWidth / 30, screenWidth / 60);
            chip.setTextColor(context.getColor(R.color.ds_text_secondary));
            // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the text size follows the user's font
            // scale.
            chip.setTextSize(2, 12.0f);
            chip.setTypeface(typeface);

            GradientDrawable bg = new GradientDrawable();
            bg.setColor(Color.TRANSPARENT);
            bg.setCornerRadius(100f);
            bg.setStroke((int) getResources().getDisplayMetrics().density, context.getColor(R.color.ds_border));
            chip.setBackground(bg);

            if (index == 0) {
                selectedChip = chip;
                styleSelectedChip(chip);
            }

            // The listener gets the full label list, this chip's index and the chip, with action
            // code 4.
            chip.setOnClickListener(new IndexedClickListener(this, categoryList, index, chip, 4));
            catLayout.addView(chip);
        }
        // Ends by showing the unfiltered list, matching the preselected first chip.
        filterByCategory("#all");
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK; a cancelled pick or missing data does nothing.
        if (requestCode == 101 && resultCode == -1 && data != null) {
            Uri imageUri = data.getData();
            if (imageUri != null) {
                try {
                    Intent cropIntent = WallpaperManager.getInstance(context).getCropAndSetWallpaperIntent(imageUri);
                    startActivity(cropIntent);
                } catch (Exception e) {
                    // A failure to start the cropper, for example when no app handles the intent,
                    // shows a short toast (duration 0) instead of crashing.
                    Toast.makeText(context, getString(R.string.unable_to_launch_wallpaper_cropper), 0).show();
                }
            }
        }
    }

    /**
     * Holder for one static wallpaper cell: the image, the lock icon and the download count,
     * looked up once per holder.
     */
    public static class WallpaperViewHolder extends RecyclerView.ViewHolder {
        public RoundedImageView wallImg;
        public ImageView wallLock;
        public TextView downloadCountText;

        public WallpaperViewHolder(View itemView) {
            super(itemView);

            wallImg = itemView.findViewById(R.id.imageView13);
            wallLock = itemView.findViewById(R.id.lock_icon);
            downloadCountText = itemView.findViewById(R.id.download_count_text);
        }
    }
}
