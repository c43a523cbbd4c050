package unnamed;

import java.time.YearMonth;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import zennotec.launcher.jarvis.chrono.ChronoPageActivity;

/**
 * Loads the chrono page's calendar month off the main thread (BackgroundTask 4) and hands the events
 * back to the page (AssistantTask 11).
 */
public final class ChronoController {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    public final ChronoPageActivity activity;

    public ChronoController(ChronoPageActivity activity) {
        this.activity = activity;
    }

    /** Loads the events of month, with a week on each side. */
    public final void loadMonth(YearMonth month) {
        EXECUTOR.execute(new BackgroundTask(activity, month, this, 4));
    }
}
