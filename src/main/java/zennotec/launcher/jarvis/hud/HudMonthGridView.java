/*
 * Draws a touchable month calendar: a header row of narrow weekday names starting from the
 * locale's first day of week, then a fixed six-by-seven grid of dates, mirrored for right-to-left
 * layouts. onDraw derives every cell from shownMonth, selectedDate, today and eventCounts. Touches
 * go to a GestureDetector first. setSelectedDate also calls animateToMonth, which fades the view
 * out over 90 ms and leaves the rest of the change to a UiTaskRunner. The three Consumer fields
 * hold the listeners registered through their setters.
 */
package zennotec.launcher.jarvis.hud;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.TextStyle;
import java.time.temporal.WeekFields;
import java.util.Locale;
import java.util.Map;
import java.util.function.Consumer;

import unnamed.GestureListener;
import unnamed.UiTaskRunner;

public class HudMonthGridView extends View {

    public final Paint textPaint;
    public final Paint headerPaint;
    public final Paint circlePaint;
    public final Paint dotPaint;

    public final GestureDetector gestureDetector;
    /**
     * Read from the default locale only once, at construction, so this instance keeps that column
     * order.
     */
    public final DayOfWeek firstDayOfWeek;

    public int textColor;
    public int accentColor;
    public YearMonth shownMonth;
    public LocalDate selectedDate;
    /**
     * Event count per date. Dots appear only for dates in the shown month, at most three per cell;
     * null means no dots at all.
     */
    public Map<LocalDate, Integer> eventCounts;

    public Consumer<YearMonth> onMonthChanged;
    public Consumer<LocalDate> onDaySelected;
    public Consumer<LocalDate> onDayLongPress;

    public HudMonthGridView(Context context) {
        this(context, null);
    }

    public HudMonthGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.headerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.textColor = Color.WHITE;
        this.accentColor = Color.WHITE;
        this.firstDayOfWeek = WeekFields.of(Locale.getDefault()).getFirstDayOfWeek();

        this.shownMonth = YearMonth.now();
        this.selectedDate = LocalDate.now();

        this.textPaint.setTextAlign(Paint.Align.CENTER);
        this.headerPaint.setTextAlign(Paint.Align.CENTER);
        this.circlePaint.setStyle(Paint.Style.FILL);
        this.dotPaint.setStyle(Paint.Style.FILL);

