/*
 * One answer given by a player in one category, stored in scored_words with its full text, two
 * stemmed forms and a score, and linked to its PlayerGameResults and GameWordCategory.
 * PlayerGameResults sums these scores and counts their right flags, and toWord turns the answer
 * into the reference Word type.
 */
package ralvirel.nameanimalthing.domain;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import ralvirel.common.domain.GenericEntity;
import ralvirel.nameanimalthing.domain.reference.Word;

@DatabaseTable(tableName = "scored_words")
public class ScoredWord extends GenericEntity {

	private static final long serialVersionUID = -6462600300233721816L;
	public static final String PLAYER_GAME_RESULTS_ID_FIELD_NAME = "player_game_results_id";
	public static final String GAME_WORD_CATEGORY_ID_FIELD_NAME = "game_word_categories_id";
	public static final String FULL_WORD_FIELD_NAME = "full_word";
	public static final String REF_FULL_WORD_FIELD_NAME = "ref_full_word";
	public static final String STEMMED_WORD_FIELD_NAME = "stemmed_word";
	public static final String BADSPELL_STEMMED_WORD_FIELD_NAME = "badspell_stemmed_word";
	public static final String SCORE_FIELD_NAME = "score";

	/**
	 * Filled only through its setter; neither constructor sets it.
	 */
	@DatabaseField(columnName = REF_FULL_WORD_FIELD_NAME)
	private String refFullWord;

	/**
	 * Starts at 0 so a word that has not been scored still adds cleanly to the player's total.
	 */
	@DatabaseField(columnName = SCORE_FIELD_NAME)
	private Double score = Double.valueOf(0);

	/**
	 * Not mapped to a column, and stays null until setRight is called.
	 */
	private Boolean right = null;

	@DatabaseField(columnName = PLAYER_GAME_RESULTS_ID_FIELD_NAME, foreign = true)
	private PlayerGameResults playerGameResults;

	@DatabaseField(columnName = GAME_WORD_CATEGORY_ID_FIELD_NAME, foreign = true)
	private GameWordCategory category;

	@DatabaseField(columnName = FULL_WORD_FIELD_NAME)
	private String fullWord;

	@DatabaseField(columnName = STEMMED_WORD_FIELD_NAME)
	private String stemmedWord;

	@DatabaseField(columnName = BADSPELL_STEMMED_WORD_FIELD_NAME)
	private String badSpelledStemmedWord;

	public ScoredWord() {

	}

	/**
	 * Trims the full answer, so it must be non-null, e.g. " Cat " is stored as "Cat"; the stemmed
	 * forms are stored as given, and setFullWord does not trim.
	 */
	public ScoredWord(PlayerGameResults playerGameResults,
			GameWordCategory category, String fullWord, String stemmedWord,
			String badSpelledStemmedWord) {
		this.playerGameResults = playerGameResults;
		this.category = category;
		this.fullWord = fullWord.trim();
		this.stemmedWord = stemmedWord;
		this.badSpelledStemmedWord = badSpelledStemmedWord;
	}

	/**
	 * Delegates to the five-argument constructor, then replaces the default score with the given
	 * one.
	 */
	public ScoredWord(PlayerGameResults playerGameResults,
			GameWordCategory category, String fullWord, Double score,
			String stemmedWord, String stemmedBadSpelledWord) {
		this(playerGameResults, category, fullWord, stemmedWord,
				stemmedBadSpelledWord);
		this.score = score;
	}

	public GameWordCategory getCategory() {
		return category;
	}

	public void setCategory(GameWordCategory category) {
		this.category = category;
	}

	public String getFullWord() {
		return fullWord;
	}

	public void setFullWord(String fullWord) {
		this.fullWord = fullWord;
	}

	public String getRefFullWord() {
		return refFullWord;
	}

	public void setRefFullWord(String refFullWord) {
		this.refFullWord = refFullWord;
	}

	public String getStemmedWord() {
		return stemmedWord;
	}

	public void setStemmedWord(String stemmedWord) {
		this.stemmedWord = stemmedWord;
	}

	public String getBadSpelledStemmedWord() {
		return badSpelledStemmedWord;
	}

	public void setBadSpelledStemmedWord(String badSpelledStemmedWord) {
		this.badSpelledStemmedWord = badSpelledStemmedWord;
	}

	public Double getScore() {
		return score;
	}

	public void setScore(Double score) {
		this.score = score;
	}

	public PlayerGameResults getPlayerGameResults() {
		return playerGameResults;
	}

	public void setPlayerGameResults(PlayerGameResults playerGameResults) {
		this.playerGameResults = playerGameResults;
	}

	@Override
	public String toString() {
		// Combines GenericEntity's text with the score; the answer text and category are not
		// printed here.
		return "ScoredWord [" + super.toString() + ", score=" + score + "]";
	}

	/**
	 * Builds the reference Word from the category name and the three word forms, leaving score and
	 * right out; the category must be set.
	 */
	public Word toWord() {
		return new Word(category.toWordCategory(), fullWord, stemmedWord,
				badSpelledStemmedWord);
	}

	public Boolean getRight() {
		return right;
	}

	public void setRight(Boolean right) {
		this.right = right;
	}

}
