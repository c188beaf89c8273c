package game.message.common;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Object containing the details for a game about to be played.
 * 
 *
 */
public class NewGame {
	/**
	 * Game name.
	 */
	private String gameName;
	
	/**
	 * Creator name.
	 */
	private String creatorName;
	
	/**
	 * The random letter picked by the app for the game.
	 */
	private char randomLetter;
	
	/**
	 * Number of players that will play the game;
	 */
	private int numPlayers;
	
	/**
	 * Categories picked for the game.
	 */
	private Set<String> categories;
	
	/**
	 * Game language.
	 */
	private String langIsoCode;
	
	/**
	 * Creator comes before game name and both are Strings, so swapping them at a call site still
	 * compiles.
	 */
	public NewGame(String creatorName, String gameName, char randomLetter, int numPlayers, Set<String> categories, String langIsoCode) {
		super();
		this.categories = new HashSet<String>();
		this.creatorName = creatorName;
		this.gameName = gameName;
		this.randomLetter = randomLetter;
		this.numPlayers = numPlayers;
		// Stores the caller's set itself, so later changes the caller makes to it show up here.
		this.categories = categories;
		this.langIsoCode = langIsoCode;
	}
	
	@Override
	public String toString() {
		// Lists only the player count and categories; categories must be non-null or this throws.
		return "NewGame [numPlayers=" + numPlayers + ", categories="
				+ Arrays.toString(categories.toArray()) +"]";
	}
	
	public String getGameName() {
		return gameName;
	}

	public String getCreatorName() {
		return creatorName;
	}

	public void setCreatorName(String creatorName) {
		this.creatorName = creatorName;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	public char getRandomLetter() {
		return randomLetter;
	}

	public void setRandomLetter(char randomLetter) {
		this.randomLetter = randomLetter;
	}

	public int getNumPlayers() {
		return numPlayers;
	}

	public void setNumPlayers(int numPlayers) {
		this.numPlayers = numPlayers;
	}

	/**
	 * Returns the held set, not a copy.
	 */
	public Set<String> getCategories() {
		return categories;
	}

	public void setCategories(Set<String> categories) {
		this.categories = categories;
	}

	public String getLangIsoCode() {
		return langIsoCode;
	}

	public void setLangIsoCode(String langIsoCode) {
		this.langIsoCode = langIsoCode;
	}
}
