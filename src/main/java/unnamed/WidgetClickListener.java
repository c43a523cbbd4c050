/*
 * Opens a page or app for a tap on one of the clock widget's areas, chosen by kind. Kinds 0 and 2
 * flag a return animation, fade the other half of the widget and may switch pages directly; kind 1
 * and the default go through start, which reports a missing handler with a toast.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Taps on the clock widget. Kind 0 (weather area): zoom in and open the weather page; 1 (battery
 * area): the system's battery usage page; 2 (clock): zoom in and open the clock page; 3 (date
 * strip): the calendar at today.
 */
public final class WidgetClickListener implements View.OnClickListener {

    public final TimeWeatherWidget widget;
    public final int kind;

    public WidgetClickListener(TimeWeatherWidget widget, int kind) {
        this.widget = widget;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        // The widget's stored context is preferred; the tapped view's context is used only when it
        // is null.
        Context context = widget.context != null ? widget.context : view.getContext();
        switch (kind) {
            case 0:
                HomeFragment.pendingReturnAnimation = true;
                TimeWeatherWidget.fadeCityViews(context, true);
                // The page change runs here only while HomeFragment.swipeCatcher is null.
                if (HomeFragment.swipeCatcher == null) new ContextEndAction(context, 1).run();
                break;
            case 1:
                start(context, new Intent(Intent.ACTION_POWER_USAGE_SUMMARY));
                break;
            case 2:
                HomeFragment.pendingReturnAnimation = true;
                TimeWeatherWidget.fadeWeatherViews(context, true);
                if (HomeFragment.swipeCatcher == null) new ContextEndAction(context, 2).run();
                break;
            // Kind 3 and any value other than 0 to 2 open the calendar.
            default: {
                Uri.Builder uri = Uri.parse("content://com.android.calendar/time").buildUpon();
                // The calendar provider's time path takes epoch milliseconds, so the calendar
                // opens at the current moment.
                uri.appendPath(String.valueOf(System.currentTimeMillis()));
                start(context, new Intent(Intent.ACTION_VIEW).setData(uri.build()));
                break;
            }
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed when the context is not an activity; a missing handler or a
     * SecurityException shows the app_not_found toast instead of crashing.
     */
    public static void start(Context context, Intent intent) {
        try {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException | SecurityException e) {
            android.widget.Toast.makeText(context, zennotec.launcher.jarvis.R.string.app_not_found, android.widget.Toast.LENGTH_SHORT).show();
        }
    }
}
