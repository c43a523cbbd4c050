package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import zennotec.launcher.jarvis.hud.HudMonthGridView;

import java.time.LocalDate;
import java.time.YearMonth;

/**
 * Gesture callbacks of the app's views; kind 4 drives the HUD month grid: a tap selects a day, a
 * long press reports it, and a horizontal fling moves to the next or previous month.
 */
public final class GestureListener implements GestureDetector.OnGestureListener {
    public final int kind;
    public final Object target;

    public GestureListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /** The date of the grid cell under (x, y), in the cell layout that HudMonthGridView draws, or null. */
    public static LocalDate dayAt(HudMonthGridView grid, float x, float y) {
        int width = grid.getWidth();
        int height = grid.getHeight();
        if (width <= 0 || height <= 0 || grid.shownMonth == null) {
            return null;
        }
        float cellWidth = width / 7f;
        float headerHeight = height * 0.16f;
        float cellHeight = (height - headerHeight) / 6f;
        if (y < headerHeight) {
            return null;
        }
        int row = Math.min(5, (int) ((y - headerHeight) / cellHeight));
        int displayCol = Math.max(0, Math.min(6, (int) (x / cellWidth)));
        boolean rtl = grid.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        int col = rtl ? 6 - displayCol : displayCol;
        LocalDate first = grid.shownMonth.atDay(1);
        int offset = (first.getDayOfWeek().getValue() - grid.firstDayOfWeek.getValue() + 7) % 7;
        return first.plusDays(row * 7 + col - offset);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // The grid takes the whole gesture, so taps, long presses and flings all arrive.
        return kind == 4;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (kind != 4) {
            return false;
        }
        HudMonthGridView grid = (HudMonthGridView) target;
        LocalDate date = dayAt(grid, e.getX(), e.getY());
        if (date == null) {
            return false;
        }
        grid.playSoundEffect(android.view.SoundEffectConstants.CLICK);
        // A day of the previous or next month also switches the grid to that month.
        grid.setSelectedDate(date);
        grid.invalidate();
        if (grid.onDaySelected != null) {
            grid.onDaySelected.accept(date);
        }
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        if (kind != 4) {
            return;
        }
        HudMonthGridView grid = (HudMonthGridView) target;
        LocalDate date = dayAt(grid, e.getX(), e.getY());
        if (date != null && grid.onDayLongPress != null) {
            grid.performHapticFeedback(android.view.HapticFeedbackConstants.LONG_PRESS);
            grid.onDayLongPress.accept(date);
        }
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (kind != 4 || e1 == null || e2 == null) {
            return false;
        }
        float dx = e2.getX() - e1.getX();
        float dy = e2.getY() - e1.getY();
        // Only a mainly horizontal fling of at least a seventh of the width turns the month.
        HudMonthGridView grid = (HudMonthGridView) target;
        if (Math.abs(dx) < Math.abs(dy) || Math.abs(dx) < grid.getWidth() / 7f) {
            return false;
        }
        boolean rtl = grid.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        // A fling to the left shows the next month (mirrored in right-to-left layouts).
        int step = (dx < 0) != rtl ? 1 : -1;
        YearMonth shown = grid.shownMonth != null ? grid.shownMonth : YearMonth.now();
        grid.animateToMonth(shown.plusMonths(step));
        return true;
    }
}
