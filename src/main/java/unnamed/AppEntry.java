package unnamed;

import android.graphics.drawable.Drawable;
import android.os.UserHandle;

import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;

/** One launchable activity of the app drawer's list (AppRegistry), in one user profile. */
public final class AppEntry {
    /** Set while the app list is being (re)loaded; the loader clears it when it starts. */
    public static final AtomicBoolean loading = new AtomicBoolean(false);

    public String label;
    /** The label in lower case, used to sort and search. */
    public String sortLabel;
    public String packageName;
    /** The launcher activity's class name. */
    public String className;
    public Drawable icon;
    public Date firstInstall;
    public UserHandle userHandle;
}
