package ralvirel.common.util;

import android.content.Context;

import ralvirel.nameanimalthing.common.PreferenceUtil;

/**
 * Utility for filtering bad words based on their stem.
 * 
 *
 */
public final class BadSpellFilter {
	private BadSpellFilter() {
		// util
	}
	
	/**
	 * Utility to filter bad spelt words based on their stem, 
	 * using the english or greek stemmer.
	 * @param word Word to filter.
	 * @return The filtered word, or an empty string if the app language is neither english nor greek.
	 */
	public static String filter(Context ctx, String word) {
		String stemmedWord = "";
		// Language comes from the localized database suffix and is compared case-insensitively
		// with "en" and "el"; any other value yields the empty string.
		String appLang = PreferenceUtil.getLocalizedDbSuffix(ctx);
		
		if (appLang.equalsIgnoreCase("en")) {
			stemmedWord = ralvirel.stemmer.en.BadSpellFilter.filter(word);
		} else if (appLang.equalsIgnoreCase("el")) {
			stemmedWord = ralvirel.stemmer.gr.BadSpellFilter.filter(word);
		}
		
		return stemmedWord;
	}
}
