/*
 * Gathers what a finished single-player game reports: language, chosen categories, the words
 * entered per category, the letter, level, play time, and a position as longitude and latitude.
 * The one constructor sets all eight fields in the order of its parameters. Each getter and setter
 * pair only reads or replaces one field. toString prints all eight fields on one line.
 */
package game.message;

import game.message.common.Message;

import java.util.Map;
import java.util.Set;

/**
 * 
 * This message is send when a single player game ends and the player
 * needs to submit his/her results to the server for further processing
 *
 */
public class SinglePlayerEndedGameRequestMessage extends Message {

	
	
	public static final String MESSAGE_ID = "SINGLE_PLAYER_ENDED_GAME_REQUEST";
	
	
	
	/**
	 * Language codes a caller can pass as langIsoCode; nothing in this class checks the field
	 * against them.
	 */
	public static String LANG_ISO_CODE_EL = "el";
	public static String LANG_ISO_CODE_EN = "en";
	
	/**
	 * Level keys in dotted form that a caller can pass as level; the field itself accepts any
	 * string.
	 */
	public static String LEVEL_EASY = "level.val.easy";
	public static String LEVEL_MEDIUM  = "level.val.medium";
	public static String LEVEL_DIFFICULT  = "level.val.difficult";
	public static String LEVEL_VERY_DIFFICULT  = "level.val.very.difficult";
	
	
	/**
	 * The language of the game
	 */
	private String langIsoCode;
	
	
	/**
	 * The set of categories (ids) that the game should consist of
	 */
	private Set<String> categories;
	
	/**
	 * Keys are category strings and values are the words given under each. The map is never
	 * compared with categories, so the two can hold different keys.
	 */
	private Map<String, Set<String>> category2words;
	
	
	/**
	 * Primitive char, so it always has a value and cannot be null.
	 */
	private char randomLetter;
	
	//EASY, MEDIUM, DIFFICULT, VERY DIFFICULT
	private String level;
	
	
	/**
	 * Stored as a long with no unit fixed by this class; toString prints the raw number.
	 */
	private long playTime;
	
	/**
	 * Plain doubles with no range check, so values outside -180..180 or -90..90 are kept as given.
	 */
	private double longitude;
	private double latitude;
	

	
	
	


	/**
	 * Arguments are stored by reference. Longitude comes before latitude, so swapping them at a
	 * call site still compiles but mixes up the position.
	 */
	public SinglePlayerEndedGameRequestMessage(String langIsoCode, Set<String> categories,
			Map<String, Set<String>> category2words, char randomLetter, String level, long playTime,
			double longitude, double latitude) {
		super(MESSAGE_ID);
		this.langIsoCode = langIsoCode;
		this.categories = categories;
		this.category2words = category2words;
		this.randomLetter = randomLetter;
		this.level = level;
		this.playTime = playTime;
		this.longitude = longitude;
		this.latitude = latitude;
	}






	public String getLangIsoCode() {
		return langIsoCode;
	}






	public void setLangIsoCode(String langIsoCode) {
		this.langIsoCode = langIsoCode;
	}






	public Set<String> getCategories() {
		return categories;
	}






	public void setCategories(Set<String> categories) {
		this.categories = categories;
	}






	public Map<String, Set<String>> getCategory2words() {
		return category2words;
	}






	public void setCategory2words(Map<String, Set<String>> category2words) {
		this.category2words = category2words;
	}






	public char getRandomLetter() {
		return randomLetter;
	}






	public void setRandomLetter(char randomLetter) {
		this.randomLetter = randomLetter;
	}






	public String getLevel() {
		return level;
	}






	public void setLevel(String level) {
		this.level = level;
	}






	public long getPlayTime() {
		return playTime;
	}






	public void setPlayTime(long playTime) {
		this.playTime = playTime;
	}






	public double getLongitude() {
		return longitude;
	}






	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}






	public double getLatitude() {
		return latitude;
	}






	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}










	/**
	 * Builds one line listing every field, with collections printed through their own toString;
	 * for example, a letter 'K' shows as randomLetter=K.
	 */
	@Override
	public String toString() {
		return "SinglePlayerEndedGameRequestMessage [langIsoCode=" + langIsoCode + ", categories=" + categories
				+ ", category2words=" + category2words + ", randomLetter=" + randomLetter + ", level=" + level
				+ ", playTime=" + playTime + ", longitude=" + longitude + ", latitude=" + latitude + "]";
	}

	
}
