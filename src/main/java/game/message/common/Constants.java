/*
 * Holds shared constants: a mobile player's name per language and the two language codes.
 */
package game.message.common;

/**
 * 
 * Message Constants.
 * 
 *
 */
public class Constants {
	public static final String PLAYER_MOBILE_NAME_EL = "Κινητό";
	public static final String PLAYER_MOBILE_NAME_EN = "Phone";

	public static final String LANG_EN = "en";
	public static final String LANG_EL = "el";
	
	/**
	 * Four difficulty levels, each a dotted string value rather than a number.
	 */
	public static final String LEVEL_EASY = "level.val.easy";
	public static final String LEVEL_MEDIUM = "level.val.medium";
	public static final String LEVEL_DIFFICULT = "level.val.difficult";
	public static final String LEVEL_VERY_DIFFICULT = "level.val.very.difficult";
}
