// Stand-in for Glide's Downsampler.DecodeCallbacks (reader name BitmapDecodeListener): told when the
// image bounds are read and when decoding ends.
package unnamed;

import android.graphics.Bitmap;

public interface BitmapDecodeListener {
    void onBoundsObtained();

    void onDecodeComplete(BitmapStore store, Bitmap bitmap);
}
