// Stand-in for Glide's BitmapPool (reader name BitmapStore): takes back bitmaps for reuse; this one
// recycles them.
package unnamed;

import android.graphics.Bitmap;

public class BitmapStore {
    public void put(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
