package ralvirel.stemmer.gr;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import ralvirel.stemmer.util.StringUtil;

/**
 * This class is a demo of the stemming algorithm for Greek language.
 * 
 */
public class Stemmer {

    /**
     * @param word
     *            the text payload you want to apply stemming
     * @return the stemmed word
     */
    public static String stem(String word) {
        GreekStemmer stemmer = new GreekStemmer();
        List<String> stemmedWords = new ArrayList<String>();
        // Leading whitespace yields an empty first token, which is still stemmed and listed.
        String[] tokens = word.split("\\s+");

        for (String token : tokens) {
            String stemmedWord = token;
            // final sigma is replaced by the regular sigma before stemming
            stemmedWord = StringUtil
                    .removeNonCharsDigitsSquareBrackets(
                            StringUtil.removeAccents(stemmedWord
                                    .toLowerCase(new Locale("el_GR"))))
                    .replaceAll("\u03c2", "\u03c3");
            // Returns the new length, which must not exceed the input length for the substring
            // below.
            int len = stemmer.stem(stemmedWord.toCharArray(),
                    stemmedWord.length());
            stemmedWord = stemmedWord.substring(0, len);

            stemmedWords.add(stemmedWord);
        }

        return Arrays.toString(stemmedWords.toArray());
    }

    /**
     * @param args
     *            args[0] is the text payload you want to apply stemming
     */
    public static void main(String[] args) {
        // Accents are also removed inside stem, so this step leaves the result unchanged.
        String wordNoAccents = StringUtil.removeAccents(args[0]);
        String stemmedWord = stem(wordNoAccents);
        System.out.print(stemmedWord);
    }
}
