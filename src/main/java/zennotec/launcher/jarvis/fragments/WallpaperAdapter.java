/*
 * Binds a list of wallpaper pack entries to grid cells built from StaticWallpaperFragment's holder
 * class. onCreateViewHolder inflates one cell per holder. onBindViewHolder loads the pack's image
 * from the server base URL joined with the pack's path, and shows a lock unless the pack is free
 * or the user is premium. It also attaches a click listener that carries the pack and shows the
 * download count when there is one. The constructor stores the given list itself, so the fragment
 * must call a notify method after changing it.
 */
package zennotec.launcher.jarvis.fragments;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import zennotec.launcher.jarvis.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.PackInfo;
import unnamed.AppConstants;
import unnamed.AppUtils;
import unnamed.ActionClickListener;

// Adapter for the static wallpaper grid.
public final class WallpaperAdapter extends RecyclerView.Adapter {
    public final List wallpapers;
    public final StaticWallpaperFragment hostFragment;

    public WallpaperAdapter(StaticWallpaperFragment fragment, ArrayList list) {
        this.hostFragment = fragment;
        this.wallpapers = list;
    }

    @Override
    public final int getItemCount() {
        return this.wallpapers.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // Out-of-range positions return without binding, so the recycled holder keeps whatever it
        // last showed.
        if (i < 0) {
            return;
        } else if (i >= this.wallpapers.size()) {
            return;
        }
        StaticWallpaperFragment.WallpaperViewHolder wallpaperViewHolder = (StaticWallpaperFragment.WallpaperViewHolder) viewHolder;
        PackInfo pack_info = (PackInfo) this.wallpapers.get(i);
        View view = wallpaperViewHolder.itemView;
        // Glide picks the request manager of the fragment or activity that hosts the view.
        RequestManager requestManager = Glide.with(view);
        // The image path is appended as-is to the wallpaper server's address (a setting), so it
        // must already be a valid URL path.
        String str = AppConstants.getServerBaseUrl(this.hostFragment.context) + pack_info.imagePath;

        requestManager.load(str).placeholder(R.drawable.loading_icon).into(wallpaperViewHolder.wallImg);
        String str2 = pack_info.accessType;
        // A free pack is unlocked for everyone, and the check ignores case, so "FREE" also counts.
        // Any other access type is unlocked only when AppUtils.isPremium returns true. accessType
        // must be non-null for this comparison.
        boolean z3 = str2.equalsIgnoreCase("free") ? true : AppUtils.isPremium(this.hostFragment.context);
        // 8 and 0 are View.GONE and View.VISIBLE, so the lock is taken out of the layout when the
        // pack is unlocked.
        wallpaperViewHolder.wallLock.setVisibility(z3 ? 8 : 0);
        wallpaperViewHolder.wallImg.setOnClickListener(new ActionClickListener(this, 6, pack_info));
        String str3 = pack_info.downloadCount;
        // A count of null or exactly "0" hides the label, while any other string, such as "12", is
        // shown as it is.
        if (str3 == null || str3.equals("0")) {
            wallpaperViewHolder.downloadCountText.setVisibility(View.GONE);
        } else {
            wallpaperViewHolder.downloadCountText.setText(str3);
            wallpaperViewHolder.downloadCountText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(this.hostFragment.context).inflate(R.layout.wallpaper_single, viewGroup, false);
        return new StaticWallpaperFragment.WallpaperViewHolder(inflate);
    }
}
