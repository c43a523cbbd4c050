/*
 * Builds the clock layout in code and, while the fragment is resumed, runs a timer task every
 * second that is given this fragment and its public views. Pausing stops the timer and resuming
 * starts a fresh one.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Timer;

/**
 * Digital clock home widget: date, time, AM/PM in 12-hour mode and a turning second hand, updated
 * every second (UiTask 29).
 */
public class DigitalClockFragment extends HostFragmentImpl {
    public TextView dateText;
    public TextView timeText;
    public TextView amPmText;
    public View secondHand;
    public Context hostContext;
    private Timer timer;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Holds the context the fragment was attached to.
        hostContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        Context c = inflater.getContext();
        float density = c.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(c);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        FrameLayout dial = new FrameLayout(c);
        secondHand = new View(c);
        secondHand.setBackgroundColor(Color.WHITE);
        // At density 2 the hand is 4 x 80 px, centred in a 180 x 180 px dial.
        FrameLayout.LayoutParams handLp = new FrameLayout.LayoutParams((int) (2 * density), (int) (40 * density), Gravity.CENTER);
        dial.addView(secondHand, handLp);
        root.addView(dial, new LinearLayout.LayoutParams((int) (90 * density), (int) (90 * density)));
        LinearLayout timeRow = new LinearLayout(c);
        // Bottom gravity lines the AM/PM text up with the foot of the large time text.
        timeRow.setGravity(Gravity.BOTTOM);
        timeText = new TextView(c);
        timeText.setTextSize(42f);
        timeText.setTextColor(Color.WHITE);
        timeRow.addView(timeText);
        amPmText = new TextView(c);
        amPmText.setTextColor(Color.WHITE);
        timeRow.addView(amPmText);
        root.addView(timeRow);
        dateText = new TextView(c);
        dateText.setTextColor(Color.WHITE);
        root.addView(dateText);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A cancelled Timer cannot schedule again, so each resume makes a new one; the task runs
        // at once (delay 0), then every 1000 ms on the timer's own thread, not the main thread.
        timer = new Timer();
        timer.scheduleAtFixedRate(new SearchDebounceTask(29, this), 0L, 1000L);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The null check covers a pause with no running timer, and nulling the field marks the
        // timer as stopped.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
