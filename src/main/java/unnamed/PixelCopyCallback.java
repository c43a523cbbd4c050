package unnamed;

import android.graphics.Bitmap;
import android.view.PixelCopy;

import zennotec.launcher.jarvis.MainActivity;
import zennotec.launcher.jarvis.ui.onboarding.JarvisShowcaseOverlay;

/**
 * Receives the home-screen capture for the showcase replay. On success the copy becomes the hero
 * picture; on failure the screen is drawn instead. The overlay is shown either way.
 */
public final class PixelCopyCallback implements PixelCopy.OnPixelCopyFinishedListener {
    public final PurchaseAndLauncherHandler handler;
    public final MainActivity activity;
    public final Bitmap bitmap;

    public PixelCopyCallback(PurchaseAndLauncherHandler handler, MainActivity activity, Bitmap bitmap) {
        this.handler = handler;
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    public final void onPixelCopyFinished(int result) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            bitmap.recycle();
            return;
        }
        Bitmap hero;
        if (result == PixelCopy.SUCCESS) {
            hero = bitmap;
        } else {
            bitmap.recycle();
            hero = drawView(activity.findViewById(android.R.id.content));
        }
        if (hero != null) {
            JarvisShowcaseOverlay.heroBitmap = hero;
        }
        JarvisShowcaseOverlay.show(activity, hero);
    }

    /** Draws a laid-out view into a new bitmap, or returns null. */
    public static Bitmap drawView(android.view.View view) {
        if (view == null || view.getWidth() == 0 || view.getHeight() == 0) {
            return null;
        }
        Bitmap out = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(out));
        return out;
    }
}
