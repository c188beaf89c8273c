/*
 * Checks the plain domain objects without Android: parsing a Level from its stored value, and the
 * Game lookups of players, word categories and per-player results. The second test builds a game
 * with two players and two categories, adds three scored words to one player's results, and checks
 * the score sum, the count of right words and the nested player, category and words map that Game
 * builds from them.
 */
package ralvirel.nameanimalthing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

import org.junit.Test;

import ralvirel.nameanimalthing.domain.Game;
import ralvirel.nameanimalthing.domain.GameWordCategory;
import ralvirel.nameanimalthing.domain.Level;
import ralvirel.nameanimalthing.domain.Player;
import ralvirel.nameanimalthing.domain.PlayerGameResults;
import ralvirel.nameanimalthing.domain.ScoredWord;

public class DomainTest {

	@Test
	public void levelMatchesIgnoringCaseAndRejectsUnknown() {
		// The argument is all upper case, so it matches only because fromValue ignores case. A
		// value with no matching level throws NoSuchElementException instead of returning null.
		assertEquals(Level.VERY_DIFFICULT, Level.fromValue("LEVEL.VAL.VERY.DIFFICULT"));
		assertThrows(NoSuchElementException.class, () -> Level.fromValue("level.val.hard"));
	}

	@Test
	public void gameFindsPlayersCategoriesAndScores() {
		Player ann = new Player(Player.PLAYER_TYPE_HUMAN, "Ann"), bot = new Player(Player.PLAYER_TYPE_AUTO, "Bot");
		GameWordCategory name = new GameWordCategory("Name"), animal = new GameWordCategory("Animal");
		Game game = new Game("g", true, false, 120L, 'a', List.of(name, animal), List.of(ann, bot), false, "Ann");
		// Both lookups match names and types without regard to case: "bot" finds the player named
		// "Bot". A null name returns null rather than throwing.
		assertSame(ann, game.getPlayerByType("PLAYER.TYPE.HUMAN"));
		assertSame(bot, game.getPlayerByName("bot"));
		assertNull(game.getPlayerByName(null));
		assertSame(animal, game.getSettings().getGameWordCategoryByCategoryName("ANIMAL"));
		assertNull(game.getSettings().getGameWordCategoryByCategoryName("Plant"));

		// A fresh Player that carries only the name "Ann" and a null type still finds the results
		// of ann, the game's own player. So this lookup goes by name, not by instance.
		PlayerGameResults results = game.getPlayerGameResultsByPlayer(new Player(null, "Ann"));
		assertSame(ann, results.getPlayer());
		results.addWord(word(results, name, "Alex", 1.0, true));
		results.addWord(word(results, name, "Anna", 0.5, true));
		results.addWord(word(results, animal, "ape", 0.0, false));
		// The score is the sum of the word scores, 1.0 + 0.5 + 0.0 = 1.5. Words right counts the
		// two words flagged right, whatever their scores.
		assertEquals(1.5, results.getScore(), 0);
		assertEquals(2, results.getWordsRight());
		// Each player's full words are grouped by category name. Bot has no words and maps to an
		// empty map.
		assertEquals(Map.of("Ann", Map.of("Name", Set.of("Alex", "Anna"), "Animal", Set.of("ape")), "Bot", Map.of()),
				game.getPlayerGameResultsAsMap());
	}

	/**
	 * Builds a word with the given score and right flag. The last two constructor arguments are
	 * left null here.
	 */
	private static ScoredWord word(PlayerGameResults results, GameWordCategory category, String text, double score, boolean right) {
		ScoredWord word = new ScoredWord(results, category, text, score, null, null);
		word.setRight(right);
		return word;
	}
}
