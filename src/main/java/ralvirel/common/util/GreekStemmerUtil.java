package ralvirel.common.util;

import java.util.Collection;

/**
 * 
 * Utility methods simplifying the usage of the generated greek stemmer.
 * 
 *
 */
public final class GreekStemmerUtil {
	private GreekStemmerUtil() {
		// util
	}

	/**
	 * Checks whether the first <code>len</code> characters of <code>text</code> form a string
	 * contained in the collection.
	 */
	public static Boolean contains(Collection<String> collection, char[] text, int off, int len) {
		// Rejects len longer than the array so the copy below cannot run past its end.
		if (text.length < len) {
			throw new IllegalArgumentException("invalid lenght");
		}
		
		char[] subtext = new char[len];
		for (int i = 0; i < len; i++) {
			subtext[i] = text[i];
		}
		String substr = String.valueOf(subtext);
		// Whether the match is exact is up to the collection's own contains.
		return collection.contains(substr);
	}	
}
