package ralvirel.stemmer.en;

import java.util.Locale;

import ralvirel.stemmer.util.StringUtil;

/**
 * Lower-cases English text and removes accents and non-characters.
 * 
 */
public class BadSpellFilter {

    private static final String TAG = BadSpellFilter.class.getName();

    /**
     * Expects the text as the first argument and prints the filtered result without a newline.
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
        // Lower-cases first, then strips accents, then drops everything but letters, digits and
        // square brackets.
        return StringUtil.removeNonCharsDigitsSquareBrackets(StringUtil
                .removeAccents(str.toLowerCase(new Locale("en"))));
    }
}
