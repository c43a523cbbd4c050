package zennotec.launcher.jarvis;

import android.content.Context;

/**
 * The all-apps list's host: tapping a category header tells how many apps there are in all and in
 * that category (DispatchClickListener 0).
 */
public class AppListHost {
    public final Context context;

    public AppListHost(Context context) {
        this.context = context;
    }
}
