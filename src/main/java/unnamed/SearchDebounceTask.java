package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.TimerTask;

/**
 * Timer step that hands work to the UI thread. Kind 1: after a typing pause the search panel shows
 * its results list (owner is the panel's text watcher). Kind 4: the time widget's clock ticks
 * (owner is the TimeWeatherWidget). Kind 23: the HUD clock page ticks (UiTask 23). Any other
 * kind: the digital clock page ticks (UiTask 29).
 */
public final class SearchDebounceTask extends TimerTask {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public final int kind;
    public final Object owner;

    public SearchDebounceTask(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1:
                MAIN.post(() -> {
                    AppSearchPanel panel = (AppSearchPanel) ((DispatchingTextWatcher) owner).target;
                    if (panel.resultsList != null) {
                        panel.resultsList.setVisibility(View.VISIBLE);
                    }
                });
                return;
            case 4:
                MAIN.post(() -> {
                    TimeWeatherWidget widget = (TimeWeatherWidget) owner;
                    if (widget.getContext() != null) {
                        TimeWeatherWidget.updateClock(widget.getContext());
                    }
                });
                return;
            case 23:
                MAIN.post(new UiTask(23, this));
                return;
            default:
                MAIN.post(new UiTask(29, this));
        }
    }
}
