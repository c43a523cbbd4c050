/*
 * Turns the touch stream of one HUD ring slot into either a launch or a drag, and provides the
 * static launch path that other code can call. ACTION_DOWN resets the flags, records the start
 * point, shrinks the slot and schedules onLongPress after the platform long-press timeout. A move
 * past touchSlop, an up or a cancel removes that callback. An up launches the app only when
 * neither a long press nor a move happened. onLongPress writes the drop type, package and slot
 * index into the fragment so that drop handling knows what is moving.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LauncherApps;
import android.os.Handler;
import android.os.Looper;
import android.os.UserHandle;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;
import android.widget.Toast;

/**
 * Touches on an app slot of the HUD ring. A tap launches the app (for its user profile); a
 * long press without moving starts a drag of the slot, through the drag controller when there
 * is one, else as a platform drag that the ring and the centre menu target accept; moving past
 * the touch slop first cancels both, so the page can scroll. The one-element arrays hold this
 * slot's press state.
 */
public final class AppSlotTouchListener implements View.OnTouchListener {

    public final HomeFragment fragment;
    /**
     * The arrays come from the caller, so the caller and this listener read and write the same
     * flags.
     */
    public final boolean[] longPressed, moved, dragStarted;
    public final TouchTracker[] trackers;
    public final RelativeLayout layout;
    public final Runnable[] pendingLongPress;
    public final String packageName, activityName;
    public final int index, touchSlop;
    public final UserHandle user;
    /**
     * Runs on the main looper, so the delayed long press touches views on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    public AppSlotTouchListener(HomeFragment fragment, boolean[] longPressed, boolean[] moved, TouchTracker[] trackers,
                                boolean[] dragStarted, RelativeLayout layout, Runnable[] pendingLongPress,
                                String packageName, String activityName, int index, int touchSlop, UserHandle user) {
        this.fragment = fragment;
        this.longPressed = longPressed;
        this.moved = moved;
        this.trackers = trackers;
        this.dragStarted = dragStarted;
        this.layout = layout;
        this.pendingLongPress = pendingLongPress;
        this.packageName = packageName;
        this.activityName = activityName;
        this.index = index;
        this.touchSlop = touchSlop;
        this.user = user;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                longPressed[0] = false;
                moved[0] = false;
                dragStarted[0] = false;
                // Recycles the tracker of a previous press before replacing it.
                if (trackers[0] != null) trackers[0].recycle();
                trackers[0] = new TouchTracker(event.getRawX(), event.getRawY(), event.getEventTime());
                fragment.dragOffsetX = event.getRawX();
                fragment.dragOffsetY = event.getRawY();
                float scale = layout.getScaleX();
                // Shrinks to 92% of the current scale, e.g. 1.0 to 0.92 over 90 ms.
                layout.animate().scaleX(scale * 0.92f).scaleY(scale * 0.92f).setDuration(90).start();
                // Captured as finals, so the delayed lambda uses the down position rather than
                // later positions.
                final float rawX = event.getRawX(), rawY = event.getRawY();
                // Cancelling first keeps at most one long press pending for this slot.
                cancelPending();
                pendingLongPress[0] = () -> onLongPress(rawX, rawY);
                handler.postDelayed(pendingLongPress[0], ViewConfiguration.getLongPressTimeout());
                return true;
            }
            case MotionEvent.ACTION_MOVE:
                // Only the first crossing of the slop counts; after a move or a long press, later
                // moves are just consumed.
                if (!longPressed[0] && !moved[0] && trackers[0] != null
                        && trackers[0].distanceTo(event.getRawX(), event.getRawY()) > touchSlop) {
                    moved[0] = true;
                    cancelPending();
                    restoreScale();
                    // Returning false leaves this event unconsumed by the listener, so the view's
                    // own handling runs.
                    return false;
                }
                return true;
            case MotionEvent.ACTION_UP:
                cancelPending();
                restoreScale();
                // A tap: for example, a release after 200 ms without crossing the slop launches
                // the app, because the pending long press was already removed.
                if (!longPressed[0] && !moved[0]) {
                    launch(view.getContext());
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                cancelPending();
                restoreScale();
                return true;
            default:
                return true;
        }
    }

    /**
     * Does nothing when no long press is pending, so it can run on every down, up and cancel.
     */
    public final void cancelPending() {
        if (pendingLongPress[0] != null) {
            handler.removeCallbacks(pendingLongPress[0]);
            pendingLongPress[0] = null;
        }
    }

    /**
     * Returns to the configured icon scale, e.g. a setting of 90 gives 0.9, and not to the scale
     * captured on down.
     */
    public final void restoreScale() {
        float scale = AppUtils.getIconScale(layout.getContext());
        layout.animate().scaleX(scale).scaleY(scale).setDuration(90).start();
    }

    public final void onLongPress(float rawX, float rawY) {
        // Cleared because this runnable has now fired, so a later cancelPending does not try to
        // remove it.
        pendingLongPress[0] = null;
        // If the slop was already crossed, or the fragment is no longer added, the press stays a
        // plain touch.
        if (moved[0] || !fragment.isAdded()) return;
        longPressed[0] = true;
        layout.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
        restoreScale();
        // A true result means the drag controller took over. Otherwise a platform drag starts with
        // the layout as its local state, and the slot is hidden and tagged for the drop targets.
        if (fragment.startSlotDrag(layout, index, rawX, rawY)) {
            dragStarted[0] = true;
        } else {
            layout.startDrag(null, new IconDragShadowBuilder(1, layout), layout, 0);
            layout.setVisibility(View.INVISIBLE);
            layout.setTag("HOME_APPS_DRAG_TAG");
            dragStarted[0] = true;
            fragment.applyIconBlur(fragment.context, index);
        }
        // Set in both branches, so every drop sees an app from this slot.
        fragment.dropItemType = "TAG_APP";
        fragment.dropPackageName = packageName;
        fragment.dropSlotIndex = index;
    }

    public final void launch(Context context) {
        launchApp(context, packageName, activityName, user);
    }

    /** Starts the app's activity, in its own user profile when one is given. */
    public static void launchApp(Context context, String packageName, String activityName, UserHandle user) {
        // For a locked app, the unlock flow keeps this same call and runs it after confirmation;
        // unlockConfirmed then makes askToUnlock return false, so the second pass launches.
        if (AppUtils.askToUnlock(context, packageName, () -> launchApp(context, packageName, activityName, user))) return;
        try {
            ComponentName component = new ComponentName(packageName, activityName);
            LauncherApps launcherApps = (LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE);
            // With both a user and LauncherApps, the app starts in that profile. Otherwise it
            // starts from a launcher intent; NEW_TASK is needed because the context may not be an
            // activity.
            if (user != null && launcherApps != null) {
                launcherApps.startMainActivity(component, user, null, null);
            } else {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.setComponent(component);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                context.startActivity(intent);
            }
            // Set only after the start call returns without an exception.
            HomeFragment.pendingReturnAnimation = true;
        } catch (ActivityNotFoundException | SecurityException e) {
            // A missing or forbidden activity falls back to the package's own launch intent. When
            // there is none, a toast is shown.
            Intent fallback = context.getPackageManager().getLaunchIntentForPackage(packageName);
            if (fallback != null) {
                fallback.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(fallback);
                HomeFragment.pendingReturnAnimation = true;
            } else {
                Toast.makeText(context, zennotec.launcher.jarvis.R.string.app_not_found, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
