package ralvirel.common.util;

import android.content.Context;

/**
 * Performs word formatting on the English and Greek languages. It filters bad
 * symbols and stems the word.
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
		// Bad symbols are filtered before stemming, so the stemmer only ever sees the filtered
		// word.
		return Stemmer.stem(ctx, BadSpellFilter.filter(ctx, word));
	}
}
