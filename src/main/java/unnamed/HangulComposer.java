package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * The syllable being typed on the Korean keyboard: a lead consonant, a vowel and a final consonant
 * as indexes into the jamo tables (lead and vowel -1 when absent, final 0 when absent), with the
 * tables that split and join compound vowels and finals.
 */
public final class HangulComposer {
    /** Lead consonants in Unicode order (19). */
    public static final String LEADS = "\u3131\u3132\u3134\u3137\u3138\u3139\u3141\u3142\u3143\u3145\u3146\u3147\u3148\u3149\u314a\u314b\u314c\u314d\u314e";
    /** Vowels in Unicode order (21). */
    public static final String VOWELS = "\u314f\u3150\u3151\u3152\u3153\u3154\u3155\u3156\u3157\u3158\u3159\u315a\u315b\u315c\u315d\u315e\u315f\u3160\u3161\u3162\u3163";
    /** Finals in Unicode order, index 0 = none (28). */
    public static final String FINALS = " \u3131\u3132\u3133\u3134\u3135\u3136\u3137\u3139\u313a\u313b\u313c\u313d\u313e\u313f\u3140\u3141\u3142\u3144\u3145\u3146\u3147\u3148\u314a\u314b\u314c\u314d\u314e";

    /** Compound final -> its two consonants. */
    public static final Map<Character, char[]> finalDecompose = new HashMap<>();
    /** Compound vowel -> its two vowels. */
    public static final Map<Character, char[]> vowelDecompose = new HashMap<>();
    /** Two vowels (as a 2-char string) -> compound vowel. */
    public static final Map<String, Character> vowelCombine = new HashMap<>();
    /** Two finals (as a 2-char string) -> compound final. */
    public static final Map<String, Character> finalCombine = new HashMap<>();

    static {
        // Compound vowels.
        vowel('\u3158', '\u3157', '\u314f');
        vowel('\u3159', '\u3157', '\u3150');
        vowel('\u315a', '\u3157', '\u3163');
        vowel('\u315d', '\u315c', '\u3153');
        vowel('\u315e', '\u315c', '\u3154');
        vowel('\u315f', '\u315c', '\u3163');
        vowel('\u3162', '\u3161', '\u3163');
        // Compound finals.
        fin('\u3133', '\u3131', '\u3145');
        fin('\u3135', '\u3134', '\u3148');
        fin('\u3136', '\u3134', '\u314e');
        fin('\u313a', '\u3139', '\u3131');
        fin('\u313b', '\u3139', '\u3141');
        fin('\u313c', '\u3139', '\u3142');
        fin('\u313d', '\u3139', '\u3145');
        fin('\u313e', '\u3139', '\u314c');
        fin('\u313f', '\u3139', '\u314d');
        fin('\u3140', '\u3139', '\u314e');
        fin('\u3144', '\u3142', '\u3145');
    }

    private static void vowel(char compound, char first, char second) {
        vowelDecompose.put(compound, new char[]{first, second});
        vowelCombine.put(new String(new char[]{first, second}), compound);
    }

    private static void fin(char compound, char first, char second) {
        finalDecompose.put(compound, new char[]{first, second});
        finalCombine.put(new String(new char[]{first, second}), compound);
    }

    public int leadIndex = -1;
    public int vowelIndex = -1;
    public int finalIndex = 0;
    /** True while the composed text is on screen and a key press may replace it. */
    public boolean composing;

    /** The composed text: a full syllable, or the single jamo typed so far, or "". */
    public String buildText() {
        if (leadIndex >= 0 && vowelIndex >= 0) {
            return String.valueOf((char) (0xAC00 + (leadIndex * 21 + vowelIndex) * 28 + finalIndex));
        }
        if (leadIndex >= 0) {
            return String.valueOf(LEADS.charAt(leadIndex));
        }
        if (vowelIndex >= 0) {
            return String.valueOf(VOWELS.charAt(vowelIndex));
        }
        if (finalIndex > 0) {
            return String.valueOf(FINALS.charAt(finalIndex));
        }
        return "";
    }

    public void reset() {
        leadIndex = -1;
        vowelIndex = -1;
        finalIndex = 0;
        composing = false;
    }

    /** A consonant starts a new syllable after the current one: its text is appended (kind 0). */
    public ComposeResult startSyllable(char consonant) {
        reset();
        int lead = LEADS.indexOf(consonant);
        if (lead >= 0) {
            leadIndex = lead;
        } else {
            // A compound final typed alone stands as it is.
            finalIndex = Math.max(0, FINALS.indexOf(consonant));
        }
        composing = true;
        return new ComposeResult(0, String.valueOf(consonant));
    }
}
