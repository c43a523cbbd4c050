package unnamed;

import java.util.ArrayList;
import java.util.List;

/** An app-drawer category: its name and the apps in it. */
public class CategoryInfo {
    public String name;
    public List apps = new ArrayList();

    public CategoryInfo(String name, List apps) {
        this.name = name;
        if (apps != null) {
            this.apps = apps;
        }
    }
}
