package zennotec.launcher.jarvis.news;

import java.util.Locale;

/**
 * UI helpers for formatting news source names.
 */
final class NewsUiHelper {

    private NewsUiHelper() {}

    /**
     * Formats a raw source name into a more readable display name.
     * Example:
     * - "google_news" -> "GOOGLE NEWS"
     * - "The Washington Post" -> "THE WASHINGTON POST"
     * - "TradeBulletin" -> "TRADE BULLETIN"
     */
    public static String formatSourceName(String raw) {
        if (raw == null || raw.trim().isEmpty()) return "";
        String s = raw.trim();

        // Replace underscores and hyphens with spaces
        s = s.replace('_', ' ').replace('-', ' ');

        // Detect CamelCase and split it (e.g. "TradeBulletin" -> "Trade Bulletin")
        s = s.replaceAll("([a-z])([A-Z])", "$1 $2");

        // Handle all-caps no-space names by looking for known news keywords
        if (!s.contains(" ") && s.equals(s.toUpperCase(Locale.US))) {
            String lower = s.toLowerCase(Locale.US);
            String[] keywords = {
                "bulletin", "times", "news", "post", "herald", "gazette",
                "daily", "tribune", "journal", "review", "press", "media",
                "magazine", "report", "observer", "chronicle", "standard", "sports"
            };
            for (String k : keywords) {
                // At least three characters must precede the keyword, so "ABNEWS" stays whole. The
                // first matching keyword in array order wins.
                if (lower.endsWith(k) && lower.length() > k.length() + 2) {
                    int idx = s.length() - k.length();
                    s = s.substring(0, idx) + " " + s.substring(idx);
                    break;
                }
            }
        }

        // Clean up multiple spaces
        s = s.replaceAll("\\s+", " ").trim();

        // Always uppercase
        return s.toUpperCase(Locale.getDefault());
    }
}
