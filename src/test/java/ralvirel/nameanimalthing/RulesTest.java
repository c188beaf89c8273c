/*
 * Checks rules kept in shared preferences and helper classes. These are duration fallbacks,
 * per-level result counters, enabled categories, rebuilding a game from a server results reply,
 * string utilities, and when the word database needs an update. Tests that need the word database
 * go through copyDb, which selects the English database and waits for its copy before returning.
 */
package ralvirel.nameanimalthing;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import game.message.ViewGameResultsReplyMessage;
import game.message.ViewGameResultsReplyMessage.PlayerResults;
import game.message.ViewGameResultsReplyMessage.WordsInCategory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import ralvirel.common.util.StringUtil;
import ralvirel.nameanimalthing.common.Messages;
import ralvirel.nameanimalthing.common.PreferenceUtil;
import ralvirel.nameanimalthing.db.DatabaseHelper;
import ralvirel.nameanimalthing.domain.Game;
import ralvirel.nameanimalthing.domain.GameWordCategory;
import ralvirel.nameanimalthing.domain.Level;
import ralvirel.nameanimalthing.domain.Player;
import ralvirel.nameanimalthing.domain.PlayerGameResults;
import ralvirel.nameanimalthing.domain.ScoredWord;
import ralvirel.nameanimalthing.util.GameMultiModelImpl;

public class RulesTest extends AppTest {

	@Test
	public void durationsFallBackOnEmptyOrBadInput() {
		Context ctx = RuntimeEnvironment.getApplication();
		// A blank string and a non-number both count as bad input. For each, both durations fall
		// back to their defaults, 120 for the game and 4 for the pre-game.
		for (String bad : new String[] { " ", "abc" }) {
			PreferenceManager.getDefaultSharedPreferences(ctx).edit().putString(PreferenceUtil.SETTING_GAME_DURATION_KEY, bad)
					.putString(PreferenceUtil.SETTING_PRE_GAME_DURATION_KEY, bad).commit();
			assertEquals(120L, (long) PreferenceUtil.getGameDurationInMSec(ctx));
			assertEquals(4, PreferenceUtil.getPreGameDurationInMSec(ctx));
		}
		// Values written through the setters are read back unchanged, replacing the bad strings.
		PreferenceUtil.setGameDurationInMSec(ctx, 90);
		PreferenceUtil.setPreGameDurationInMSec(ctx, 7);
		assertEquals(90L, (long) PreferenceUtil.getGameDurationInMSec(ctx));
		assertEquals(7, PreferenceUtil.getPreGameDurationInMSec(ctx));
	}

	@Test
	public void gameResultsCountPerLevel() {
		Context ctx = RuntimeEnvironment.getApplication();
		// The three flags select one counter. Two calls with the same flags count it twice.
		PreferenceUtil.increaseGameResults(ctx, Level.EASY, false, true, false);
		PreferenceUtil.increaseGameResults(ctx, Level.EASY, false, true, false);
		PreferenceUtil.increaseGameResults(ctx, Level.EASY, true, false, false);
		assertEquals(1, (int) PreferenceUtil.getGameResults(ctx, Level.EASY, true, false, false));
		assertEquals(2, (int) PreferenceUtil.getGameResults(ctx, Level.EASY, false, true, false));
		assertEquals(0, (int) PreferenceUtil.getGameResults(ctx, Level.EASY, false, false, true));
		// Counters are kept per level, so MEDIUM stays at 0 after the EASY increments.
		assertEquals(0, (int) PreferenceUtil.getGameResults(ctx, Level.MEDIUM, false, true, false));
		// With all three flags false no counter is selected, and that is an IllegalStateException
		// rather than 0.
		assertThrows(IllegalStateException.class, () -> PreferenceUtil.getGameResults(ctx, Level.EASY, false, false, false));
		// The reset clears the counters, so the one that was 2 reads 0.
		PreferenceUtil.resetGameResults(ctx);
		assertEquals(0, (int) PreferenceUtil.getGameResults(ctx, Level.EASY, false, true, false));
	}

	@Test
	public void enabledCategoriesComeFromTheDatabaseUntilChanged() throws Exception {
		Context ctx = copyDb();
		// No category preference is stored yet, so the enabled set is the database's default five.
		// setCategory then adds or removes one name at a time.
		assertEquals(Set.of("Name", "Animal", "Thing", "Country", "City"), PreferenceUtil.getCategoriesEnabled(ctx));
		PreferenceUtil.setCategory(ctx, "Plant", true);
		PreferenceUtil.setCategory(ctx, "Name", false);
		assertEquals(Set.of("Animal", "Thing", "Country", "City", "Plant"), PreferenceUtil.getCategoriesEnabled(ctx));
	}

