package unnamed;

import java.util.ArrayList;

/** The apps chosen for a tag, as package names. */
public interface AppTagsListener {
    void updateAppTags(ArrayList packages);
}
