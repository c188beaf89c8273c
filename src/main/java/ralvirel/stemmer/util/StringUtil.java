package ralvirel.stemmer.util;

import java.text.Normalizer;

/**
 * Text clean-up shared by the stemmers and bad-spelling filters. Case is left as given.
 */
public final class StringUtil {

	private StringUtil() {
		// util
	}

	/**
	 * Drops accents and other combining marks, e.g. "ό" becomes "ο" and "ΐ" becomes "ι".
	 */
	public static String removeAccents(String str) {
		return Normalizer.normalize(str, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
	}

	/**
	 * Keeps letters, digits and square brackets; drops everything else, spaces included.
	 */
	public static String removeNonCharsDigitsSquareBrackets(String str) {
		return str.replaceAll("[^\\p{L}\\p{Nd}\\[\\]]", "");
	}
}
