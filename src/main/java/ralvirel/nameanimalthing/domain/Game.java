/*
 * Models one round of the game as the root of an object graph stored with ORMLite: its players,
 * one PlayerGameResults per player, the GameSettings and an overall GameResults. The full
 * constructor builds that whole graph in one pass, creating the settings, a results entry per
 * player and each player's back-link to this game, so the children point at the game before any of
 * them is saved. Lookup methods scan the player and result collections one by one, and
 * getPlayerGameResultsAsMap flattens every player's scored answers into nested maps keyed by
 * player name and category name.
 */
package ralvirel.nameanimalthing.domain;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import ralvirel.common.domain.GenericEntity;

@DatabaseTable(tableName = "games")
public class Game extends GenericEntity {
	
	private static final long serialVersionUID = -3166967493948096519L;

	public static final String GAME_RESULTS_ID_FIELD_NAME = "game_results_id";
	public static final String GAME_SETTINGS_ID_FIELD_NAME = "game_settings_id";
	public static final String START_DATE_FIELD_NAME = "start_date";

	/**
	 * The constructor stores the caller's collection itself, not a copy, so later changes to that
	 * collection show here too.
	 */
	@ForeignCollectionField
	private Collection<Player> players = new ArrayList<Player>();

	/**
	 * The constructor adds one entry per player, in the order the players are iterated.
	 */
	@ForeignCollectionField
	private Collection<PlayerGameResults> playerGameResults = new ArrayList<PlayerGameResults>();

	@DatabaseField(columnName = GAME_RESULTS_ID_FIELD_NAME, foreign = true)
	private GameResults gameResults = null;
	@DatabaseField(columnName = GAME_SETTINGS_ID_FIELD_NAME, foreign = true)
	private GameSettings settings = null;

	/**
	 * creator, remoteGameId, hasGameEnded and gameName carry no DatabaseField annotation, so
	 * ORMLite does not store them in the games table.
	 */
	private String creator = null;

	private UUID remoteGameId = null;

	private boolean hasGameEnded = false;

	@DatabaseField(columnName = START_DATE_FIELD_NAME, dataType = DataType.DATE_STRING)
	private Date startDate;

	public Game() {
	}

	public Game(final String gameName, final Boolean categorySingleAnswer,
			final Boolean answerSingleWord, final Long duration,
			final char randomLetter,
			final Collection<GameWordCategory> categories,
			final Collection<Player> players, final Boolean multi, final String creator) {
		this.gameName = gameName;
		this.gameResults = new GameResults();
		this.startDate = new Date();
		this.players = players;
		settings = new GameSettings(categories, categorySingleAnswer,
				answerSingleWord, duration, randomLetter, multi);
		// Replaces the category collection with a HashSet copy, so categories sharing a name
		// (case-sensitive, per GameWordCategory.equals) collapse to one; the back-links set inside
		// the GameSettings constructor stay on the objects that are kept.
		settings.setWordCategories(categories);

		// Each player gets a fresh results entry and a back-link to this game, which fills the
		// player's game_id column.
		for (Player player : players) {
			final PlayerGameResults pgr = new PlayerGameResults(this, player);
			playerGameResults.add(pgr);
			player.setGame(this);
		}
		this.creator = creator;
		this.hasGameEnded = false;
	}

	public String toString() {
		return "Game [\nstartDate=" + startDate + ", playerGameResults="
				+ Arrays.toString(playerGameResults.toArray()) + ", \nplayers="
				+ Arrays.toString(players.toArray()) + ", \nsettings="
				+ settings + "\n]";
	}

	/**
	 * Matches case-insensitively and returns the first player in iteration order, or null; every
	 * player's type must be non-null because it is the receiver of equalsIgnoreCase.
	 */
	public Player getPlayerByType(final String type) {
		Player playerFound = null;
		for (Player player : players) {
			if (player.getType().equalsIgnoreCase(type)) {
				playerFound = player;
				break;
			}
		}
		return playerFound;
	}

	/**
	 * Skips null players and returns null for a null name; the match ignores case, e.g. "ana"
	 * finds a player named "Ana".
	 */
	public Player getPlayerByName(String name) {
		Player playerFound = null;
		for (Player player : players) {
			if (player != null && name != null) {
				if (name.equalsIgnoreCase(player.getName())) {
					playerFound = player;
					break;
				}
			}
		}
		return playerFound;
	}

	/**
	 * Relies on Player.equals, which compares names only, so a different Player object with the
	 * same name finds the same entry; every entry must hold a non-null player.
	 */
	public PlayerGameResults getPlayerGameResultsByPlayer(final Player player) {
		PlayerGameResults pgrFound = null;
		for (PlayerGameResults pgr : playerGameResults) {
			if (pgr.getPlayer().equals(player)) {
				pgrFound = pgr;
				break;
			}
		}
		return pgrFound;
	}

	public Date getStartDate() {
		return startDate;
	}

	public String getGameName() {
		return gameName;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Collection<Player> getPlayers() {
		return players;
	}

	public Collection<PlayerGameResults> getPlayerGameResults() {
		return playerGameResults;
	}

	/**
	 * Builds player name to category name to set of answers. The categories come from the player's
	 * own words, so every word's category key exists before its word is added; a player with no
	 * words maps to an empty map, and two entries with the same player name leave only the later
	 * one.
	 */
	public Map<String, Map<String, Set<String>>> getPlayerGameResultsAsMap() {
		Map<String, Map<String, Set<String>>> results = new HashMap<String, Map<String, Set<String>>>();
		for (PlayerGameResults playerGameResults : getPlayerGameResults()) {

			String playerName = playerGameResults.getPlayer().getName();
			results.put(playerName, new HashMap<String, Set<String>>());

			for (GameWordCategory category : playerGameResults.getCategories()) {

				String categoryName = category.getName();
				results.get(playerName).put(categoryName, new HashSet<String>());

			}

			for (ScoredWord word : playerGameResults.getWords()) {

				String categoryName = word.getCategory().getName();
				String fullWord = word.getFullWord();
				// The inner value is a set, so an answer given twice in one category, e.g. "Cat"
				// and "Cat", appears once.
				results.get(playerName).get(categoryName).add(fullWord);

			}

		}
		return results;
	}

	public void setPlayerGameResults(
			Collection<PlayerGameResults> playerGameResults) {
		this.playerGameResults = playerGameResults;
	}

	public void setPlayers(Collection<Player> players) {
		this.players = players;
	}

	public GameResults getGameResults() {
		return gameResults;
	}

	public void setGameResults(final GameResults gameResults) {
		this.gameResults = gameResults;
	}

	public GameSettings getSettings() {
		return settings;
	}

	public void setSettings(final GameSettings settings) {
		this.settings = settings;
	}

	public String getCreator() {
		return creator;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public UUID getRemoteGameId() {
		return remoteGameId;
	}

	public void setRemoteGameId(UUID remoteGameId) {
		this.remoteGameId = remoteGameId;
	}

	public boolean hasGameEnded() {
		return hasGameEnded;
	}

	public void setHasGameEnded(boolean hasGameEnded) {
		this.hasGameEnded = hasGameEnded;
	}

	private String gameName;

}
