package ralvirel.common.util;

import android.content.Context;

import ralvirel.nameanimalthing.common.PreferenceUtil;

/**
 * Utility for stemming strings based on the app language.
 * 
 *
 */
public final class Stemmer {
	private Stemmer() {
		// util
	}
	
	/**
	 * Stems a word using the english or greek stemmer, 
	 * depending on the app language.
	 * @param word Word to stem.
	 * @return The stem of the word, or an empty string if the app language is neither english nor greek.
	 */
	public static String stem(Context ctx, String word) {
		String stemmedWord = "";
		// Picks the stemmer from the localized database suffix, compared case-insensitively with
		// "en" and "el"; any other language yields an empty string.
		String appLang = PreferenceUtil.getLocalizedDbSuffix(ctx);
		
		if (appLang.equalsIgnoreCase("en")) {
			stemmedWord = ralvirel.stemmer.en.Stemmer.stem(word);
		} else if (appLang.equalsIgnoreCase("el")) {
			stemmedWord = ralvirel.stemmer.gr.Stemmer.stem(word);
		}
		
		return stemmedWord;
	}
}
