package zennotec.launcher.jarvis;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

/** The launcher's application: owns the shared preferences. */
public class MyApplication extends Application {

    /** The launcher's preferences. */
    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }
}