	@Test
	public void replyRebuildsTheGame() throws Exception {
		Context ctx = copyDb();
		Game game = new Game("g", true, false, 120L, 'a', List.of(new GameWordCategory("Animal")),
				new ArrayList<>(List.of(new Player(Player.PLAYER_TYPE_AUTO, "Bot"))), false, "ann");
		Set<String> winners = Set.of("ann");
		// simulate rebuilds the game's results from the reply's player results and winners.
		new GameMultiModelImpl(ctx, reply("Animal", winners)).simulate(game);

		// The winners set is taken over as the same instance, not a copy.
		assertSame(winners, game.getGameResults().getWinners());
		assertEquals(1, game.getPlayers().size());
		PlayerGameResults results = game.getPlayerGameResultsByPlayer(game.getPlayerByType(Player.PLAYER_TYPE_HUMAN));
		// The score is 1.0 from the right word "Ants" plus 0 from the wrong word "bee", and only
		// the one right word is counted.
		assertEquals(1.0, results.getScore(), 0);
		assertEquals(1, results.getWordsRight());
		// The right word is stored with its stem "[ant]". The map below keeps the full words as
		// they were sent.
		assertEquals("[ant]", results.getWords().stream().filter(ScoredWord::getRight).findFirst().get().getStemmedWord());
		assertEquals(Map.of("ann", Map.of("Animal", Set.of("Ants", "bee"))), game.getPlayerGameResultsAsMap());
		// A category name that is not in the database makes simulate throw a RuntimeException. Its
		// cause's message names the category.
		Throwable unknown = assertThrows(RuntimeException.class, () -> new GameMultiModelImpl(ctx, reply("Planet", winners)).simulate(game));
		assertTrue(unknown.getCause().getMessage().startsWith("Could not get word category for category name Planet"));
	}

	@Test
	public void stringRules() {
		Context ctx = RuntimeEnvironment.getApplication();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
		// With no localized database stored, the random letter is a space.
		assertEquals(' ', StringUtil.generateRandomLetter(ctx));
		prefs.edit().putString(PreferenceUtil.SETTING_LOCALIZED_DB_KEY, Messages.LOCALIZED_DB_VAL_EL).commit();
		// Once a language is stored, the letter is drawn from that language's alphabet.
		assertTrue(StringUtil.ALL_EL_CHARS.indexOf(StringUtil.generateRandomLetter(ctx)) >= 0);
		prefs.edit().putString(PreferenceUtil.SETTING_LOCALIZED_DB_KEY, Messages.LOCALIZED_DB_VAL_EN).commit();
		assertTrue(StringUtil.ALL_EN_CHARS.indexOf(StringUtil.generateRandomLetter(ctx)) >= 0);

		// Splitting drops the trailing empty token, and joining puts the separator only between
		// tokens.
		assertArrayEquals(new String[] { "a", "b" }, StringUtil.splitStringIntoTokensBy("a:b:", ":"));
		assertEquals("a:b", StringUtil.joinTokensIntoStringBy(new String[] { "a", "b" }, ":"));
		// Names are looked up as string resources, with extra arguments formatted into them. An
		// unknown name comes back as itself, which existsStringResourceByName tells apart.
		assertEquals("The player name Bob is not available.",
				StringUtil.getStringResourceByName(ctx, "error.player.name.not.available", "Bob"));
		assertEquals("no.such.key", StringUtil.getStringResourceByName(ctx, "no.such.key"));
		assertTrue(StringUtil.existsStringResourceByName(ctx, "error.player.name.not.available"));
		assertFalse(StringUtil.existsStringResourceByName(ctx, "no.such.key"));
	}

	@Test
	public void theWordDatabaseNeedsAnUpdateUntilItsFileIsThereAndOpened() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		// Creates the databases folder, so the folder exists but the database file does not.
		new File(ctx.getApplicationInfo().dataDir, "databases").mkdirs();
		assertFalse(DatabaseHelper.dbExists(ctx));
		// While the file is missing, an update is needed. After the copy and a first open of the
		// helper, it is not.
		assertTrue(DatabaseHelper.shouldUpdateDB(ctx));
		copyDb();
		DatabaseHelper.getHelper(ctx).getReadableDatabase();
		assertTrue(DatabaseHelper.dbExists(ctx));
		assertFalse(DatabaseHelper.shouldUpdateDB(ctx));
	}

	/**
	 * Builds a reply for player "ann" with one right word and one wrong word in the given category
	 * and a winners score of 1.0. The category name decides whether simulate can map it to the
	 * database.
	 */
	private static ViewGameResultsReplyMessage reply(String category, Set<String> winners) {
		Set<ViewGameResultsReplyMessage.ScoredWord> words = Set.of(new ViewGameResultsReplyMessage.ScoredWord("Ants", true),
				new ViewGameResultsReplyMessage.ScoredWord("bee", false));
		return new ViewGameResultsReplyMessage("en", UUID.randomUUID(),
				List.of(new PlayerResults("ann", Set.of(new WordsInCategory(category, words)))), winners, 1.0);
	}

	/** Chooses the English word database the way the dashboard does and waits for its copy. */
	private static Context copyDb() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		PreferenceUtil.setLocalizedDb(ctx, Messages.LOCALIZED_DB_VAL_EN);
		awaitDatabaseCopy();
		return ctx;
	}
}
