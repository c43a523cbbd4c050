package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The phone's contacts as the dialer searches them, loaded by ContactsLoadTask on the
 * repository's own thread. Each load takes a new generation number; a load whose generation is
 * no longer the latest is dropped.
 */
public final class ContactsRepository {

    private static ContactsRepository instance;

    public volatile List<Contact> contacts = Collections.emptyList();
    public volatile boolean loaded;
    public final AtomicInteger generation = new AtomicInteger();
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static synchronized ContactsRepository getInstance() {
        if (instance == null) instance = new ContactsRepository();
        return instance;
    }

    /** Only the digits of a number (and a leading '+' dropped): "+1 (555) 010" gives "1555010". */
    public static String normalizeDigits(String text) {
        if (text == null) return "";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c >= '0' && c <= '9') sb.append(c);
        }
        return sb.toString();
    }

    /**
     * Contacts whose name matches the query, at most limit: names starting with it first, then
     * names with a word starting with it, then names containing it (case-insensitive).
     */
    public static List<Contact> search(String query, int limit, List<Contact> contacts) {
        ArrayList<Contact> starts = new ArrayList<>(), words = new ArrayList<>(), contains = new ArrayList<>();
        String q = query == null ? "" : query.trim().toLowerCase(Locale.getDefault());
        if (q.isEmpty() || contacts == null) return starts;
        for (Contact c : contacts) {
            String name = c.name.toLowerCase(Locale.getDefault());
            if (name.startsWith(q)) starts.add(c);
            else if (name.contains(" " + q)) words.add(c);
            else if (name.contains(q)) contains.add(c);
        }
        appendMatches(starts, words);
        appendMatches(starts, contains);
        return starts.size() > limit ? new ArrayList<>(starts.subList(0, limit)) : starts;
    }

    /** Adds the items of more that target does not hold yet, in order. */
    public static void appendMatches(List<Contact> target, List<Contact> more) {
        for (Contact c : more) {
            if (!target.contains(c)) target.add(c);
        }
    }
}
