package zennotec.launcher.jarvis;

import android.app.Application;
import android.appwidget.AppWidgetHost;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

/** The launcher's application: owns the shared preferences and the process-wide widget host. */
public class MyApplication extends Application {
    /** Host id of the launcher's widget host; widget ids allocated earlier belong to it. */
    public static final int WIDGET_HOST_ID = 1979;

    /**
     * The launcher's widget host for process-wide work (the factory reset stops it). Hosts with the
     * same id share one registration with the system, so stopping this one stops listening for
     * the home pages too.
     */
    public static AppWidgetHost appWidgetHost;

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            appWidgetHost = new AppWidgetHost(this, WIDGET_HOST_ID);
        } catch (Throwable t) {
            // Without a widget service there is no host; callers check for null.
            Log.w("MyApplication", "no widget host", t);
        }
    }

    /**
     * The launcher's preferences. This is the same file as
     * {@code PreferenceManager.getDefaultSharedPreferences(context)}.
     */
    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }
}
