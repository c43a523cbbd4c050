/*
 * Holds the views of one live-wallpaper grid cell: thumbnail, lock icon, lock layout, download
 * count and play button. They are looked up once in the constructor from the inflated item view,
 * so binding code can reach them through the public fields. The holder also keeps a reference to
 * the LiveWallpaperAdapter that created it.
 */
package zennotec.launcher.jarvis.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.jarvis.R;

import com.makeramen.roundedimageview.RoundedImageView;

import unnamed.LiveWallpaperAdapter;

public class LiveWallpaperFragment$WallpaperAdapter$WallpaperViewHolder extends RecyclerView.ViewHolder {
    public RoundedImageView wallImg;
    public ImageView lockImage;
    public LinearLayout lockLay;
    public TextView downloadCountText;
    public ImageView playButton;
    final LiveWallpaperAdapter adapter;

    public LiveWallpaperFragment$WallpaperAdapter$WallpaperViewHolder(final LiveWallpaperAdapter liveWallpaperAdapter, View view) {
        super(view);
        this.adapter = liveWallpaperAdapter;
        // findViewById returns null for an id that is absent from the item layout, leaving that
        // field null.
        this.wallImg = (RoundedImageView) view.findViewById(R.id.imageView13);
        this.lockImage = (ImageView) view.findViewById(R.id.lock_icon);
        this.playButton = (ImageView) view.findViewById(R.id.playButton);
        this.lockLay = (LinearLayout) view.findViewById(R.id.lockLay);
        this.downloadCountText = (TextView) view.findViewById(R.id.download_count_text);
    }
}
