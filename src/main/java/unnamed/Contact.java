package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * One phone contact for the dialer search: its id, name and normalised numbers, the keypad keys
 * of each word of the name (wordKeys, e.g. "Ann Lee" gives "266" and "533") and of the whole
 * name without spaces (fullKey), and whether it is a favourite.
 */
public final class Contact {

    public final long id;
    public final String name;
    public final List<String> numbers = new ArrayList<>();
    public final List<String> wordKeys = new ArrayList<>();
    public final String fullKey;
    public String photoUri;
    public boolean starred;
    public int timesContacted;

    public Contact(long id, String name) {
        this.id = id;
        this.name = name != null ? name : "";
        StringBuilder full = new StringBuilder();
        for (String word : this.name.trim().split("\\s+")) {
            String key = keysOf(word);
            if (!key.isEmpty()) {
                wordKeys.add(key);
                full.append(key);
            }
        }
        this.fullKey = full.toString();
    }

    /** The keypad digit of each letter or digit of text; other characters are dropped. */
    public static String keysOf(String text) {
        StringBuilder sb = new StringBuilder();
        for (char ch : text.toLowerCase().toCharArray()) {
            char k = keyOf(ch);
            if (k != 0) sb.append(k);
        }
        return sb.toString();
    }

    public static char keyOf(char ch) {
        if (ch >= '0' && ch <= '9') return ch;
        String[] letters = {"abc", "def", "ghi", "jkl", "mno", "pqrs", "tuv", "wxyz"};
        for (int i = 0; i < letters.length; i++) {
            if (letters[i].indexOf(ch) >= 0) return (char) ('2' + i);
        }
        return 0;
    }

    public final String firstNumber() {
        return numbers.isEmpty() ? "" : numbers.get(0);
    }

    @Override
    public String toString() {
        return name + "\n" + firstNumber();
    }
}
