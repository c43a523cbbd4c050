/*
 * Runnable that performs one of many small UI and background actions, chosen by kind and applied
 * to target. Each branch casts target to the type it expects, so kind and target must be paired
 * correctly or run throws ClassCastException. Most branches act once and return. The particle
 * branch reschedules itself every frame, the side-sheet branch reposts while settling continues,
 * and the icon-pack branch hands its results to the UI thread. Kinds 0 to 28 have their own
 * branches; any other value runs the digital clock update.
 */
package unnamed;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;

import zennotec.launcher.jarvis.NewBillingPage;
import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.diyfragments.IconPackActivity2;
import zennotec.launcher.jarvis.fragments.StaticWallpaperFragment;
import zennotec.launcher.jarvis.homepage.JarvisHomeFragment;
import zennotec.launcher.jarvis.housead.HouseAdsCarouselView;
import zennotec.launcher.jarvis.hud.HudReactorTapeView;
import zennotec.launcher.jarvis.keyboard.JarvisKeyboardActivity;
import zennotec.launcher.jarvis.livebg.ParticleDriftBackground;
import zennotec.launcher.jarvis.livebg.PulseRingsBackground;
import zennotec.launcher.jarvis.media.MediaWidgetActivity;
import zennotec.launcher.jarvis.settings.LiveWallpaperPreview;
import zennotec.launcher.jarvis.settings.LockedAppsActivity;
import zennotec.launcher.jarvis.settings.OrbitAboutActivity;
import zennotec.launcher.jarvis.settings.ThemesActivity;

import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieTask;
import com.airbnb.lottie.parser.moshi.JsonReader;
import com.google.android.material.sidesheet.SideSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;

import kotlin.jvm.internal.Intrinsics;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

public final class UiTask implements Runnable {

    /**
     * Selects the branch in run; it is fixed at construction, so a given UiTask always performs
     * the same action.
     */
    public final int kind;
    public final Object target;

