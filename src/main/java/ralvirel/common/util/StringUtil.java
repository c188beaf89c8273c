package ralvirel.common.util;

import android.content.Context;
import android.util.Log;

import java.security.SecureRandom;

import ralvirel.common.domain.DomainConst;
import ralvirel.nameanimalthing.R;
import ralvirel.nameanimalthing.common.PreferenceUtil;

/**
 * Static helpers for text checks, resource lookup and locale-aware case handling. The two
 * alphabets are the pools for random letter picks.
 */
public final class StringUtil {
	
    private static final String TAG = "StringUtil";
	public static final String ALL_EN_CHARS = "abcdefghijklmnopqrstuvwxyz";
	/**
	 * These are 24 lowercase Greek letters. The final sigma is not in the list, so it is never
	 * drawn.
	 */
	public static final String ALL_EL_CHARS = "αβγδεζηθικλμνξοπρστυφχψω";

	/**
	 * Hides default constructor.
	 */
	private StringUtil() {

	}

	/**
	 * Check if string is empty.
	 * 
	 * @param value
	 * @return True, if value is empty string or null.
	 */
	public static boolean isEmpty(final String value) {
		// A string of only whitespace counts as empty, so "  " returns true.
		return value == null || "".equals(value.trim());
	}

	/**
	 * Generates random letter. It depends on locale of app to decide end symbol
	 * - in English or in Greek.
	 * 
	 * @return Random character.
	 */
	public static char generateRandomLetter(final Context ctx) {
		// This space is returned as is when the database language is neither English nor Greek.
		char letter = ' ';
		final SecureRandom random = new SecureRandom();

		if (PreferenceUtil.isDBLangEn(ctx)) {
			// nextInt(26) yields 0..25, so charAt never goes out of range. The Greek branch uses
			// 0..23 the same way.
			final int randIndex = random.nextInt(StringUtil.ALL_EN_CHARS
					.length());
			letter = StringUtil.ALL_EN_CHARS.charAt(randIndex);
		} else if (PreferenceUtil.isDBLangEl(ctx)) {
			final int randIndex = random.nextInt(StringUtil.ALL_EL_CHARS
					.length());
			letter = StringUtil.ALL_EL_CHARS.charAt(randIndex);

		}

		return letter;
	}

	/**
	 * Returns lower case string that represents {@code text}.
	 * 
	 * @param ctx
	 * @param text
	 * @return Lower case string.
	 */
	public static String toLowerCase(Context ctx, String text) {
		// This stays null when the suffix is neither "en" nor "el". The match ignores case.
		String strLower = null;
		String appLang = PreferenceUtil.getLocalizedDbSuffix(ctx);

		if (appLang.equalsIgnoreCase("en")) {
			strLower = text.toLowerCase(DomainConst.LOCALE_EN);
		} else if (appLang.equalsIgnoreCase("el")) {
			strLower = text.toLowerCase(DomainConst.LOCALE_EL);
		}

		return strLower;
	}

	/**
	 * Check if message resource exists by its name.
	 * 
	 * @param ctx
	 * @param key
	 * @return 
	 * 			True, If exists. False, otherwise.
	 */
	public static boolean existsStringResourceByName(final Context ctx,
			String key) {
		boolean exists = false;

		try {
			// getStringResourceByName returns the key itself for a missing name, so look the id up.
			int resId = ctx.getResources().getIdentifier(key, "string", ctx.getPackageName());
			if (resId != 0) {
				exists = true;
			} else {
				exists = false;
			}
		} catch (Exception ex) {

		}

		return exists;
	}

	/**
	 * Returns string from message resource by name.
	 * 
	 * @param ctx
	 * @param msgKey
	 *            Name of string identifier.
	 * @param args
	 *            Parameters for message.
	 * @return Empty string, if empty message key passed. The key itself, if
	 *         the resource could not be loaded. Otherwise the message from
	 *         resource formatted with passed parameters.
	 */
	public static String getStringResourceByName(final Context ctx,
			final String msgKey, final Object... args) {
		String result = "";

		try {
			if (!isEmpty(msgKey)) {
                String packageName = ctx.getPackageName();
                // getIdentifier returns 0 for an unknown name, and getString(0) then throws, so
                // the catch returns the key itself.
                int resId = ctx.getResources().getIdentifier(msgKey, "string", packageName);
				String strResource =ctx.getString(resId);
				// Formatting runs even with no args. A literal percent sign in the resource must
				// be written as %%, or formatting throws and the key is returned.
				result = String.format(strResource, args);
			}
		} catch (final Exception e) {
            Log.e(TAG, "Problem geting string resource with name " + msgKey, e);
			return msgKey;
		}

		return result;
	}

	/**
	 * Splits a string into the tokens specified by separator.
	 * 
	 * @param value
	 *            String to split.
	 * @param sep
	 *            Tokens separator.
	 * @return Array of string tokens.
	 */
	public static String[] splitStringIntoTokensBy(final String value,
			final String sep) {
		// sep is a regular expression, so "." or "|" must be escaped. Limit 0 drops trailing empty
		// tokens: "a,b,," split by "," gives ["a","b"].
		final String[] result = value.split(sep, 0);
		return result;
	}

	/**
	 * Join tokens into string separated by specified separator.
	 * 
	 * @param tokens
	 *            Array of tokens.
	 * @param sep
	 *            Tokens separator.
	 * @return String formed in following format: "<token><sep><token><sep>...".
	 */
	public static String joinTokensIntoStringBy(final String[] tokens,
			final String sep) {
		String joined = "";

		String delim = "";
		// The separator goes only between tokens: ["a","b"] with "," gives "a,b". An empty array
		// gives "".
		for (String token : tokens) {
			joined += delim + token;
			delim = sep;
		}

		return joined;
	}

	/**
	 * Checks that string contains more than one token separated by ' '(space)
	 * or ','(comma).
	 * 
	 * @param value
	 *            Value to check.
	 * @return True, if string contains two tokens or more. False, otherwise.
	 */
	public static boolean isMultiTokenString(String value) {
		// Trimming first ignores outer spaces, so " a " is false. Any inner space or comma counts,
		// so "a," is true.
		return value.trim().contains(" ") || value.trim().contains(",");
	}

    public static String toHumanFormat(Context ctx, long sec) {
        // Integer division truncates: 59 gives "59 sec", 119 gives "1 min" and 7199 gives "1
        // hours".
        return sec < 60 ? sec + " " + ctx.getString(R.string.sec) : sec < 3600
                ? sec / 60 + " " + ctx.getString(R.string.min)
                : sec / 3600 + " " + ctx.getString(R.string.hours);
    }
}