        this.gestureDetector = new GestureDetector(context, new GestureListener(4, this));
    }

    /**
     * The same month returns without animating. Otherwise alpha animates to 0, and the end action
     * is left to UiTaskRunner; shownMonth is not changed in this method.
     */
    public final void animateToMonth(YearMonth targetMonth) {
        if (targetMonth.equals(shownMonth)) {
            return;
        }
        animate().alpha(0f).setDuration(90L).withEndAction(new UiTaskRunner(this, 1, targetMonth)).start();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (width <= 0 || height <= 0)
            return;
        boolean rtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
        float cellWidth = width / 7f;
        // The weekday header takes 16% of the height and the rest splits into six rows. Six rows
        // fit any month: a lead-in of at most 6 days plus 31 days uses 37 of the 42 cells.
        float headerHeight = height * 0.16f;
        float cellHeight = (height - headerHeight) / 6f;
        LocalDate today = LocalDate.now();

        Paint header = this.headerPaint;
        header.setTextSize(cellWidth * 0.3f);
        header.setColor(textColor);
        header.setAlpha(120);
        for (int i = 0; i < 7; i++) {
            DayOfWeek dayOfWeek = firstDayOfWeek.plus(i);
            String name = dayOfWeek.getDisplayName(TextStyle.NARROW, Locale.getDefault());
            // In RTL the column index is mirrored, so the first weekday appears at the right.
            int column = rtl ? 6 - i : i;
            canvas.drawText(name, cellWidth / 2f + column * cellWidth, headerHeight * 0.68f, header);
        }

        LocalDate firstDayOfMonth = shownMonth.atDay(1);
        // Counts the leading days from the previous month. Example: a week starting Monday (1) and
        // a month starting Wednesday (3) give (3 - 1 + 7) % 7 = 2, so cell 0 is two days before
        // the 1st. The + 7 keeps the result non-negative when the month's first weekday number is
        // lower.
        int offset = (firstDayOfMonth.getDayOfWeek().getValue() - firstDayOfWeek.getValue() + 7) % 7;
        float textSize = Math.min(cellWidth, cellHeight) * 0.34f;
        float dotRadius = Math.max(1.5f, Math.min(cellWidth, cellHeight) * 0.028f);
        float circleRadius = Math.min(cellWidth, cellHeight) * 0.32f;

        for (int i = 0; i < 42; i++) {
            // Cells outside the shown month still hold real neighbouring dates; they are drawn
            // faint.
            LocalDate date = firstDayOfMonth.plusDays(i - offset);
            int row = i / 7;
            int col = i % 7;
            int displayCol = rtl ? 6 - col : col;
            float cx = cellWidth / 2f + displayCol * cellWidth;
            float cy = headerHeight + row * cellHeight + cellHeight / 2f;

            boolean isCurrentMonth = YearMonth.from(date).equals(shownMonth);
            boolean isToday = date.equals(today);
            boolean isSelected = date.equals(selectedDate);

            Paint circle = this.circlePaint;
            // Selection takes priority over today: a selected today gets only the filled circle.
            if (isSelected) {
                circle.setColor(accentColor);
                circle.setAlpha(255);
                canvas.drawCircle(cx, cy - cellHeight * 0.06f, circleRadius, circle);
            } else if (isToday) {
                circle.setStyle(Paint.Style.STROKE);
                circle.setStrokeWidth(Math.max(1.5f, circleRadius * 0.09f));
                circle.setColor(accentColor);
                circle.setAlpha(220);
                canvas.drawCircle(cx, cy - cellHeight * 0.06f, circleRadius, circle);
                // Resets the style to FILL because circlePaint is shared by every cell and the
                // selection circle expects FILL.
                circle.setStyle(Paint.Style.FILL);
            }

            Paint text = this.textPaint;
            text.setTextSize(textSize);
            if (isSelected) {
                text.setColor(contrastColor(accentColor));
                text.setAlpha(255);
            } else if (isToday) {
                text.setColor(accentColor);
                text.setAlpha(255);
            } else {
                text.setColor(textColor);
                text.setAlpha(isCurrentMonth ? 235 : 70);
            }
            // The number sits 6% of a cell above centre, in line with the circles, with its
            // baseline lowered by about a third of the text size.
            canvas.drawText(String.valueOf(date.getDayOfMonth()), cx, cy - cellHeight * 0.06f + textSize * 0.34f,
                    text);

            int count = eventCounts == null ? 0 : eventCounts.getOrDefault(date, 0);
            if (count > 0 && isCurrentMonth) {
                int dots = Math.min(3, count);
                // Dots are spaced three radii apart and centred on cx. With 3 dots of radius 2,
                // shift is 12 and the x offsets are -6, 0 and +6.
                float shift = (dots - 1) * dotRadius * 3f;
                float cyDot = cy + cellHeight * 0.3f;
                Paint dot = this.dotPaint;
                int color = accentColor;
                if (isSelected) {
                    color = contrastColor(color);
                }
                dot.setColor(color);
                dot.setAlpha(isSelected ? 200 : 220);
                for (int k = 0; k < dots; k++) {
                    float dotX = cx - shift / 2f + k * dotRadius * 3f;
                    canvas.drawCircle(dotX, cyDot, dotRadius, dot);
                }
            }
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // A gesture the detector consumes stops here; anything else goes to the default View
        // handling.
        if (this.gestureDetector.onTouchEvent(event)) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    public void setEventCounts(Map<LocalDate, Integer> counts) {
        this.eventCounts = counts;
        invalidate();
    }

    public LocalDate getSelectedDate() {
        return this.selectedDate;
    }

    public YearMonth getShownMonth() {
        return this.shownMonth;
    }

    public void setSelectedDate(LocalDate date) {
        // null is ignored. A date within the shown month is redrawn here, since animateToMonth
        // then returns early.
        if (date == null)
            return;
        this.selectedDate = date;
        invalidate();
        animateToMonth(YearMonth.from(date));
    }

    public void setOnMonthChangedListener(Consumer<YearMonth> listener) {
        this.onMonthChanged = listener;
    }

    public void setOnDaySelectedListener(Consumer<LocalDate> listener) {
        this.onDaySelected = listener;
    }

    public void setOnDayLongPressListener(Consumer<LocalDate> listener) {
        this.onDayLongPress = listener;
    }

    /**
     * Uses the Rec. 601 luma weights. A luminance above 150 gets near-black text and anything else
     * gets white; pure blue, for example, scores about 29 and gets white.
     */
    public static int contrastColor(int color) {
        double luminance = (Color.red(color) * 0.299) + (Color.green(color) * 0.587)
                + (Color.blue(color) * 0.114);
        return luminance > 150 ? Color.parseColor("#1A1A1A") : Color.WHITE;
    }
}
