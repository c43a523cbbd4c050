package unnamed;

import java.util.ArrayList;

/** One section of the all-apps list: a title (a letter or an install-age bucket) and its apps. */
public class AppSection {
    public final String title;
    public final ArrayList<AppEntry> apps;

    public AppSection(String title, ArrayList<AppEntry> apps) {
        this.title = title;
        this.apps = apps;
    }
}
