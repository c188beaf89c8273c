package ralvirel.stemmer.en;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * This class is a demo of Porter stemming algorithm for English language.
 * 
 */
public class Stemmer {

	/**
	 * @param word
	 *            the text payload you want to apply stemming
	 * @return the stemmed word
	 */
	public static String stem(String word) {
		// One stemmer instance is reused for every token.
		PorterStemmer stemmer = new PorterStemmer();
		List<String> stemmedWords = new ArrayList<String>();
		// Leading whitespace yields an empty first token, which is stemmed like any other.
		String[] tokens = word.split("\\s+");

		for (String token : tokens) {
			stemmer.add(token.toCharArray(), token.length());
			stemmer.stem();
			String stemmedWord = stemmer.toString().toLowerCase(new Locale("en_US"));
			stemmedWords.add(stemmedWord);
		}

		// Output is always bracketed and comma-separated, e.g. two tokens give "[a, b]".
		return Arrays.toString(stemmedWords.toArray());
	}

	/**
	 * @param args
	 *            args[0] is the text payload you want to apply stemming
	 */
	public static void main(String[] args) {
		String stemmedWord = stem(args[0]);
		System.out.print(stemmedWord);
	}
}
