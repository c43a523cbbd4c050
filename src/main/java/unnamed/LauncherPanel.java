package unnamed;

import android.widget.TextView;

/**
 * The launcher's panel page: the weather panel (JarvisGlobalController, which UiTaskRunner fills
 * from the same JarvisManager slot) with a title and a subtitle line. Its weather requests report
 * back through JarvisManager while a session is set.
 */
public class LauncherPanel extends JarvisGlobalController {
    public TextView titleView;
    public TextView subtitleView;
    /** While set, the subtitle keeps its text. */
    public boolean subtitleLocked;
    /** The panel's open session; null before the panel started one. */
    public Object chatSession;
}