    public UiTask(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        ArrayList list;
        int i = 0;
        switch (this.kind) {
            case 0:
                int i3 = HouseAdsCarouselView.CONFIG_VALUE;
                HouseAdsCarouselView houseAdsCarouselView = (HouseAdsCarouselView) this.target;
                // Hides the carousel and restores alpha to 1, so a later show starts fully opaque;
                // the optional overlay gets the same treatment.
                houseAdsCarouselView.setVisibility(View.GONE);
                houseAdsCarouselView.setAlpha(1.0f);
                View view = houseAdsCarouselView.overlayView;
                if (view != null) {
                    view.setVisibility(View.GONE);
                    houseAdsCarouselView.overlayView.setAlpha(1.0f);
                    return;
                }
                return;
            case 1:
                String[] strArr = IconPackActivity2.ICON_PACK_ACTIONS;
                IconPackActivity2 iconPackActivity2 = (IconPackActivity2) this.target;
                iconPackActivity2.getClass();
                ArrayList arrayList = new ArrayList();
                HashSet hashSet = new HashSet();
                PackageManager packageManager = iconPackActivity2.getPackageManager();
                String[] strArr2 = IconPackActivity2.ICON_PACK_ACTIONS;
                // Walks a fixed six actions from ICON_PACK_ACTIONS, so the array needs at least
                // six entries; flag 128 is PackageManager.GET_META_DATA, which includes each
                // activity's meta-data.
                while (i < 6) {
                    String str = strArr2[i];
                    List queryIntentActivities = packageManager.queryIntentActivities(new Intent(str), 128);
                    if (queryIntentActivities != null) {
                        Iterator it = queryIntentActivities.iterator();
                        while (it.hasNext()) {
                            ResolveInfo resolveInfo = (ResolveInfo) it.next();
                            ActivityInfo activityInfo = resolveInfo.activityInfo;
                            if (activityInfo == null) {
                                continue;
                            }
                            String packageName = activityInfo.packageName;
                            // Keeps only the first ResolveInfo per package, so a pack that answers
                            // two actions is listed once, with the entry from the earlier action;
                            // entries without activityInfo or a package name are dropped.
                            if (packageName != null && hashSet.add(packageName)) {
                                arrayList.add(resolveInfo);
                            }
                        }
                    }
                    i++;
                }
                // The collected list goes to the UI thread through a kind-2 UiTaskRunner.
                iconPackActivity2.runOnUiThread(new UiTaskRunner(iconPackActivity2, 2, arrayList));
                return;
            case 2:
                View view2 = (FrameLayout) this.target;
                // Centering the pivot makes the scale grow from the middle; the view animates to
                // full alpha and scale over 220 ms from whatever values it holds now.
                view2.setPivotX(view2.getWidth() / 2.0f);
                view2.setPivotY(view2.getHeight() / 2.0f);
                view2.animate().alpha(1.0f).scaleX(1.0f).scaleY(1.0f).setDuration(220L).setInterpolator(new AccelerateDecelerateInterpolator()).start();
                return;
            case 3:
                ((Dialog) this.target).dismiss();
                return;
            case 4:
                ((JarvisKeyboardActivity) this.target).finish();
                return;
            case 5:
                LiveWallpaperEngine liveWallpaperEngine = (LiveWallpaperEngine) this.target;
                WallpaperRenderer wallpaperRenderer = liveWallpaperEngine.renderer;
                // With no renderer there is nothing to update. Otherwise fresh live filter params
                // are loaded from the application context and stored in the renderer's holder, and
                // a render is requested so the surface redraws with them.
                if (wallpaperRenderer != null) {
                    WallpaperParams d = FilterDefaults.LIVE.load(liveWallpaperEngine.service.getApplicationContext());
                    wallpaperRenderer.paramsHolder.set(d);
                    liveWallpaperEngine.surfaceView.requestRender();
                    return;
                }
                return;
            case 6:
                LiveWallpaperEngine videoWallpaperEngine = (LiveWallpaperEngine) this.target;
                videoWallpaperEngine.getClass();
                try {
                    // A reload failure is logged and swallowed, so it does not propagate out of
                    // run.
                    videoWallpaperEngine.reloadVideoPlayer();
                    return;
                } catch (Exception e) {
                    Log.e("LiveWallService", "Failed to reload video after wallpaper_refresh", e);
                    return;
                }
            case 7:
                LiveWallpaperPreview liveWallpaperPreview = (LiveWallpaperPreview) this.target;
                // The controls panel is shown and raised above its siblings before its slide-in
                // animation starts.
                liveWallpaperPreview.controlsPanel.setVisibility(View.VISIBLE);
                liveWallpaperPreview.controlsPanel.bringToFront();
                liveWallpaperPreview.controlsPanel.startAnimation(AnimationUtils.loadAnimation(liveWallpaperPreview, R.anim.slide_in_from_bottom));
                return;
            case 8:
                ((LockedAppsActivity) this.target).reloadApps();
                return;
            case 9:
                // Parses a Lottie composition synchronously on whichever thread runs this task;
                // kind 10 does the same from an input stream.
                LottieCompositionFactory.fromJsonReaderSync((JsonReader) this.target, null);
                return;
            case 10:
                LottieCompositionFactory.fromJsonInputStreamSync((InputStream) this.target, null);
                return;
            case 11:
                // The task hands its result to its own listeners; nothing public is left to call.
                ((LottieTask) this.target).getClass();
                return;
            case 12:
                ((MediaWidgetActivity) ((TaggedWrapper) this.target).target).placeholderView.setVisibility(View.GONE);
                return;
            case 13:
                ((StateController) this.target).update(true);
                return;
            case 14:
                NewBillingPage newBillingPage = (NewBillingPage) this.target;
                // The entranceAnimated flag makes the entrance run at most once per page, and
                // nothing runs on a finishing or destroyed activity.
                if (newBillingPage.entranceAnimated || newBillingPage.isFinishing() || newBillingPage.isDestroyed()) {
                    return;
                }
                newBillingPage.entranceAnimated = true;
                ArrayList arrayList2 = newBillingPage.animatedViews;
                arrayList2.clear();
                int i4 = 0;
                while (true) {
                    // The first pass collects visible children (visibility 0 is VISIBLE) into the
                    // cleared list; the second pass animates them.
                    if (i4 < newBillingPage.contentContainer.getChildCount()) {
                        View childAt = newBillingPage.contentContainer.getChildAt(i4);
                        if (childAt.getVisibility() == 0) {
                            list = arrayList2;
                            arrayList2.add(childAt);
                        } else {
                            list = arrayList2;
                        }
                        i4++;
                        arrayList2 = list;
                    } else {
                        Iterator it2 = arrayList2.iterator();
                        int i5 = 0;
                        while (it2.hasNext()) {
                            View view3 = (View) it2.next();
                            view3.animate().cancel();
                            view3.setAlpha(0.0f);
                            view3.setTranslationY(18.0f);
                            // Each view has its running animation cancelled, drops to alpha 0 and
                            // shifts 18 px down, then slides up with a 45 ms stagger: the third
                            // visible view starts at 90 ms and finishes at 410 ms.
                            view3.animate().alpha(1.0f).translationY(0.0f).setDuration(320L).setStartDelay(i5 * 45L).setInterpolator(new AccelerateDecelerateInterpolator()).start();
                            i5++;
                        }
                        return;
                    }
                }
            case 15:
                ((OrbitAboutActivity) this.target).finish();
                return;
            case 16:
                ((AnimationRunner) this.target).advance();
                return;
            case 17:
                SettingsStore settingsStore = (SettingsStore) this.target;
                // Listeners are held weakly. The pass runs under the store's lock, notifying live
                // listeners and removing cleared references through the iterator so the list isn't
                // modified behind it.
                synchronized (settingsStore) {
                    ArrayList arrayList3 = (ArrayList) settingsStore.listeners;
                    Iterator it3 = arrayList3.iterator();
                    while (it3.hasNext()) {
                        SettingsListener listener = (SettingsListener) ((WeakReference) it3.next()).get();
                        if (listener == null) {
                            it3.remove();
                        } else {
                            listener.onSettingsChanged();
                        }
                    }
                }
                return;
            case 18:
                ParallaxRenderer parallaxRenderer = (ParallaxRenderer) this.target;
                parallaxRenderer.getClass();
                // Reloads parallax filter params from the renderer's context into its holder;
                // unlike kind 5, no render is requested here.
                WallpaperParams d2 = FilterDefaults.PARALLAX.load(parallaxRenderer.context);
                parallaxRenderer.paramsHolder.set(d2);
                return;
            case 19:
                int i6 = ParticleDriftBackground.CONFIG_VALUE;
                ParticleDriftBackground particleDriftBackground = (ParticleDriftBackground) this.target;
                // When the view is not running or is paused, no further frame is scheduled from
                // here, so the ticking stops.
                if (particleDriftBackground.running && !particleDriftBackground.paused) {
                    int width = particleDriftBackground.getWidth();
                    int height = particleDriftBackground.getHeight();
                    UiTask uiTask = particleDriftBackground.tickTask;
                    // Before layout gives a size, or before the position arrays exist, it waits
                    // another 42 ms instead of moving the particles.
                    if (width == 0 || height == 0 || particleDriftBackground.xs == null) {
                        particleDriftBackground.scheduleFrame(uiTask, 42L);
                        return;
                    }
                    // Moves each of 22 particles by its velocity times 2.52, so the position and
                    // velocity arrays need at least 22 entries.
                    for (int i7 = 0; i7 < 22; i7++) {
                        float[] fArr = particleDriftBackground.xs;
                        float f = fArr[i7];
                        float[] fArr2 = particleDriftBackground.velocityX;
                        fArr[i7] = (fArr2[i7] * 2.52f) + f;
                        float[] fArr3 = particleDriftBackground.ys;
                        float f2 = fArr3[i7];
                        float[] fArr4 = particleDriftBackground.velocityY;
                        fArr3[i7] = f2 + (fArr4[i7] * 2.52f);
                        float f3 = fArr[i7];
                        float f4 = particleDriftBackground.margin;
                        float f5 = -f4;
                        // Particles wrap across a margin band: with width 1000 and margin 20, x =
                        // -21 becomes 1020 and x = 1021 becomes -20, and the second test uses > so
                        // a value just set to 1020 stays there.
                        if (f3 < f5) {
                            fArr[i7] = width + f4;
                        }
                        if (fArr[i7] > width + f4) {
                            fArr[i7] = f5;
                        }
                        if (fArr3[i7] < f5) {
                            fArr3[i7] = height + f4;
                        }
                        if (fArr3[i7] > f4 + height) {
                            fArr3[i7] = f5;
                        }
                    }
                    // Redraws and queues the next tick 42 ms later, roughly 24 frames a second.
                    particleDriftBackground.invalidate();
                    particleDriftBackground.scheduleFrame(uiTask, 42L);
                    return;
                }
                return;
            case 20:
                ProcessLifecycleTracker tracker = (ProcessLifecycleTracker) this.target;
                Intrinsics.checkNotNullParameter(tracker, "this$0");
                int i8 = tracker.resumedCount;
                LifecycleRegistry aVar = tracker.registry;
                // With no resumed activities it dispatches ON_PAUSE and records that. ON_STOP
                // follows only when none are started and a pause was sent, so in this branch the
                // registry sees the pause before the stop.
                if (i8 == 0) {
                    tracker.pauseSent = true;
                    aVar.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
                }
                if (tracker.startedCount == 0 && tracker.pauseSent) {
                    aVar.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
                    tracker.stopSent = true;
                    return;
                }
                return;
            case 21:
                int i9 = PulseRingsBackground.CONFIG_VALUE;
                ((PulseRingsBackground) this.target).restartRings();
                return;
            case 22:
                ((DeferredTask) this.target).execute();
                return;
            case 23:
                HudClockFragment hudFragment = (HudClockFragment) ((SearchDebounceTask) this.target).owner;
                // A detached fragment is skipped; otherwise the tape view's clock takes the
                // current default time zone and redraws.
                if (hudFragment.isAttached()) {
                    HudReactorTapeView hudReactorTapeView = hudFragment.reactorTapeView;
                    if (hudReactorTapeView != null) {
                        hudReactorTapeView.clock.setTimeZone(TimeZone.getDefault());
                        hudReactorTapeView.invalidate();
                        // A change from the stored day of the year triggers onDayChanged.
                        if (hudFragment.lastDayOfYear != Calendar.getInstance().get(Calendar.DAY_OF_YEAR)) {
                            hudFragment.onDayChanged();
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 24:
                HudClockFragment hudFragment2 = (HudClockFragment) ((FragmentTicker) this.target).owner;
                if (hudFragment2.isAttached()) {
                    // The status text is rebuilt from the host context only while the fragment is
                    // attached.
                    hudFragment2.statusText.setText(AppConstants.buildStatusText(hudFragment2.hostContext));
                    return;
                }
                return;
            case 25:
                SettleRunnable settleRunnable = (SettleRunnable) this.target;
                // pending is cleared first so postSettle can queue the next step; while the drag
                // helper keeps settling, the runnable reposts itself with the same target state.
                settleRunnable.pending = false;
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) settleRunnable.behavior;
                DragHelper dragHelper = settleRunnable.dragHelper;
                if (dragHelper != null && dragHelper.continueSettling()) {
                    settleRunnable.postSettle(settleRunnable.targetState);
                    return;
                } else {
                    // Once settling ends, a sheet still in state 2 is moved to the target state;
                    // any other state is left alone.
                    if (sideSheetBehavior.getState() == 2) {
                        sideSheetBehavior.setState(settleRunnable.targetState);
                        return;
                    }
                    return;
                }
            case 26:
                ((StaticWallpaperFragment) ((WallpaperLoadCallback) this.target).fragment).progressBar.setVisibility(View.INVISIBLE);
                return;
            case 27:
                ((TextInputLayout) this.target).requestLayout();
                return;
            case 28:
                ((ThemesActivity) this.target).finish();
                return;
            default:
                // The target must be a SearchDebounceTask whose owner is a DigitalClockFragment.
                // One Calendar snapshot feeds the date, time, am/pm label and second hand, so they
                // all show the same moment.
                DigitalClockFragment clockFragment = (DigitalClockFragment) ((SearchDebounceTask) this.target).owner;
                clockFragment.getClass();
                Calendar calendar = Calendar.getInstance();
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMMM yy", Locale.getDefault());
                // The date shows the day, the full month name and a two-digit year in the default
                // locale, uppercased.
                clockFragment.dateText.setText(simpleDateFormat.format(calendar.getTime()).toUpperCase());
                boolean s0 = AppConstants.is12HourFormat(clockFragment.hostContext);
                // The 12-hour setting picks hh:mm with a visible am/pm label; otherwise HH:mm is
                // used and the label is removed with GONE.
                SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat(s0 ? "hh:mm" : "HH:mm", Locale.getDefault());
                clockFragment.timeText.setText(simpleDateFormat2.format(calendar.getTime()));
                if (s0) {
                    clockFragment.amPmText.setVisibility(View.VISIBLE);
                    SimpleDateFormat simpleDateFormat3 = new SimpleDateFormat("a", Locale.getDefault());
                    clockFragment.amPmText.setText(simpleDateFormat3.format(calendar.getTime()));
                } else {
                    clockFragment.amPmText.setVisibility(View.GONE);
                }
                // 6 degrees per second, e.g. 15 s gives 90°.
                float f6 = calendar.get(Calendar.SECOND);
                clockFragment.secondHand.setRotation(f6 * 6.0f);
                return;
        }
    }
}
