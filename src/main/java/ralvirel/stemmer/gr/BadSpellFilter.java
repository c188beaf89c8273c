/*
 * Lowercases Greek text and strips accents. It then drops punctuation and spaces, keeping digits
 * and square brackets. Finally it rewrites letter sequences so that spellings which differ only in
 * these patterns end up identical. Each pass applies a fixed, ordered list of rules to the whole
 * string, and every rule replaces all of its occurrences at once. The loop ends only after a full
 * pass in which no rule found its pattern.
 */
package ralvirel.stemmer.gr;

import java.util.Locale;

import ralvirel.stemmer.util.StringUtil;

/**
 * Removes non-characters and normalizes Greek text so that letter groupings
 * which sound alike, and are therefore often misspelled when typing, map to
 * the same form.
 * 
 */
public class BadSpellFilter {

    private static final String TAG = BadSpellFilter.class.getName();

    /**
     * Filters the first command-line argument and prints the result with no trailing newline.
     */
    public static void main(String[] args) {
        String badSpelledWord = filter(args[0]);
        System.out.print(badSpelledWord);
    }

    /**
     * @param str
     *            the input string
     * @return the string modified with bad-spelling filter
     */
    public static String filter(String str) {
        // Lowercasing comes first so capital letters meet the same rules, and accent removal lets
        // accented forms match the unaccented patterns below.
        String s = StringUtil.removeNonCharsDigitsSquareBrackets(StringUtil
                .removeAccents(str.toLowerCase(new Locale("el_GR"))));
        boolean replaceExecuted = true;
        // repeat until no replacement applies, since one may create another
        while (replaceExecuted) {
            replaceExecuted = false;
            if (s.contains("\u03b5\u03b9")) {
                s = s.replaceAll("\u03b5\u03b9", "\u03b9");
                replaceExecuted = true;
            }
            if (s.contains("\u03bf\u03b9")) {
                s = s.replaceAll("\u03bf\u03b9", "\u03b9");
                replaceExecuted = true;
            }
            if (s.contains("\u03b3\u03b3")) {
                // Unlike the other pair rules, this one keeps the length: the doubled letter
                // becomes two different letters.
                s = s.replaceAll("\u03b3\u03b3", "\u03b3\u03ba");
                replaceExecuted = true;
            }
            if (s.contains("\u03bc\u03bc")) {
                s = s.replaceAll("\u03bc\u03bc", "\u03bc");
                replaceExecuted = true;
            }
            if (s.contains("\u03bd\u03bd")) {
                s = s.replaceAll("\u03bd\u03bd", "\u03bd");
                replaceExecuted = true;
            }
            if (s.contains("\u03c0\u03c0")) {
                s = s.replaceAll("\u03c0\u03c0", "\u03c0");
                replaceExecuted = true;
            }
            if (s.contains("\u03c4\u03c4")) {
                s = s.replaceAll("\u03c4\u03c4", "\u03c4");
                replaceExecuted = true;
            }
            if (s.contains("\u03c3\u03c3")) {
                s = s.replaceAll("\u03c3\u03c3", "\u03c3");
                replaceExecuted = true;
            }
            if (s.contains("\u03c1\u03c1")) {
                s = s.replaceAll("\u03c1\u03c1", "\u03c1");
                replaceExecuted = true;
            }
            if (s.contains("\u03b1\u03b9")) {
                s = s.replaceAll("\u03b1\u03b9", "\u03b5");
                replaceExecuted = true;
            }
            // From here on, single letters rather than pairs are replaced wherever they occur.
            if (s.contains("\u03c9")) {
                s = s.replaceAll("\u03c9", "\u03bf");
                replaceExecuted = true;
            }
            if (s.contains("\u03b7")) {
                s = s.replaceAll("\u03b7", "\u03b9");
                replaceExecuted = true;
            }
            if (s.contains("\u03c5")) {
                s = s.replaceAll("\u03c5", "\u03b9");
                replaceExecuted = true;
            }
        }
        return s;
    }
}
