/*
 * Holds the rules for one round: its word categories, the single-answer and single-word flags, the
 * duration, the chosen letter and the multi flag. The constructor links each category back to this
 * settings object, which GameWordCategory stores as its game_settings_id column. The name-based
 * equality of GameWordCategory governs both the HashSet copy made by setWordCategories and the
 * distinct names returned by getWordCategoryNames.
 */
package ralvirel.nameanimalthing.domain;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;

import ralvirel.common.domain.GenericEntity;

@DatabaseTable(tableName = "game_settings")
public class GameSettings extends GenericEntity {

	private static final long serialVersionUID = -3167353866354293923L;
	public static final String CATEGORY_SINGLE_ANSWER_FIELD_NAME = "category_single_answer";
	public static final String ANSWER_SINGLE_WORD_FIELD_NAME = "answer_single_word";
	public static final String DURATION_FIELD_NAME = "duration";
	public static final String RANDOM_LETTER_FIELD_NAME = "random_letter";

	@ForeignCollectionField
	private Collection<GameWordCategory> wordCategories = new ArrayList<GameWordCategory>();

	@DatabaseField(columnName = CATEGORY_SINGLE_ANSWER_FIELD_NAME)
	private Boolean categorySingleAnswer;
	@DatabaseField(columnName = ANSWER_SINGLE_WORD_FIELD_NAME)
	private Boolean answerSingleWord;
	@DatabaseField(columnName = DURATION_FIELD_NAME)
	private Long duration;
	@DatabaseField(columnName = RANDOM_LETTER_FIELD_NAME)
	private char randomLetter;
	
	/**
	 * Has no DatabaseField annotation, so it is not stored in game_settings.
	 */
	private Boolean multi;

	public GameSettings() {
	}

	/**
	 * Gives every category a back-link to this settings object, then keeps the collection as
	 * passed, without copying it.
	 */
	public GameSettings(Collection<GameWordCategory> wordCategories,
			final Boolean categorySingleAnswer, final Boolean answerSingleWord,
			final Long duration, final char randomLetter, Boolean multi) {
		super();
		this.wordCategories = wordCategories;
		for (GameWordCategory gwc : wordCategories) {
			gwc.setGameSettings(this);
		}
		this.categorySingleAnswer = categorySingleAnswer;
		this.answerSingleWord = answerSingleWord;
		this.duration = duration;
		this.randomLetter = randomLetter;
		this.multi = multi;
	}

	/**
	 * Prints only the two answer rules and the duration; categories, letter and multi are left
	 * out.
	 */
	public String toString() {
		return "GameSettings [" + ", categorySingleAnswer="
				+ categorySingleAnswer + ", danswerSingleWord="
				+ answerSingleWord + ", duration=" + duration + "]";
	}

	/**
	 * Matches case-insensitively and returns the first match or null; when the categories sit in a
	 * HashSet, which of two names differing only in case comes first is not fixed. Every category
	 * needs a non-null name.
	 */
	public GameWordCategory getGameWordCategoryByCategoryName(
			final String categoryName) {
		GameWordCategory categoryFound = null;
		for (GameWordCategory category : wordCategories) {
			if (category.getName().equalsIgnoreCase(categoryName)) {
				categoryFound = category;
				break;
			}
		}
		return categoryFound;
	}

	public char getRandomLetter() {
		return randomLetter;
	}

	public void setRandomLetter(char randomLetter) {
		this.randomLetter = randomLetter;
	}

	public Boolean getCategorySingleAnswer() {
		return categorySingleAnswer;
	}

	public void setCategorySingleAnswer(Boolean categorySingleAnswer) {
		this.categorySingleAnswer = categorySingleAnswer;
	}

	public Boolean getAnswerSingleWord() {
		return answerSingleWord;
	}

	public void setAnswerSingleWord(Boolean answerSingleWord) {
		this.answerSingleWord = answerSingleWord;
	}

	public Long getDuration() {
		return duration;
	}

	public void setDuration(Long duration) {
		this.duration = duration;
	}

	public Collection<GameWordCategory> getWordCategories() {
		return wordCategories;
	}

	/**
	 * Distinct names in no fixed order, e.g. categories Animal, City, Animal give Animal and City.
	 */
	public Collection<String> getWordCategoryNames() {
		final Collection<String> names = new HashSet<String>();
		for (GameWordCategory category : wordCategories) {
			names.add(category.getName());
		}
		return names;
	}

	/**
	 * Copies into a new HashSet, detaching it from the argument and dropping categories with equal
	 * names; unlike the constructor, it sets no back-links.
	 */
	public void setWordCategories(Collection<GameWordCategory> wordCategories) {
		this.wordCategories = new HashSet<GameWordCategory>(wordCategories);
	}

	public Boolean getMulti() {
		return multi;
	}

	public void setMulti(Boolean multi) {
		this.multi = multi;
	}

}
