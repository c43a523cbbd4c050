package zennotec.launcher.jarvis.themes;

import org.json.JSONObject;

/**
 * A custom theme: its id, name and the image files (absolute paths) that replace the built-in
 * look of the home page, the clock and weather widgets, and the dialer. A null path keeps the
 * built-in look of that part.
 */
public class Theme {

    public String id;
    public String name;
    public final ThemeAssets assets = new ThemeAssets();

    /** Image paths of one theme; every field may be null. */
    public static class ThemeAssets {
        public String homeCenterIcon;
        public String homeFlashlightIcon;
        public String homeDialerIcon;
        public String homeNewsIcon;
        public String homeSettingsIcon;
        public String widgetLegacyMainBg;
        public String widgetLegacyTimeBg;
        public String widgetLegacyTimeCircle;
        public String widgetLegacyDateBg;
        public String widgetLegacyWeatherBg;
        public String dialerPhoto;
        public String dialerKeyBg;
        public String dialerCallIcon;
        public String dialerSimIcon;
        public String dialerContactsIcon;
    }

    /** Reads a theme from the JSON that ThemeManager stores; unknown keys are ignored. */
    public static Theme fromJson(JSONObject json) {
        Theme theme = new Theme();
        theme.id = json.optString("id", null);
        theme.name = json.optString("name", theme.id);
        JSONObject a = json.optJSONObject("assets");
        if (a != null) {
            ThemeAssets s = theme.assets;
            s.homeCenterIcon = a.optString("homeCenterIcon", null);
            s.homeFlashlightIcon = a.optString("homeFlashlightIcon", null);
            s.homeDialerIcon = a.optString("homeDialerIcon", null);
            s.homeNewsIcon = a.optString("homeNewsIcon", null);
            s.homeSettingsIcon = a.optString("homeSettingsIcon", null);
            s.widgetLegacyMainBg = a.optString("widgetLegacyMainBg", null);
            s.widgetLegacyTimeBg = a.optString("widgetLegacyTimeBg", null);
            s.widgetLegacyTimeCircle = a.optString("widgetLegacyTimeCircle", null);
            s.widgetLegacyDateBg = a.optString("widgetLegacyDateBg", null);
            s.widgetLegacyWeatherBg = a.optString("widgetLegacyWeatherBg", null);
            s.dialerPhoto = a.optString("dialerPhoto", null);
            s.dialerKeyBg = a.optString("dialerKeyBg", null);
            s.dialerCallIcon = a.optString("dialerCallIcon", null);
            s.dialerSimIcon = a.optString("dialerSimIcon", null);
            s.dialerContactsIcon = a.optString("dialerContactsIcon", null);
        }
        return theme;
    }
}
