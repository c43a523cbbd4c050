/*
 * Parses weather JSON text into a pair of epoch-second times. parse builds the object, find picks
 * the object that holds the times, and toEpoch converts each field. Any parse or lookup failure
 * gives null rather than an exception.
 */
package unnamed;

import org.json.JSONObject;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

/**
 * Today's sunrise and sunset in epoch seconds, read from weather JSON: numbers are epoch seconds
 * ("sunrise"/"sunset" at the top or under "sys"), texts are local clock times such as "06:12 AM"
 * (under "astro", also inside forecast.forecastday[0]).
 */
public final class SunTimes {
    public final long sunrise;
    public final long sunset;

    public SunTimes(long sunrise, long sunset) {
        this.sunrise = sunrise;
        this.sunset = sunset;
    }

    /** The times in data, or null when it holds none. */
    public static SunTimes parse(String data) {
        if (data == null || data.isEmpty()) {
            return null;
        }
        try {
            JSONObject root = new JSONObject(data);
            JSONObject holder = find(root);
            if (holder == null) {
                return null;
            }
            long rise = toEpoch(holder.opt("sunrise"));
            long set = toEpoch(holder.opt("sunset"));
            // One readable time is enough; an unreadable one stays -1 in the result, and null
            // comes only when both fail.
            if (rise <= 0 && set <= 0) {
                return null;
            }
            return new SunTimes(rise, set);
        } catch (Exception e) {
            return null;
        }
    }

    private static JSONObject find(JSONObject root) {
        // Search order: the root, then sys, then astro, then the first forecast day's astro. The
        // first one with a sunrise key wins, even if it has no sunset.
        if (root.has("sunrise")) {
            return root;
        }
        for (String key : new String[]{"sys", "astro"}) {
            JSONObject o = root.optJSONObject(key);
            if (o != null && o.has("sunrise")) {
                return o;
            }
        }
        JSONObject forecast = root.optJSONObject("forecast");
        if (forecast != null && forecast.optJSONArray("forecastday") != null
                && forecast.optJSONArray("forecastday").length() > 0) {
            // If the first forecast day is not an object, this throws and parse returns null.
            JSONObject astro = forecast.optJSONArray("forecastday").optJSONObject(0).optJSONObject("astro");
            if (astro != null && astro.has("sunrise")) {
                return astro;
            }
        }
        return null;
    }

    private static long toEpoch(Object value) {
        if (value instanceof Number) {
            // Numbers are taken as epoch seconds as they are, and any fraction is cut off.
            return ((Number) value).longValue();
        }
        if (!(value instanceof String)) {
            return -1;
        }
        // Upper-casing lets a lower-case suffix match the AM/PM pattern: "06:12 pm" becomes "06:12
        // PM" and parses to 18:12. A single-digit hour such as "6:12 PM" fails the two-digit
        // pattern and gives -1.
        String text = ((String) value).trim().toUpperCase(Locale.US);
        try {
            LocalTime time = text.endsWith("AM") || text.endsWith("PM")
                    ? LocalTime.parse(text, DateTimeFormatter.ofPattern("hh:mm a", Locale.US))
                    : LocalTime.parse(text, DateTimeFormatter.ofPattern("HH:mm", Locale.US));
            // The clock time is put on today's date in the device time zone, so every text time is
            // read as device-local today.
            return LocalDate.now().atTime(time).atZone(ZoneId.systemDefault()).toEpochSecond();
        } catch (Exception e) {
            return -1;
        }
    }
}
