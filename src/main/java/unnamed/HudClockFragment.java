/*
 * Builds a small HUD clock page in code and keeps it ticking only while the page is resumed.
 * onResume starts a one-second timer and a 30-second ticker, and onPause stops both. onDayChanged
 * rewrites the status line when the date rolls over.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Timer;

import zennotec.launcher.jarvis.hud.HudReactorTapeView;

/**
 * HUD clock home widget: a time tape (HudReactorTapeView) that ticks every second (UiTask 23)
 * and a status line refreshed every 30 s (UiTask 24); a new day refreshes both.
 */
public class HudClockFragment extends HostFragmentImpl {
    public HudReactorTapeView reactorTapeView;
    public TextView statusText;
    public Context hostContext;
    /**
     * The day last seen, taken when the fragment is constructed; onDayChanged resets it to the
     * current day.
     */
    public int lastDayOfYear = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
    /**
     * Recreated on every resume because a cancelled java.util.Timer cannot schedule again; its
     * task runs on the timer's own thread, not the UI thread.
     */
    private Timer timer;
    private FragmentTicker ticker;

    public final boolean isAttached() {
        return isAdded();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        hostContext = context;
    }

    /** Called by the tick when the date has changed since the last one. */
    public final void onDayChanged() {
        // Recorded before the text update, so the new day is stored even when there is no view to
        // update.
        lastDayOfYear = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        // Either can still be null before the view is created or before attach; then only the day
        // is recorded.
        if (statusText != null && hostContext != null) {
            statusText.setText(AppConstants.buildStatusText(hostContext));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        Context c = inflater.getContext();
        LinearLayout root = new LinearLayout(c);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        reactorTapeView = new HudReactorTapeView(c);
        // The tape fills the width and is 72 dp tall: at density 2.75 that is 198 px.
        root.addView(reactorTapeView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (72 * c.getResources().getDisplayMetrics().density)));
        statusText = new TextView(c);
        statusText.setTextColor(Color.WHITE);
        statusText.setGravity(Gravity.CENTER);
        root.addView(statusText);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        timer = new Timer();
        // A delay of 0 runs the first tick at once, so the tape shows the time as soon as the page
        // resumes.
        timer.scheduleAtFixedRate(new SearchDebounceTask(23, this), 0L, 1000L);
        ticker = new FragmentTicker(this, 30000L);
        ticker.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopping both here means no tick runs while the page is paused; nulling the fields makes
        // a second pause harmless.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (ticker != null) {
            ticker.stop();
            ticker = null;
        }
    }
}
