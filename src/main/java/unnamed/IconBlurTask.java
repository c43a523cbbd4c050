/*
 * Turns the centre icon into a drag-start effect. run does the bitmap work off the main thread: it
 * blurs the icon and slices it into four quarter tiles. It then posts show, which checks that the
 * fragment and its split views still exist. show places the tiles, animates them outward and
 * rotates the group, then dims the surrounding HUD.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import zennotec.launcher.jarvis.MainActivity;

/**
 * Start of a drag from a ring slot (runs on its own thread): blurs the centre icon,
 * cuts it into four tiles and, on the main thread, shows the split layout with the tiles moved
 * apart and tilted so that the settings drop target in the middle shows; the HUD lines fade and
 * page swiping stops until the drag ends. slotIndex is the dragged slot.
 */
public final class IconBlurTask implements Runnable {

    public final HomeFragment fragment;
    public final BitmapDrawable drawable;
    public final Context context;
    public final int slotIndex;

    public IconBlurTask(HomeFragment fragment, BitmapDrawable drawable, Context context, int slotIndex) {
        this.fragment = fragment;
        this.drawable = drawable;
        this.context = context;
        this.slotIndex = slotIndex;
    }

    /** A cheap blur: shrink to an eighth and scale back with filtering. */
    public static Bitmap blur(Bitmap source) {
        // Math.max keeps each side at least 1 px: a 12x5 bitmap shrinks to 1x1 instead of 1x0,
        // which createScaledBitmap would reject.
        int w = Math.max(1, source.getWidth() / 8);
        int h = Math.max(1, source.getHeight() / 8);
        Bitmap small = Bitmap.createScaledBitmap(source, w, h, true);
        // Scaling back up with filtering smears each small pixel over about an 8x8 area at the
        // original size.
        return Bitmap.createScaledBitmap(small, source.getWidth(), source.getHeight(), true);
    }

    @Override
    public final void run() {
        Bitmap source = drawable.getBitmap();
        // With a side under 2 px, a half below would be 0 wide or high and createBitmap would
        // throw, so such icons get no effect.
        if (source == null || source.getWidth() < 2 || source.getHeight() < 2) return;
        Bitmap blurred = blur(source);
        // Integer halves give odd sizes to the right and bottom tiles: a 101x101 bitmap splits
        // into tiles 50 and 51 px wide and high.
        int hw = blurred.getWidth() / 2;
        int hh = blurred.getHeight() / 2;
        // Tiles are ordered top-left, top-right, bottom-left, bottom-right, matching splitIcon1 to
        // splitIcon4 and the moves table in show.
        Bitmap[] tiles = {
                Bitmap.createBitmap(blurred, 0, 0, hw, hh),
                Bitmap.createBitmap(blurred, hw, 0, blurred.getWidth() - hw, hh),
                Bitmap.createBitmap(blurred, 0, hh, hw, blurred.getHeight() - hh),
                Bitmap.createBitmap(blurred, hw, hh, blurred.getWidth() - hw, blurred.getHeight() - hh)};
        // Views may only be touched on the main thread, so the tiles are handed over by a post.
        new Handler(Looper.getMainLooper()).post(() -> show(tiles));
    }

    public final void show(Bitmap[] tiles) {
        // The fragment may have been detached, or its split views may be missing, by the time the
        // post runs; then nothing is shown and dragFromIndex is left unchanged.
        if (!fragment.isAdded() || fragment.splitLayout == null || fragment.splitIcon1 == null) return;
        fragment.dragFromIndex = slotIndex;
        ViewPager2 pager = MainActivity.viewPager;
        // With pager input off, the drag gesture cannot also swipe to another page.
        if (pager != null) pager.setUserInputEnabled(false);
        View[] icons = {fragment.splitIcon1, fragment.splitIcon2, fragment.splitIcon3, fragment.splitIcon4};
        // Each tile moves 4% of the screen width diagonally outward: on a 1080 px screen that is
        // 43.2 px, so tile 1 goes to (-43.2, -43.2) and tile 4 to (43.2, 43.2).
        float d = HomeFragment.screenWidth * 4 / 100f;
        float[][] moves = {{-d, -d}, {d, -d}, {-d, d}, {d, d}};
        for (int i = 0; i < 4; i++) {
            ((android.widget.ImageView) icons[i]).setImageBitmap(tiles[i]);
            icons[i].animate().translationX(moves[i][0]).translationY(moves[i][1]).setDuration(300);
        }
        fragment.splitLayout.setVisibility(View.VISIBLE);
        // The rotation is reset first, so every drag animates from upright to 45 degrees rather
        // than from wherever the last one stopped.
        fragment.splitLayout.setRotation(0f);
        fragment.splitLayout.animate().rotation(45f).setDuration(300);
        // The whole icon is hidden so that only the separated tiles show in its place.
        if (HomeFragment.jarvisIcon != null) HomeFragment.jarvisIcon.setVisibility(View.INVISIBLE);
        if (fragment.splitSettingsIcon != null) {
            fragment.splitSettingsIcon.setAlpha(0f);
            fragment.splitSettingsIcon.animate().alpha(1f).setDuration(300);
        }
        if (fragment.splitOptionIcon != null) {
            fragment.splitOptionIcon.setAlpha(0f);
            fragment.splitOptionIcon.animate().alpha(1f).setDuration(300);
        }
        if (fragment.rotateCircle != null) {
            fragment.rotateCircle.setAlpha(0f);
            fragment.rotateCircle.animate().alpha(1f).setDuration(100);
        }
        // The centre lines collapse to zero, while the top and bottom lines and the apps circle
        // dim to 30%.
        if (HomeFragment.lineCenterVertical != null) HomeFragment.lineCenterVertical.animate().scaleY(0f).setDuration(300);
        if (HomeFragment.lineCenterLeft != null) HomeFragment.lineCenterLeft.animate().scaleX(0f).setDuration(300);
        if (HomeFragment.lineBottom != null) HomeFragment.lineBottom.animate().alpha(0.3f).setDuration(300);
        if (HomeFragment.lineTop != null) HomeFragment.lineTop.animate().alpha(0.3f).setDuration(300);
        if (HomeFragment.appsCircle != null) HomeFragment.appsCircle.animate().alpha(0.3f).setDuration(300);
    }
}
