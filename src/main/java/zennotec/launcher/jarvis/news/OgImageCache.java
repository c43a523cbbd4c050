/*
 * Caches, per article URL, the image URL found for that article in a private SharedPreferences
 * file, keyed by the hex of the URL's hashCode. Each value is stored as "timestamp|imageUrl", or
 * "timestamp|__NONE__" when the article is known to have no image. lookup parses that entry and
 * returns the URL, "" or null depending on the entry's age.
 */
package zennotec.launcher.jarvis.news;

import android.content.Context;
import android.content.SharedPreferences;

final class OgImageCache {

    /**
     * Positive entries live 7 days (604,800,000 ms); negative entries live 1 day, so image-less
     * articles are retried sooner.
     */
    private static final long POS_TTL_MS = 7L * 24 * 60 * 60 * 1000;
    private static final long NEG_TTL_MS = 24L * 60 * 60 * 1000;
    private static final String EMPTY_TAG = "__NONE__";
    private static final String PREFS_NAME = "jarvis_news_og_cache";

    private static volatile OgImageCache instance;

    private final SharedPreferences prefs;

    private OgImageCache(Context context) {
        prefs = context.getApplicationContext()
                .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static OgImageCache getInstance(Context context) {
        if (instance == null) {
            synchronized (OgImageCache.class) {
                if (instance == null) instance = new OgImageCache(context);
            }
        }
        return instance;
    }

    /**
     * URLs with equal hashCode share one entry, and lookup does not compare the stored article
     * URL.
     */
    private static String key(String articleUrl) {
        return Integer.toHexString(articleUrl.hashCode());
    }

    /** @return cached image URL, "" for known-no-image, null on miss. */
    public String lookup(String articleUrl) {
        if (articleUrl == null || articleUrl.isEmpty()) return null;
        String raw = prefs.getString(key(articleUrl), null);
        if (raw == null) return null;
        int sep = raw.indexOf('|');
        // A missing '|' gives -1 and an empty timestamp gives 0; both count as a miss.
        if (sep <= 0) return null;
        long ts;
        try { ts = Long.parseLong(raw.substring(0, sep)); }
        catch (NumberFormatException e) { return null; }
        String value = raw.substring(sep + 1);
        long age = System.currentTimeMillis() - ts;
        if (EMPTY_TAG.equals(value)) return age <= NEG_TTL_MS ? "" : null;
        return age <= POS_TTL_MS ? value : null;
    }

    public void putPositive(String articleUrl, String imageUrl) {
        if (articleUrl == null || articleUrl.isEmpty()) return;
        // An empty or null image URL is recorded as a negative entry.
        if (imageUrl == null || imageUrl.isEmpty()) { putNegative(articleUrl); return; }
        prefs.edit()
                .putString(key(articleUrl), System.currentTimeMillis() + "|" + imageUrl)
                .apply();
    }

    public void putNegative(String articleUrl) {
        if (articleUrl == null || articleUrl.isEmpty()) return;
        prefs.edit()
                .putString(key(articleUrl), System.currentTimeMillis() + "|" + EMPTY_TAG)
                .apply();
    }
}
