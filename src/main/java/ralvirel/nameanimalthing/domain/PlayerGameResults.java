/*
 * Collects one player's scored answers for one game, stored in player_game_results with links to
 * both. Game creates one per player, and ScoredWord rows point back through
 * player_game_results_id. The score, the count of right answers and the category list are all
 * derived from the words on each call.
 */
package ralvirel.nameanimalthing.domain;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;

import ralvirel.common.domain.GenericEntity;

@DatabaseTable(tableName = "player_game_results")
public class PlayerGameResults extends GenericEntity {

	private static final long serialVersionUID = -3826990213149240923L;

	public static final String GAME_ID_FIELD_NAME = "game_id";
	public static final String PLAYER_ID_FIELD_NAME = "player_id";

	@ForeignCollectionField
	private Collection<ScoredWord> words = new ArrayList<ScoredWord>();

	@DatabaseField(columnName = GAME_ID_FIELD_NAME, foreign = true)
	private Game game;

	@DatabaseField(columnName = PLAYER_ID_FIELD_NAME, foreign = true)
	private Player player;

	private Double score;

	public PlayerGameResults() {

	}

	public PlayerGameResults(Game game, Player player) {
		this.game = game;
		this.player = player;
	}

	public Player getPlayer() {
		return player;
	}

	public void setPlayer(Player player) {
		this.player = player;
	}

	public Collection<ScoredWord> getWords() {
		return words;
	}

	public void setWords(Collection<ScoredWord> words) {
		this.words = words;
	}

	public Game getGame() {
		return game;
	}

	public void setGame(Game game) {
		this.game = game;
	}

	public void setScore(Double score) {
		this.score = score;
	}

	@Override
	public String toString() {
		return "PlayerGameResults [words=" + Arrays.toString(words.toArray())
				+ "]";
	}

	/**
	 * Combines the two link hashes as 31 * (31 + game) + player, with 0 for a null side, matching
	 * the fields equals compares.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((game == null) ? 0 : game.hashCode());
		result = prime * result + ((player != null) ? player.hashCode() : 0);
		return result;
	}

	/**
	 * Equal when both the game and the player are equal; since Player compares by name, the game
	 * check is what separates the same player name in different games.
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
			PlayerGameResults other = (PlayerGameResults) obj;
			if (game == null) {
				if (other.game != null)
					return false;
			} else if (!game.equals(other.game))
				return false;
			if (player == null) {
				if (other.player != null)
					equal = false;
			} else if (!player.equals(other.player))
				equal = false;
		}
		return equal;
	}

	public void addWord(final ScoredWord word) {
		this.words.add(word);
	}

	/**
	 * Matches through GameWordCategory.equals, that is by name, so the given category need not be
	 * the same object as the word's.
	 */
	public Collection<ScoredWord> getScoredWordsCategory(
			GameWordCategory category) {
		Collection<ScoredWord> wordsFound = new ArrayList<ScoredWord>();
		for (ScoredWord word : words) {
			if (word.getCategory().equals(category)) {
				wordsFound.add(word);
			}
		}
		return wordsFound;
	}

	/**
	 * Distinct categories, by name, among the answered words; a category with no answer does not
	 * appear.
	 */
	public Collection<GameWordCategory> getCategories() {
		Collection<GameWordCategory> categories = new HashSet<GameWordCategory>();
		for (ScoredWord word : words) {
			categories.add(word.getCategory());
		}
		return categories;
	}

	/**
	 * Recomputed on every call as the sum of the word scores, 0.0 when there are no words; each
	 * word's score must be non-null for the unboxing.
	 */
	public Double getScore() {
		Double score = 0.0;
		for (ScoredWord word : words) {
			score += word.getScore();
		}
		return score;
	}

	/**
	 * Counts the words whose right flag is true; every word needs the flag set, because a null
	 * Boolean cannot be unboxed.
	 */
	public int getWordsRight() {
		int num = 0;
		for (ScoredWord word : words) {
			num += word.getRight() ? 1 : 0;
		}
		return num;
	}

}
