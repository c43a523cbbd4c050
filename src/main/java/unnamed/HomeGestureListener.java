package unnamed;

import android.view.GestureDetector;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;

import zennotec.launcher.jarvis.MainActivity;

/**
 * Gestures on empty HUD home space: a fling down pulls down the search panel and a fling up
 * closes it; a long press opens the settings hub like the gear; a double tap runs the centre
 * icon's action.
 */
public final class HomeGestureListener extends GestureDetector.SimpleOnGestureListener {

    public final HomeFragment fragment;

    public HomeGestureListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (e1 == null || e2 == null) return false;
        float dy = e2.getY() - e1.getY();
        float dx = e2.getX() - e1.getX();
        if (Math.abs(dy) <= Math.abs(dx) || Math.abs(dy) < 100) return false;
        if (HomeFragment.dragTopLayout == null) return false;
        if (dy > 0) {
            HomeFragment.dragTopLayout.openTopView(true);
        } else {
            HomeFragment.dragTopLayout.closeTopView(true);
        }
        return true;
    }

    @Override
    public final void onLongPress(MotionEvent e) {
        if (HomeFragment.settingsIcon2 != null) {
            HomeFragment.settingsIcon2.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
            new HomeClickListener(fragment, 0).onClick(HomeFragment.settingsIcon2);
        }
    }

    @Override
    public final boolean onDoubleTap(MotionEvent e) {
        if (HomeFragment.jarvisIcon == null || MainActivity.onboardingActive) return false;
        new HomeClickListener(fragment, 1).onClick(HomeFragment.jarvisIcon);
        return true;
    }
}
