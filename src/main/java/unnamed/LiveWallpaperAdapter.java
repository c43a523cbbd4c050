package unnamed;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;

import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.activities.ParallaxPreviewActivity;
import zennotec.launcher.jarvis.diyfragments.LiveWallService;
import zennotec.launcher.jarvis.fragments.LiveWallpaperFragment$WallpaperAdapter$WallpaperViewHolder;

/**
 * The live (video) wallpaper grid. The list comes from the wallpaper server (a setting):
 * "api/live" answers {"wallpapers": [{"thumb": path, "video": path, "access": "free"|"prime",
 * "downloads": "1.2k"}, ...]}, paths under the server. A tap on an open item downloads its video
 * and sets it as the live wallpaper; a locked one opens the premium page.
 */
public final class LiveWallpaperAdapter extends RecyclerView.Adapter<LiveWallpaperFragment$WallpaperAdapter$WallpaperViewHolder> {
    /** One live wallpaper of the list. */
    public static final class Item {
        public String thumb;
        public String video;
        public String access;
        public String downloads;
    }

    public final Context context;
    public final ArrayList<Item> items;

    public LiveWallpaperAdapter(Context context, ArrayList<Item> items) {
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
        Item item = items.get(position);
        Glide.with(context).load(AppConstants.getServerBaseUrl(context) + item.thumb)
                .placeholder(R.drawable.loading_icon).into(holder.wallImg);
        boolean open = "free".equalsIgnoreCase(item.access) || AppUtils.isPremium(context);
        holder.lockLay.setVisibility(open ? View.GONE : View.VISIBLE);
        holder.playButton.setVisibility(open ? View.VISIBLE : View.GONE);
        boolean hasCount = item.downloads != null && !item.downloads.equals("0");
        holder.downloadCountText.setVisibility(hasCount ? View.VISIBLE : View.GONE);
        holder.downloadCountText.setText(item.downloads);
        holder.itemView.setOnClickListener(v -> {
            if (!open) {
                AppUtils.openPremiumPage(context);
                return;
            }
            apply(context, item);
        });
    }

    /** Downloads the video into the app's files and makes it the live wallpaper. */
    public static void apply(Context context, Item item) {
        Context app = context.getApplicationContext();
        Toast.makeText(context, R.string.live_wallpaper_downloading, Toast.LENGTH_SHORT).show();
        ExecutorHolder.EXECUTOR.execute(() -> {
            File dest = new File(app.getFilesDir(), "jarvis_live.mp4");
            boolean ok;
            try {
                ParallaxPreviewActivity.downloadFile(app, item.video, dest);
                ok = dest.length() > 0;
            } catch (Exception e) {
                ok = false;
            }
            final boolean downloaded = ok;
            AssistantActions.mainHandler.post(() -> {
                if (!downloaded) {
                    Toast.makeText(app, R.string.wallpaper_download_failed, Toast.LENGTH_SHORT).show();
                    return;
                }
                app.getSharedPreferences("Mypref", 0).edit().putString("live_path", dest.getAbsolutePath()).apply();
                Intent update = new Intent("com.zhy.livewallpaper");
                update.setPackage(app.getPackageName());
                update.putExtra("live_path", dest.getAbsolutePath());
                app.sendBroadcast(update);
                Intent choose = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                choose.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(app, LiveWallService.class));
                choose.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    app.startActivity(choose);
                } catch (RuntimeException e) {
                    Toast.makeText(app, R.string.live_wallpaper_unsupported, Toast.LENGTH_SHORT).show();
                }
            });
        });
    }

    /** The live tab of the wallpaper screen: the grid, a progress bar while loading, a status line. */
    public static final class LivePage extends FragmentHost {
        public final ArrayList<Item> items = new ArrayList<>();

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container) {
            Context context = inflater.getContext();
            FrameLayout root = new FrameLayout(context);
            RecyclerView grid = new RecyclerView(context);
            grid.setLayoutManager(new GridLayoutManager(context, 3));
            LiveWallpaperAdapter adapter = new LiveWallpaperAdapter(context, items);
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
            JsonObjectRequest request = new JsonObjectRequest(0, AppConstants.getServerBaseUrl(context) + "api/live", null,
                    response -> {
                        progress.setVisibility(View.GONE);
                        items.clear();
                        JSONArray list = response.optJSONArray("wallpapers");
                        for (int i = 0; list != null && i < list.length(); i++) {
                            JSONObject o = list.optJSONObject(i);
                            if (o == null || o.optString("video", "").isEmpty()) continue;
                            Item item = new Item();
                            item.thumb = o.optString("thumb");
                            item.video = o.optString("video");
                            item.access = o.optString("access", "free");
                            item.downloads = o.optString("downloads", "0");
                            items.add(item);
                        }
                        adapter.notifyDataSetChanged();
                        if (items.isEmpty()) {
                            status.setText(R.string.wallpaper_list_empty);
                            status.setVisibility(View.VISIBLE);
                        }
                    },
                    error -> {
                        progress.setVisibility(View.GONE);
                        status.setText(R.string.wallpaper_list_failed);
                        status.setVisibility(View.VISIBLE);
                    });
            RequestQueueProvider.getInstance(context).add(request);
            return root;
        }
    }
}
