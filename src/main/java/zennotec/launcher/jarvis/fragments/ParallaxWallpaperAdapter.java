/*
 * Fills a RecyclerView with ParallaxModel entries, one parallax_wallpaper_single cell each. The
 * host fragment supplies the context and the per-model unlock state. Each bound cell loads its
 * thumbnail with Glide, shows a fixed badge title, a lock icon when needed and a download count. A
 * tap reaches an ActionClickListener with code 0 and that cell's model.
 */
package zennotec.launcher.jarvis.fragments;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.models.ParallaxModel;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActionClickListener;
import unnamed.AppUtils;
import unnamed.ParallaxHostFragment;

public final class ParallaxWallpaperAdapter extends RecyclerView.Adapter {
    public final ParallaxHostFragment fragment;
    public final List items;

    public ParallaxWallpaperAdapter(ParallaxHostFragment fragment, ArrayList items) {
        this.fragment = fragment;
        // Stores the caller's list itself, so later changes to it show up here once the
        // RecyclerView is notified.
        this.items = items;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(fragment.context).inflate(R.layout.parallax_wallpaper_single, parent, false);
        return new ParallaxWallpaperFragment$WallpaperAdapter$ItemHolder(this, view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Ignores holders of any other type and positions outside the list.
        if (!(holder instanceof ParallaxWallpaperFragment$WallpaperAdapter$ItemHolder)) return;
        if (position < 0 || position >= items.size()) return;

        ParallaxModel model = (ParallaxModel) items.get(position);
        ParallaxWallpaperFragment$WallpaperAdapter$ItemHolder itemHolder =
                (ParallaxWallpaperFragment$WallpaperAdapter$ItemHolder) holder;

        // The placeholder shows while the thumbnail loads; Glide replaces any earlier request on
        // the reused image view.
        com.bumptech.glide.Glide.with(fragment.context)
                .load(model.getThumbnailPath())
                .placeholder(R.drawable.loading_icon)
                .into(itemHolder.image);

        // The title is always the fixed 3D badge string, never a per-item name.
        itemHolder.title.setText(fragment.context.getString(R.string.parallax_3d_badge));
        // The unlock label is always hidden in this adapter.
        itemHolder.unlockLabel.setVisibility(View.GONE);

        // The lock shows only for a paid model that the fragment does not report as unlocked, when
        // the user is not premium. A free model is never locked.
        boolean showLock = model.isPaid() && !fragment.isUnlocked(model) && !AppUtils.isPremium(fragment.context);
        itemHolder.lockIcon.setVisibility(showLock ? View.VISIBLE : View.GONE);

        itemHolder.downloadCount.setText(String.valueOf(model.getDownloads()));

        itemHolder.itemView.setOnClickListener(new ActionClickListener(this, 0, model));
    }
}
