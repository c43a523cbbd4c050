/*
 * Shows live wallpapers as a three-column grid. LivePage builds the views, sends one Volley
 * request for the list, refills the ArrayList it gave the adapter and then notifies the adapter.
 * The adapter binds each PackInfo: Glide loads the thumbnail, and the item's access and the user's
 * premium status decide between the lock with the premium page and the play button with the
 * preview click. The list object is created once in LivePage and stored by the adapter's
 * constructor, so both work on the same items.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.fragments.LiveWallpaperFragment$WallpaperAdapter$WallpaperViewHolder;

/**
 * The live (video) wallpaper grid. The list comes from the wallpaper server (a setting):
 * "api/live" answers {"wallpapers": [{"thumb": path, "video": path, "access": "free"|"prime",
 * "downloads": "1.2k", "size": "4 MB"}, ...]}, paths under the server. A tap on an open item
 * opens its preview (DispatchClickListener 26: LiveWallpaperPreview), where it is set as the live
 * wallpaper; a locked one opens the premium page.
 */
public final class LiveWallpaperAdapter extends RecyclerView.Adapter<LiveWallpaperFragment$WallpaperAdapter$WallpaperViewHolder> {
    /**
     * Wrapped in a WallpaperClickHost for each open item's click.
     */
    public final WallpaperFragment page;
    public final Context context;
    public final ArrayList<PackInfo> items;

    public LiveWallpaperAdapter(WallpaperFragment page, Context context, ArrayList<PackInfo> items) {
        this.page = page;
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public LiveWallpaperFragment$WallpaperAdapter$WallpaperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.live_wallpaper_single, parent, false);
        return new LiveWallpaperFragment$WallpaperAdapter$WallpaperViewHolder(this, view);
    }

    @Override
    public void onBindViewHolder(LiveWallpaperFragment$WallpaperAdapter$WallpaperViewHolder holder, int position) {
        PackInfo item = items.get(position);
        // The thumb path is appended to the server base URL as it is, with no separator added
        // between them.
        Glide.with(context).load(AppConstants.getServerBaseUrl(context) + item.thumb)
                .placeholder(R.drawable.loading_icon).into(holder.wallImg);
        // An item is open when its access is "free" in any letter case, or when the user is
        // premium. For example, "prime" for a free user shows the lock, hides play and sends a tap
        // to the premium page. Premium status is read at bind time, so a change shows only when
        // items are bound again.
        boolean open = "free".equalsIgnoreCase(item.accessType) || AppUtils.isPremium(context);
        holder.lockLay.setVisibility(open ? View.GONE : View.VISIBLE);
        holder.playButton.setVisibility(open ? View.VISIBLE : View.GONE);
        // The count is hidden when it is null or exactly "0". The parser uses "0" when "downloads"
        // is missing, so those items show no count.
        boolean hasCount = item.downloadCount != null && !item.downloadCount.equals("0");
        holder.downloadCountText.setVisibility(hasCount ? View.VISIBLE : View.GONE);
        holder.downloadCountText.setText(item.downloadCount);
        // A listener is set in both branches because holders are reused; this replaces the
        // listener left from the previous item.
        if (open) {
            holder.itemView.setOnClickListener(new DispatchClickListener(new WallpaperClickHost(page), 26, item));
        } else {
            holder.itemView.setOnClickListener(v -> AppUtils.openPremiumPage(context));
        }
    }

    /** The live tab of the wallpaper screen: the grid, a progress bar while loading, a status line. */
    public static final class LivePage extends WallpaperFragment {
        public final ArrayList<PackInfo> items = new ArrayList<>();

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container) {
            Context context = inflater.getContext();
            FrameLayout root = new FrameLayout(context);
            RecyclerView grid = new RecyclerView(context);
            // Three columns, with each cell inflated from live_wallpaper_single.
            grid.setLayoutManager(new GridLayoutManager(context, 3));
            LiveWallpaperAdapter adapter = new LiveWallpaperAdapter(this, context, items);
            grid.setAdapter(adapter);
            root.addView(grid);
            ProgressBar progress = new ProgressBar(context);
            FrameLayout.LayoutParams center = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER);
            root.addView(progress, center);
            TextView status = new TextView(context);
            status.setTextColor(context.getColor(R.color.ds_text_secondary));
            status.setVisibility(View.GONE);
            root.addView(status, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
            // Method 0 is Volley's GET, with no request body. Each call of onCreateView sends a
            // new request, so every view creation loads the list again.
            JsonObjectRequest request = new JsonObjectRequest(0, AppConstants.getServerBaseUrl(context) + "api/live", null,
                    response -> {
                        progress.setVisibility(View.GONE);
                        // The list is cleared before it is refilled, so a second response replaces
                        // the items instead of adding them a second time.
                        items.clear();
                        JSONArray list = response.optJSONArray("wallpapers");
                        for (int i = 0; list != null && i < list.length(); i++) {
                            JSONObject o = list.optJSONObject(i);
                            // Entries that are not objects or that have an empty or missing
                            // "video" are skipped. For example, five entries where one lacks
                            // "video" give four items.
                            if (o == null || o.optString("video", "").isEmpty()) continue;
                            PackInfo item = new PackInfo();
                            item.thumb = o.optString("thumb");
                            // The video path is kept in imagePath; access defaults to "free" and
                            // size to an empty string.
                            item.imagePath = o.optString("video");
                            item.accessType = o.optString("access", "free");
                            item.downloadCount = o.optString("downloads", "0");
                            item.size = o.optString("size", "");
                            items.add(item);
                        }
                        adapter.notifyDataSetChanged();
                        // The empty message shows only when no entry was usable; the grid then
                        // stays blank.
                        if (items.isEmpty()) {
                            status.setText(R.string.wallpaper_list_empty);
                            status.setVisibility(View.VISIBLE);
                        }
                    },
                    error -> {
                        // On any error the list is left as it was and the failure text replaces
                        // the spinner.
                        progress.setVisibility(View.GONE);
                        status.setText(R.string.wallpaper_list_failed);
                        status.setVisibility(View.VISIBLE);
                    });
            // Volley delivers both callbacks on the main thread, so they can change the views
            // directly.
            RequestQueueProvider.getInstance(context).add(request);
            return root;
        }
    }
}
