package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Weather helpers: country code of a country name, air-quality index, forecast day name. */
public final class WeatherUtils {

    private WeatherUtils() {
    }

    /** ISO code of a country by its English name ("India" -> "IN"), or "" when unknown. */
    public static String toCountryCode(String countryName) {
        if (countryName == null || countryName.trim().isEmpty()) {
            return "";
        }
        String wanted = countryName.trim();
        // Weather services use a few long forms that Java's country names do not.
        if (wanted.equalsIgnoreCase("United States of America") || wanted.equalsIgnoreCase("USA")) {
            return "US";
        }
        if (wanted.equalsIgnoreCase("UK") || wanted.equalsIgnoreCase("Great Britain")) {
            return "GB";
        }
        for (String code : Locale.getISOCountries()) {
            if (new Locale("", code).getDisplayCountry(Locale.ENGLISH).equalsIgnoreCase(wanted)) {
                return code;
            }
        }
        return "";
    }

    /**
     * US EPA air-quality index (0..500) of a PM2.5 concentration in ug/m3, by linear
     * interpolation inside the EPA breakpoints; 35.4 gives 100.
     */
    public static int toAqiIndex(double pm25) {
        double[][] bands = {
                {0.0, 12.0, 0, 50}, {12.1, 35.4, 51, 100}, {35.5, 55.4, 101, 150},
                {55.5, 150.4, 151, 200}, {150.5, 250.4, 201, 300}, {250.5, 500.4, 301, 500}};
        double c = Math.max(0.0, Math.floor(pm25 * 10.0) / 10.0);
        for (double[] b : bands) {
            if (c <= b[1]) {
                return (int) Math.round((b[3] - b[2]) / (b[1] - b[0]) * (Math.max(c, b[0]) - b[0]) + b[2]);
            }
        }
        return 500;
    }

    /** Short day name ("Mon") of a day given in seconds since the epoch. */
    public static String formatDayName(long epochSeconds) {
        return new SimpleDateFormat("EEE", Locale.getDefault()).format(new Date(epochSeconds * 1000L));
    }
}
