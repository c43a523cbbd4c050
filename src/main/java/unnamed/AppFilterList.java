package unnamed;

import java.util.ArrayList;
import java.util.List;

/** A category of the app drawer: its key (packageName), its shown label and its apps. */
public final class AppFilterList {
    /** The category key. */
    public String packageName;
    public String label;
    public List<DispatchEvent> items = new ArrayList<>();

    public AppFilterList(String key, String label) {
        this.packageName = key;
        this.label = label;
    }
}
