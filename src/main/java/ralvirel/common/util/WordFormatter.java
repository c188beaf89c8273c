package ralvirel.common.util;

import android.content.Context;

/**
 * Performs word formatting on the English and Greek languages. It stems the
 * word and filters bad symbols.
 * 
 */
public final class WordFormatter {

	/**
	 * Performs word formatting. Depending on locale in application settings it
	 * will be English or Greek.
	 * 
	 * @param ctx
	 * @param word
	 * @return Formatted word.
	 */
	public static String format(final Context ctx, final String word) {
		// The word is stemmed first and the stemmer's output filtered, as the game does, so the
		// result matches the stored form.
		return BadSpellFilter.filter(ctx, Stemmer.stem(ctx, word));
	}
}
