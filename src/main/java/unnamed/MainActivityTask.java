/*
 * Runs one of several MainActivity UI actions chosen by an integer code, and is meant to be posted
 * as a Runnable. Codes 4 to 6 open settings screens, 3 shows a dialog, 7 shows a one-time icon
 * chooser, 1 starts onboarding and 0 starts icon-sync observation. Codes 2 and 8 work with the
 * showcase overlay and the static heroBitmap it shares. Code 2 refreshes the overlay's picture,
 * and code 8 removes overlays and reopens one with a cached or fresh home-screen capture. Any
 * other code updates the drag-scroll target for the current pager page.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.PixelCopy;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import zennotec.launcher.jarvis.MainActivity;
import zennotec.launcher.jarvis.MyApplication;
import zennotec.launcher.jarvis.settings.HiddenAppsActivity;
import zennotec.launcher.jarvis.settings.PageManagerActivity;
import zennotec.launcher.jarvis.settings.SettingsPage2;
import zennotec.launcher.jarvis.ui.onboarding.JarvisShowcaseOverlay;

public final class MainActivityTask implements Runnable {
    public final int action;
    public final MainActivity activity;

    public MainActivityTask(MainActivity activity, int i) {
        this.action = i;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Used only by code 8, as a flag set to 1 when at least one overlay was removed.
        int i = 0;
        MainActivity mainActivity = this.activity;
        switch (this.action) {
            case 0:
                ConstraintLayout layout0 = MainActivity.rootLayout;
                mainActivity.observeIconSync();
                return;
            case 1:
                ConstraintLayout layout1 = MainActivity.rootLayout;
                // Does nothing once the activity is finishing or destroyed, or when
                // onboarding_completed is already true. A missing preference counts as false.
                if (!mainActivity.isFinishing() && !mainActivity.isDestroyed() && !mainActivity.prefs.getBoolean("onboarding_completed", false)) {
                    if (MainActivity.viewPager != null) {
                        // Jumps without animation to the index that indexOfPage returns for 3. A
                        // negative index means no such page, and the pager is left where it is.
                        int x = SettingsStore.getInstance(mainActivity).indexOfPage(3);
                        if (x >= 0) {
                            MainActivity.viewPager.setCurrentItem(x, false);
                        }
                    }
                    mainActivity.showOnboarding();
                    return;
                }
                return;
            case 2:
                ConstraintLayout layout2 = MainActivity.rootLayout;
                if (!mainActivity.isFinishing() && !mainActivity.isDestroyed()) {
                    // Draws the root layout into a bitmap. When that yields null, no overlay is
                    // touched.
                    Bitmap bitmap = PixelCopyCallback.drawView(MainActivity.rootLayout);
                    long[] durations = JarvisShowcaseOverlay.durations;
                    if (bitmap != null) {
                        ViewGroup viewGroup = (ViewGroup) mainActivity.findViewById(android.R.id.content);
                        if (viewGroup != null) {
                            // Walks from the last child, the one drawn on top, and updates only
                            // the first overlay found.
                            for (int n = viewGroup.getChildCount() - 1; n >= 0; n--) {
                                View childAt = viewGroup.getChildAt(n);
                                if (childAt instanceof JarvisShowcaseOverlay) {
                                    JarvisShowcaseOverlay.heroBitmap = bitmap;
                                    ((JarvisShowcaseOverlay) childAt).heroView.setHeroScreen(bitmap);
                                    return;
                                }
                            }
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 3:
                ConstraintLayout layout3 = MainActivity.rootLayout;
                DialogLauncher.show(mainActivity, mainActivity.getSupportFragmentManager());
                return;
            case 4:
                ConstraintLayout layout4 = MainActivity.rootLayout;
                mainActivity.getClass();
                mainActivity.startActivity(new Intent(mainActivity, PageManagerActivity.class));
                return;
            case 5:
                ConstraintLayout layout5 = MainActivity.rootLayout;
                mainActivity.getClass();
                mainActivity.startActivity(new Intent(mainActivity, HiddenAppsActivity.class));
                return;
            case 6:
                ConstraintLayout layout6 = MainActivity.rootLayout;
                mainActivity.getClass();
                mainActivity.startActivity(new Intent(mainActivity, SettingsPage2.class));
                return;
            case 7:
                ConstraintLayout layout7 = MainActivity.rootLayout;
                mainActivity.getClass();
                boolean enabled = AppConstants.enabled;
                // Shows the chooser only while icon_sync_chooser_shown is false and the activity
                // is alive. A failure to show is logged, so an Exception from the dialog does not
                // escape the task.
                if (!MyApplication.getPrefs(mainActivity).getBoolean("icon_sync_chooser_shown", false) && !mainActivity.isFinishing() && !mainActivity.isDestroyed()) {
                    try {
                        new PreviewDialog(mainActivity).show();
                        return;
                    } catch (Exception e) {
                        Log.w("IconChooser", "Failed to show chooser", e);
                        return;
                    }
                } else {
                    return;
                }
            case 8:
                ConstraintLayout layout8 = MainActivity.rootLayout;
                mainActivity.getClass();
                long[] durations = JarvisShowcaseOverlay.durations;
                ViewGroup viewGroup2 = (ViewGroup) mainActivity.findViewById(android.R.id.content);
                if (viewGroup2 != null) {
                    // Iterates backwards, so removing a child only shifts indexes already visited.
                    // Every overlay is removed, not just the first.
                    for (int n2 = viewGroup2.getChildCount() - 1; n2 >= 0; n2--) {
                        View childAt2 = viewGroup2.getChildAt(n2);
                        if (childAt2 instanceof JarvisShowcaseOverlay) {
                            JarvisShowcaseOverlay jarvisShowcaseOverlay = (JarvisShowcaseOverlay) childAt2;
                            // Pending callbacks on the overlay's handler are cleared before
                            // removal, so none run against a detached view.
                            jarvisShowcaseOverlay.handler.removeCallbacksAndMessages(null);
                            ViewGroup viewGroup3 = (ViewGroup) jarvisShowcaseOverlay.getParent();
                            if (viewGroup3 != null) {
                                viewGroup3.removeView(jarvisShowcaseOverlay);
                            }
                            i = 1;
                        }
                    }
                    // If an overlay was removed and the cached hero bitmap is still usable, the
                    // overlay is reopened with it and no new capture is made. Otherwise the code
                    // falls through to a capture.
                    if (i != 0) {
                        Bitmap bitmap = JarvisShowcaseOverlay.heroBitmap;
                        if (bitmap != null && !bitmap.isRecycled()) {
                            JarvisShowcaseOverlay.show(mainActivity, JarvisShowcaseOverlay.heroBitmap);
                            return;
                        }
                    }
                    PurchaseAndLauncherHandler purchaseAndLauncherHandler = new PurchaseAndLauncherHandler(19, mainActivity);
                    View decorView = mainActivity.getWindow() != null ? mainActivity.getWindow().getDecorView() : null;
                    // A missing or unmeasured decor view cannot be copied, so the overlay opens
                    // without a picture.
                    if (decorView == null || decorView.getWidth() == 0 || decorView.getHeight() == 0) {
                        JarvisShowcaseOverlay.show(mainActivity, null);
                        return;
                    }
                    // PixelCopy fills this fixed 1024 by 2048 ARGB_8888 bitmap and reports to
                    // PixelCopyCallback on a main-looper handler.
                    Bitmap createBitmap = Bitmap.createBitmap(1024, 2048, Bitmap.Config.ARGB_8888);
                    try {
                        PixelCopy.request(mainActivity.getWindow(), createBitmap, new PixelCopyCallback(purchaseAndLauncherHandler, mainActivity, createBitmap), new Handler(Looper.getMainLooper()));
                        return;
                    } catch (IllegalArgumentException e2) {
                        Log.w("HomeScreenCapture", "PixelCopy unavailable, falling back to draw()", e2);
                        createBitmap.recycle();
                        Bitmap captured = PixelCopyCallback.drawView(mainActivity.findViewById(android.R.id.content));
                        if (captured != null) {
                            JarvisShowcaseOverlay.heroBitmap = captured;
                        }
                        JarvisShowcaseOverlay.show((Activity) purchaseAndLauncherHandler.target, captured);
                        return;
                    }
                } else {
                    return;
                }
            default:
                // Relies on viewPager and pagerAdapter already being assigned, because it reads
                // the current item and asks the adapter for that fragment.
                MainActivity.updateDragScrollTarget(mainActivity.pagerAdapter.fragmentAt(MainActivity.viewPager.getCurrentItem()));
                return;
        }
    }
}
