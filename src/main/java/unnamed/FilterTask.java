package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import zennotec.launcher.jarvis.activities.StaticWallpaperPreviewActivity;

/**
 * Renders the preview bitmap with a filter off the UI thread. Only the newest task (its version
 * equals the activity's counter) shows its result; older ones are dropped.
 */
public final class FilterTask implements Runnable {
    public final StaticWallpaperPreviewActivity activity;
    public final Bitmap source;
    public final int type;
    public final int strength;
    public final int version;

    public FilterTask(StaticWallpaperPreviewActivity activity, Bitmap source, int type, int strength, int version) {
        this.activity = activity;
        this.source = source;
        this.type = type;
        this.strength = strength;
        this.version = version;
    }

    /**
     * The colour matrix of a filter at a strength of 0..100 (0 = the image as it is): 1 grey,
     * 2 sepia, 3 cool, 4 warm, 5 dim, 6 high contrast (the filter bar's own list, FilterMapper and
     * WallpaperFilterBar.FILTER_NAMES); other types leave the image as it is.
     */
    public static ColorMatrix matrixFor(int type, int strength) {
        float s = Math.max(0, Math.min(100, strength)) / 100f;
        ColorMatrix m = new ColorMatrix();
        switch (type) {
            case 1:
                m.setSaturation(1f - s);
                break;
            case 2: {
                ColorMatrix grey = new ColorMatrix();
                grey.setSaturation(0f);
                ColorMatrix tint = new ColorMatrix();
                tint.setScale(1f, 0.9f, 0.7f, 1f);
                grey.postConcat(tint);
                m = mix(grey, s);
                break;
            }
            case 3:
                m.setScale(1f - 0.2f * s, 1f, 1f + 0.2f * s, 1f);
                break;
            case 4:
                m.setScale(1f + 0.2f * s, 1f, 1f - 0.2f * s, 1f);
                break;
            case 5:
                m.setScale(1f - 0.6f * s, 1f - 0.6f * s, 1f - 0.6f * s, 1f);
                break;
            case 6: {
                float c = 1f + s;
                float t = (-0.5f * c + 0.5f) * 255f;
                m.set(new float[]{c, 0, 0, 0, t, 0, c, 0, 0, t, 0, 0, c, 0, t, 0, 0, 0, 1, 0});
                break;
            }
            default:
                break;
        }
        return m;
    }

    private static ColorMatrix mix(ColorMatrix target, float amount) {
        float[] a = new ColorMatrix().getArray();
        float[] b = target.getArray();
        float[] out = new float[20];
        for (int i = 0; i < 20; i++) {
            out[i] = a[i] + (b[i] - a[i]) * amount;
        }
        return new ColorMatrix(out);
    }

    /** A new bitmap: the source drawn through the filter. */
    public static Bitmap filter(Bitmap source, int type, int strength) {
        Bitmap out = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setColorFilter(new ColorMatrixColorFilter(matrixFor(type, strength)));
        new Canvas(out).drawBitmap(source, 0, 0, paint);
        return out;
    }

    @Override
    public void run() {
        if (source == null || source.isRecycled() || version != activity.targetSize) {
            return;
        }
        Bitmap result = filter(source, type, strength);
        activity.mainHandler.post(() -> {
            // A newer task or a closed screen drops this result.
            if (version != activity.targetSize || activity.isFinishing() || activity.isDestroyed()) {
                result.recycle();
                return;
            }
            activity.previewImage.setImageBitmap(result);
        });
    }
}
