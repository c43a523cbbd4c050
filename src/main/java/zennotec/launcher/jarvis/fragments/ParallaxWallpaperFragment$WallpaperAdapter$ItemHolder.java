/*
 * Package-private view holder for one parallax wallpaper cell. Its constructor looks up the image,
 * badge title, unlock label, lock icon and download count once, so ParallaxWallpaperAdapter can
 * set them directly on each bind. It also keeps the adapter that created it.
 */
package zennotec.launcher.jarvis.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.jarvis.R;

import com.makeramen.roundedimageview.RoundedImageView;

class ParallaxWallpaperFragment$WallpaperAdapter$ItemHolder extends RecyclerView.ViewHolder {
    RoundedImageView image;
    TextView title;
    TextView unlockLabel;
    ImageView lockIcon;
    TextView downloadCount;
    final ParallaxWallpaperAdapter adapter;

    public ParallaxWallpaperFragment$WallpaperAdapter$ItemHolder(final ParallaxWallpaperAdapter parallaxWallpaperAdapter, View view) {
        super(view);
        this.adapter = parallaxWallpaperAdapter;
        // A missing id gives a null field, because findViewById returns null when the view is not
        // found.
        this.image = (RoundedImageView) view.findViewById(R.id.parallaxImage);
        this.title = (TextView) view.findViewById(R.id.parallax_badge_text);
        this.unlockLabel = (TextView) view.findViewById(R.id.unlockLabel);
        this.lockIcon = (ImageView) view.findViewById(R.id.lock_icon);
        this.downloadCount = (TextView) view.findViewById(R.id.download_count_text);
    }
}
