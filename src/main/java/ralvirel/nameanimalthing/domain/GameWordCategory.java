/*
 * One category chosen for a round, stored in game_word_categories with its name and a link to its
 * GameSettings, and convertible to and from the reference WordCategory by name. Identity for
 * equals and hashCode is the name alone, which the HashSet-based category collections in the other
 * domain classes depend on.
 */
package ralvirel.nameanimalthing.domain;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import ralvirel.common.domain.GenericEntity;
import ralvirel.nameanimalthing.domain.reference.WordCategory;

@DatabaseTable(tableName = "game_word_categories")
public class GameWordCategory extends GenericEntity {

	private static final long serialVersionUID = -4746475938190073195L;

	public static final String CATEGORY_FIELD_NAME = "name";
	public static final String GAME_SETTINGS_ID_FIELD_NAME = "game_settings_id";

	@DatabaseField(columnName = GAME_SETTINGS_ID_FIELD_NAME, foreign = true)
	private GameSettings gameSettings;

	@DatabaseField(columnName = CATEGORY_FIELD_NAME)
	private String name;

	public GameWordCategory() {
		
	}
	
	public GameWordCategory(String name) {
		super();
		this.name = name;
	}

	/**
	 * Copies only the name from the reference category; the settings link stays null until
	 * setGameSettings runs.
	 */
	public GameWordCategory(final WordCategory wordCategory) {
		super();
		this.name = wordCategory.getName();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public GameSettings getGameSettings() {
		return gameSettings;
	}

	public void setGameSettings(GameSettings gameSettings) {
		this.gameSettings = gameSettings;
	}

	/**
	 * Depends only on the name, matching equals; a null name hashes to 31.
	 */
	@Override
	public int hashCode() {
		return (name == null ? 0 : name.hashCode()) + 31;
	}

	/**
	 * Equal when both are this class and their names match case-sensitively; the settings link is
	 * ignored, so two Animal categories from different rounds are equal.
	 */
	@Override
	public boolean equals(Object obj) {
		boolean equal = true;
		if (this == obj)
			equal = true; // should always return true
		else if (obj == null)
			equal = false;
		else if (getClass() != obj.getClass())
			equal = false;
		else {
			GameWordCategory other = (GameWordCategory) obj;
			if (name == null) {
				if (other.name != null)
					equal = false;
			} else if (!name.equals(other.name))
				equal = false;
		}
		return equal;
	}

	@Override
	public String toString() {
		return "GameWordCategory [name=" + name + "]";
	}

	/**
	 * Carries over only the name; the settings link has no counterpart in WordCategory.
	 */
	public WordCategory toWordCategory() {
		return new WordCategory(this.name);
	}

}
