package unnamed;

import android.widget.ProgressBar;

/**
 * State of a search bar: the typed query, whether changes are ignored (frozen), and the bar's
 * look: state 9 (empty, resting) or 14 (has text), shown through progressBar. refresh hands the
 * query to onQuery.
 */
public class SearchBarController {
    /** Receives the query after each change. */
    public interface QueryListener {
        void onQuery(String query);
    }

    public static final int STATE_EMPTY = 9;
    public static final int STATE_TYPING = 14;

    public String query = "";
    public boolean frozen;
    public ProgressBar progressBar;
    public int state = STATE_EMPTY;
    public QueryListener onQuery;

    public SearchBarController(ProgressBar progressBar, QueryListener onQuery) {
        this.progressBar = progressBar;
        this.onQuery = onQuery;
        if (progressBar != null) {
            progressBar.setMax(STATE_TYPING);
            progressBar.setProgress(STATE_EMPTY);
        }
    }

    public final void refresh() {
        if (progressBar != null) {
            state = progressBar.getProgress();
        }
        if (onQuery != null && !frozen) {
            onQuery.onQuery(query);
        }
    }
}
