package zennotec.launcher.jarvis.themes;

import java.io.Serializable;
import java.util.HashMap;

/**
 * A downloadable theme as a push message or link describes it (JSON read with Gson): its id and
 * name, colours, the addresses of its preview and background pictures, its catalogue category and
 * the addresses of its images by asset name (the names of Theme.ThemeAssets).
 */
public class JarvisTheme implements Serializable {
    private static final long serialVersionUID = 1L;

    public String id;
    public String name;
    public String description;
    /** Colours as "#RRGGBB" / "#AARRGGBB". */
    public String primaryColor;
    public String accentColor;
    public String previewUrl;
    public String backgroundUrl;
    public boolean premium;
    public String category;
    public HashMap<String, String> assets;

    public JarvisTheme() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
