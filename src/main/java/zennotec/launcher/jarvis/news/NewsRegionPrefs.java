package zennotec.launcher.jarvis.news;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Persists the user's preferred news country + language. Detection is
 * automatic on first run from {@link Locale#getDefault()}; the values can
 * be overridden through {@link #setRegion(String, String)}.
 */
public final class NewsRegionPrefs {

    /** Country/language pair. Country code is ISO-3166 alpha-2 (US, IN, GB…);
     *  language code is ISO-639-1 (en, hi, fr…). */
    public static final class Region {
        public final String code;       // ISO-3166 alpha-2, uppercase
        public final String language;   // ISO-639-1, lowercase (single value)
        public final String apiName;    // lowercase English country name
        public final String flag;       // emoji flag for UI

        public Region(String code, String language, String apiName, String flag) {
            this.code = code;
            this.language = language;
            this.apiName = apiName;
            this.flag = flag;
        }

        /** Composite "CC|lang" key. */
        public String key() { return code + "|" + language; }

        /** Localised country name, or the capitalised API name if none is available. */
        public String displayName() {
            String n = new Locale("", code).getDisplayCountry();
            // getDisplayCountry returns the code itself when the platform has no name for it, so
            // that case falls back to the capitalised apiName.
            if (n == null || n.isEmpty() || n.equals(code)) return capitaliseWords(apiName);
            return n;
        }

        /** Display name for the language (in its own script). */
        public String languageDisplayName() {
            // Both locales are the region's own language, so "hi" is shown in Devanagari and "ja"
            // in Japanese, not in the device language.
            String n = new Locale(language).getDisplayLanguage(new Locale(language));
            if (n == null || n.isEmpty()) return language;
            return n;
        }
    }

    /** Called with the new country and language codes after {@link #setRegion}. */
    public interface OnRegionChangedListener {
        void onRegionChanged(String country, String language);
    }

    /** Supported regions. Auto-detect maps the device locale to one of these;
     *  if no entry matches, {@code US|en} is used. */
    public static final List<Region> REGIONS;
    private static final Map<String, Region> BY_KEY;

    static {
        List<Region> l = new ArrayList<>();
        // English-speaking nations.
        l.add(new Region("US", "en", "united states",  "🇺🇸"));
        l.add(new Region("GB", "en", "united kingdom", "🇬🇧"));
        l.add(new Region("IN", "en", "india",          "🇮🇳"));
        l.add(new Region("IN", "hi", "india",          "🇮🇳"));
        l.add(new Region("CA", "en", "canada",         "🇨🇦"));
        l.add(new Region("CA", "fr", "canada",         "🇨🇦"));
        l.add(new Region("AU", "en", "australia",      "🇦🇺"));
        l.add(new Region("NZ", "en", "new zealand",    "🇳🇿"));
        l.add(new Region("IE", "en", "ireland",        "🇮🇪"));
        l.add(new Region("ZA", "en", "south africa",   "🇿🇦"));
        l.add(new Region("NG", "en", "nigeria",        "🇳🇬"));
        l.add(new Region("KE", "en", "kenya",          "🇰🇪"));
        l.add(new Region("GH", "en", "ghana",          "🇬🇭"));
        l.add(new Region("PH", "en", "philippines",    "🇵🇭"));
        l.add(new Region("SG", "en", "singapore",      "🇸🇬"));
        l.add(new Region("MY", "en", "malaysia",       "🇲🇾"));
        l.add(new Region("PK", "en", "pakistan",       "🇵🇰"));
        l.add(new Region("LK", "en", "sri lanka",      "🇱🇰"));
        l.add(new Region("AE", "en", "united arab emirates", "🇦🇪"));
        // Continental Europe.
        l.add(new Region("DE", "de", "germany",        "🇩🇪"));
        l.add(new Region("AT", "de", "austria",        "🇦🇹"));
        l.add(new Region("CH", "de", "switzerland",    "🇨🇭"));
        l.add(new Region("FR", "fr", "france",         "🇫🇷"));
        l.add(new Region("BE", "fr", "belgium",        "🇧🇪"));
        l.add(new Region("NL", "nl", "netherlands",    "🇳🇱"));
        l.add(new Region("ES", "es", "spain",          "🇪🇸"));
        l.add(new Region("IT", "it", "italy",          "🇮🇹"));
        l.add(new Region("PT", "pt", "portugal",       "🇵🇹"));
        l.add(new Region("PL", "pl", "poland",         "🇵🇱"));
        l.add(new Region("SE", "sv", "sweden",         "🇸🇪"));
        l.add(new Region("NO", "no", "norway",         "🇳🇴"));
        l.add(new Region("DK", "da", "denmark",        "🇩🇰"));
        l.add(new Region("FI", "fi", "finland",        "🇫🇮"));
        l.add(new Region("CZ", "cs", "czech republic", "🇨🇿"));
        l.add(new Region("HU", "hu", "hungary",        "🇭🇺"));
        l.add(new Region("RO", "ro", "romania",        "🇷🇴"));
        l.add(new Region("GR", "el", "greece",         "🇬🇷"));
        l.add(new Region("TR", "tr", "turkey",         "🇹🇷"));
        l.add(new Region("UA", "uk", "ukraine",        "🇺🇦"));
        l.add(new Region("RU", "ru", "russia",         "🇷🇺"));
        // Middle East / Africa.
        l.add(new Region("SA", "ar", "saudi arabia",   "🇸🇦"));
        l.add(new Region("EG", "ar", "egypt",          "🇪🇬"));
        l.add(new Region("IL", "he", "israel",         "🇮🇱"));
        // Latin America.
        l.add(new Region("BR", "pt", "brazil",         "🇧🇷"));
        l.add(new Region("MX", "es", "mexico",         "🇲🇽"));
        l.add(new Region("AR", "es", "argentina",      "🇦🇷"));
        l.add(new Region("CO", "es", "colombia",       "🇨🇴"));
        l.add(new Region("CL", "es", "chile",          "🇨🇱"));
        l.add(new Region("PE", "es", "peru",           "🇵🇪"));
        // Asia / Pacific non-English.
        l.add(new Region("JP", "ja", "japan",          "🇯🇵"));
        l.add(new Region("KR", "ko", "south korea",    "🇰🇷"));
        l.add(new Region("TW", "zh", "taiwan",         "🇹🇼"));
        l.add(new Region("HK", "zh", "hong kong",      "🇭🇰"));
        l.add(new Region("ID", "id", "indonesia",      "🇮🇩"));
        l.add(new Region("TH", "th", "thailand",       "🇹🇭"));
        l.add(new Region("VN", "vi", "vietnam",        "🇻🇳"));
        l.add(new Region("BD", "bn", "bangladesh",     "🇧🇩"));
        REGIONS = Collections.unmodifiableList(l);
        // BY_KEY holds two kinds of key: "CC|lang" for every entry, and a bare "CC" that points to
        // the first entry of that country in list order. The two kinds cannot collide because bare
        // codes have no "|". Reordering REGIONS changes the country-only fallback: today IN
        // resolves to IN|en and CA to CA|en.
        HashMap<String, Region> m = new HashMap<>();
        for (Region r : REGIONS) {
            // First entry per country wins for country-only lookups.
            if (!m.containsKey(r.code)) m.put(r.code, r);
            m.put(r.key(), r);
        }
        BY_KEY = Collections.unmodifiableMap(m);
    }

    private static final String PREFS_NAME = "jarvis_news_prefs";
    private static final String KEY_COUNTRY = "news_country_code";
    private static final String KEY_LANGUAGE = "news_language_code";

    private static volatile NewsRegionPrefs instance;

    private final SharedPreferences prefs;
    private final List<WeakReference<OnRegionChangedListener>> listeners = new ArrayList<>();

    private NewsRegionPrefs(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Detection runs once, on the first start with no stored country. Later locale changes
        // never override the stored choice.
        if (!prefs.contains(KEY_COUNTRY)) {
            detectAndStore();
        }
    }

    /**
     * Double-checked locking relies on the field being volatile. The application context is kept
     * so that no Activity outlives its screen through the singleton.
     */
    public static NewsRegionPrefs getInstance(Context context) {
        if (instance == null) {
            synchronized (NewsRegionPrefs.class) {
                if (instance == null) {
                    instance = new NewsRegionPrefs(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /** Snapshot of the current region. Falls back to the country's first
     *  region, then to US/en, if the persisted values cannot be resolved
     *  against {@link #REGIONS}. */
    public Region getRegion() {
        // Stored values are not checked against REGIONS. An unknown pair degrades to the country's
        // first entry, then to US. Because US|en is in the list, this never returns null.
        String key = getCountryCode() + "|" + getLanguageCode();
        Region r = BY_KEY.get(key);
        if (r == null) r = BY_KEY.get(getCountryCode());
        if (r == null) r = BY_KEY.get("US");
        return r;
    }

    public String getCountryCode() {
        return prefs.getString(KEY_COUNTRY, "US");
    }

    public String getCountryApiName() {
        return getRegion().apiName;
    }

    public String getCountryDisplayName() {
        return getRegion().displayName();
    }

    public String getLanguageCode() {
        return prefs.getString(KEY_LANGUAGE, "en");
    }

    public String getLanguageDisplayName() {
        return getRegion().languageDisplayName();
    }

    /** Persist a new region. Country/language are treated case-insensitively
     *  — the stored values are normalised before writing. Notifies any
     *  listeners registered via {@link #addOnRegionChangedListener}. */
    public void setRegion(String country, String language) {
        // country and language must be non-null. The codes are stored even if no region matches
        // them.
        prefs.edit()
                .putString(KEY_COUNTRY, country.toUpperCase(Locale.ENGLISH))
                .putString(KEY_LANGUAGE, language.toLowerCase(Locale.ENGLISH))
                .apply();
        // apply() updates the in-memory preferences at once, so listeners read the new codes here
        // even before the disk write finishes.
        notifyListeners();
    }

    public void addOnRegionChangedListener(OnRegionChangedListener listener) {
        // Only a weak reference is kept: callers must hold their own strong reference or the
        // listener silently stops firing. Adding the same listener twice notifies it twice.
        listeners.add(new WeakReference<>(listener));
    }

    public void removeOnRegionChangedListener(OnRegionChangedListener listener) {
        Iterator<WeakReference<OnRegionChangedListener>> it = listeners.iterator();
        while (it.hasNext()) {
            OnRegionChangedListener l = it.next().get();
            // This removes every copy of the listener and also prunes references already cleared
            // by GC.
            if (l == null || l == listener) it.remove();
        }
    }

    // ============ Internal ============

    private void detectAndStore() {
        Locale def = Locale.getDefault();
        // A language-only locale gives an empty country. In that case both lookups miss and the
        // device lands on US|en.
        String country = def.getCountry().toUpperCase(Locale.ENGLISH);
        String language = def.getLanguage().toLowerCase(Locale.ENGLISH);

        Region best = BY_KEY.get(country + "|" + language);
        if (best == null) best = BY_KEY.get(country);
        if (best == null) best = BY_KEY.get("US");

        prefs.edit()
                .putString(KEY_COUNTRY, best.code)
                .putString(KEY_LANGUAGE, best.language)
                .apply();
    }

    private void notifyListeners() {
        String c = getCountryCode();
        String l = getLanguageCode();
        Iterator<WeakReference<OnRegionChangedListener>> it = listeners.iterator();
        while (it.hasNext()) {
            OnRegionChangedListener listener = it.next().get();
            // Listeners run synchronously on the thread that called setRegion, in registration
            // order.
            if (listener == null) { it.remove(); continue; }
            listener.onRegionChanged(c, l);
        }
    }

    /** Capitalise the first letter of each word ({@code "united states"} →
     *  {@code "United States"}). */
    public static String capitaliseWords(String s) {
        return capitalise(s);
    }

    private static String capitalise(String s) {
        if (s == null || s.isEmpty()) return "";
        StringBuilder out = new StringBuilder(s.length());
        boolean capNext = true;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            out.append(capNext ? Character.toUpperCase(c) : c);
            // Only a space starts a new word. For example, "united arab emirates" becomes "United
            // Arab Emirates", but hyphenated words keep their lowercase tail.
            capNext = (c == ' ');
        }
        return out.toString();
    }

    // ============ Shared constants / helpers ============

    /** RSS query parameters: host language, geo location and edition id. */
    public static final class RssParams {
        public final String hl;     // host language        (e.g., "en-US")
        public final String gl;     // geo location         (e.g., "US")
        public final String ceid;   // country + edition    (e.g., "US:en")
        public RssParams(String hl, String gl, String ceid) {
            this.hl = hl; this.gl = gl; this.ceid = ceid;
        }
        public String toQueryString() {
            // Values are joined without URL encoding. For example, US|en gives
            // "hl=en-US&gl=US&ceid=US:en".
            return "hl=" + hl + "&gl=" + gl + "&ceid=" + ceid;
        }
    }

    /** Per-region RSS parameter overrides. Everything not listed here derives
     *  hl from the language ({@code en-CC} for English), gl = {@code CC} and
     *  ceid = {@code CC:lang}. */
    private static final Map<String, RssParams> RSS_OVERRIDES;
    /** ISO-639-1 to API language label. */
    private static final Map<String, String> API_LANGUAGE_NAMES;

    static {
        // Keys must equal Region.key() of an entry in REGIONS, or the override is never reached.
        HashMap<String, RssParams> rss = new HashMap<>();
        rss.put("BR|pt", new RssParams("pt-BR", "BR", "BR:pt-419"));
        rss.put("PT|pt", new RssParams("pt-PT", "PT", "PT:pt-150"));
        rss.put("MX|es", new RssParams("es-419", "MX", "MX:es-419"));
        rss.put("AR|es", new RssParams("es-419", "AR", "AR:es-419"));
        rss.put("CO|es", new RssParams("es-419", "CO", "CO:es-419"));
        rss.put("CL|es", new RssParams("es-419", "CL", "CL:es-419"));
        rss.put("PE|es", new RssParams("es-419", "PE", "PE:es-419"));
        rss.put("TW|zh", new RssParams("zh-TW", "TW", "TW:zh-Hant"));
        rss.put("HK|zh", new RssParams("zh-HK", "HK", "HK:zh-Hant"));
        rss.put("CA|fr", new RssParams("fr-CA", "CA", "CA:fr"));
        rss.put("BE|fr", new RssParams("fr-BE", "BE", "BE:fr"));
        rss.put("CH|de", new RssParams("de-CH", "CH", "CH:de"));
        rss.put("AT|de", new RssParams("de-AT", "AT", "AT:de"));
        rss.put("NO|no", new RssParams("no", "NO", "NO:no"));
        RSS_OVERRIDES = Collections.unmodifiableMap(rss);

        HashMap<String, String> langs = new HashMap<>();
        langs.put("en", "english");
        langs.put("hi", "hindi");
        langs.put("de", "german");
        langs.put("fr", "french");
        langs.put("es", "spanish");
        langs.put("pt", "portuguese");
        langs.put("ja", "japanese");
        langs.put("ko", "korean");
        langs.put("id", "indonesian");
        langs.put("it", "italian");
        langs.put("nl", "dutch");
        langs.put("pl", "polish");
        langs.put("sv", "swedish");
        langs.put("no", "norwegian");
        langs.put("da", "danish");
        langs.put("fi", "finnish");
        langs.put("cs", "czech");
        langs.put("hu", "hungarian");
        langs.put("ro", "romanian");
        langs.put("el", "greek");
        langs.put("tr", "turkish");
        langs.put("uk", "ukrainian");
        langs.put("ru", "russian");
        langs.put("he", "hebrew");
        langs.put("ar", "arabic");
        langs.put("th", "thai");
        langs.put("vi", "vietnamese");
        langs.put("zh", "chinese");
        langs.put("bn", "bengali");
        API_LANGUAGE_NAMES = Collections.unmodifiableMap(langs);
    }

    /** Resolve the RSS parameters for the given (country, language) pair.
     *  Always returns a non-null record; falls back to a derivation when
     *  the override table has no entry. */
    public static RssParams rssParamsFor(Region r) {
        RssParams override = RSS_OVERRIDES.get(r.key());
        if (override != null) return override;
        // English gets a country-tagged hl, while other languages use the bare code. For example,
        // GB|en gives hl=en-GB, gl=GB, ceid=GB:en, and DE|de gives hl=de, gl=DE, ceid=DE:de.
        String hl = "en".equals(r.language) ? "en-" + r.code : r.language;
        return new RssParams(hl, r.code, r.code + ":" + r.language);
    }

    /** English language name for an ISO code (e.g., {@code "english"});
     *  unknown codes are returned lowercased. */
    public static String languageNameForApi(String iso) {
        if (iso == null) return null;
        // Lookup is case-insensitive. For example, "FR" gives "french", while an unlisted "EO"
        // gives "eo".
        String mapped = API_LANGUAGE_NAMES.get(iso.toLowerCase(Locale.ENGLISH));
        return mapped != null ? mapped : iso.toLowerCase(Locale.ENGLISH);
    }
}
