/*
 * Drawing and touch share one geometry, the padded height split into one equal cell per label, so
 * the cell under a finger is the one its letter was drawn in. A down or move that enters a new
 * cell calls jumpTo. jumpTo shows the letter, asks the section callback and then the secondary
 * callback for a position, and scrolls the list there. Up or cancel clears the highlight and hides
 * the giant letter.
 */
package zennotec.launcher.jarvis.ui.customs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashSet;
import java.util.Set;

import unnamed.AppUtils;
import unnamed.NameResolver;

/**
 * A vertical A-Z strip beside a list: touching or sliding over a letter scrolls the list to that
 * section (the section callback maps a letter to a position) and shows the letter large in the
 * giant-letter view. Letters without entries are dimmed and skipped.
 */
public class FastScrollStripView extends View {
    public static final String[] SECTION_LABELS = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    public RecyclerView recyclerView;
    public NameResolver sectionCallback;
    public NameResolver secondaryCallback;
    public TextView giantLetterView;
    /**
     * Starts with every label, so all letters are enabled until setAvailableLetters replaces the
     * set; a null or empty set disables every jump.
     */
    public final Set<String> availableLetters = new HashSet<>();
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int activeIndex = -1;

    public FastScrollStripView(Context context) {
        this(context, null);
    }

    public FastScrollStripView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
        for (String s : SECTION_LABELS) availableLetters.add(s);
    }

    public void setGiantLetterView(TextView view) {
        giantLetterView = view;
        if (view != null) view.setVisibility(GONE);
    }

    public void setAvailableLetters(Set<String> letters) {
        availableLetters.clear();
        if (letters != null) availableLetters.addAll(letters);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int n = SECTION_LABELS.length;
        float cell = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) n;
        int accent = AppUtils.getAccentColor(getContext());
        for (int i = 0; i < n; i++) {
            String s = SECTION_LABELS[i];
            boolean on = availableLetters.contains(s);
            // The highlighted letter uses the accent colour, available letters near-opaque white
            // and unavailable ones faint white.
            paint.setColor(i == activeIndex ? accent : on ? 0xDDFFFFFF : 0x44FFFFFF);
            // Centres the glyph in its cell: ascent is negative, so subtracting the mean of
            // descent and ascent moves the baseline down by half the text height.
            float y = getPaddingTop() + cell * i + cell / 2f - (paint.descent() + paint.ascent()) / 2f;
            canvas.drawText(s, getWidth() / 2f, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE: {
                // Stops ancestors from intercepting the slide, so a vertical drag along the strip
                // is not taken over as a parent's scroll.
                getParent().requestDisallowInterceptTouchEvent(true);
                int n = SECTION_LABELS.length;
                float cell = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) n;
                // Example: 540 px of height and no padding give 20 px cells, so y = 105 selects
                // index 5, "E". Touches beyond the strip and a zero-height strip are clamped by
                // the next line to 0 ("#") or 26 ("Z").
                int index = cell <= 0 ? -1 : (int) ((event.getY() - getPaddingTop()) / cell);
                index = Math.max(0, Math.min(n - 1, index));
                // Only a change of cell triggers a jump and a redraw, so moving within one letter
                // does not scroll again.
                if (index != activeIndex) {
                    activeIndex = index;
                    jumpTo(SECTION_LABELS[index]);
                    invalidate();
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                activeIndex = -1;
                if (giantLetterView != null) giantLetterView.setVisibility(GONE);
                invalidate();
                return true;
            default:
                return true;
        }
    }

    public final void jumpTo(String letter) {
        if (giantLetterView != null) {
            giantLetterView.setText(letter);
            giantLetterView.setVisibility(VISIBLE);
        }
        // The giant letter appears even for a dimmed letter, but the list only scrolls for
        // available ones.
        if (!availableLetters.contains(letter)) return;
        int position = sectionCallback != null ? sectionCallback.getIndex(letter) : -1;
        // A negative position from the section callback means no match, and only then is the
        // secondary callback tried.
        if (position < 0 && secondaryCallback != null) position = secondaryCallback.getIndex(letter);
        if (position < 0 || recyclerView == null) return;
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        // A zero offset puts the section's first item at the top, whereas scrollToPosition only
        // brings it into view.
        if (lm instanceof LinearLayoutManager) {
            ((LinearLayoutManager) lm).scrollToPositionWithOffset(position, 0);
        } else {
            recyclerView.scrollToPosition(position);
        }
        // Haptic feedback comes only after a scroll has actually been requested.
        performHapticFeedback(4);
    }
}
