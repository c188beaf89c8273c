/*
 * Rebuilds a game's players and per-player results from a server results reply, so the local Game
 * mirrors a multi-player outcome. The constructor keeps the context and the reply and builds a
 * reference service. simulate copies the winners and winning score, clears the game's player and
 * result lists, and then, for each player in the reply, creates a human player, a results record
 * and one scored word per reply word. Each word is stemmed and filtered with the stored context.
 * Any failure while rebuilding is rethrown unchecked.
 */
package ralvirel.nameanimalthing.util;

import android.content.Context;
import android.content.pm.PackageManager;

import game.message.ViewGameResultsReplyMessage;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Set;

import ralvirel.common.util.BadSpellFilter;
import ralvirel.common.util.Stemmer;
import ralvirel.nameanimalthing.domain.Game;
import ralvirel.nameanimalthing.domain.GameResults;
import ralvirel.nameanimalthing.domain.GameWordCategory;
import ralvirel.nameanimalthing.domain.Player;
import ralvirel.nameanimalthing.domain.PlayerGameResults;
import ralvirel.nameanimalthing.domain.ScoredWord;
import ralvirel.nameanimalthing.service.ReferenceService;

public class GameMultiModelImpl implements GameModel {

	private Context ctx;
	private ViewGameResultsReplyMessage viewGameResultsReplyMessage;
	private ReferenceService referenceService;

	public GameMultiModelImpl(Context ctx, ViewGameResultsReplyMessage viewGameResultsReplyMessage) throws PackageManager.NameNotFoundException {
		this.ctx = ctx;
		this.viewGameResultsReplyMessage = viewGameResultsReplyMessage;
		
		referenceService = new ReferenceService(ctx);
	}

	@Override
	public void simulate(Game game) {
		GameResults gameResults = game.getGameResults();
		
		// Winners and winning score are written before the try block, so they stay updated even if
		// rebuilding the players fails later.
		gameResults.setWinners(viewGameResultsReplyMessage.getWinners());
		gameResults.setWinnersScore(viewGameResultsReplyMessage.getWinnersScore());
		
		try {
			// Both lists are cleared first, so the players and results in the reply replace
			// whatever the game held instead of being merged with it.
			game.getPlayers().clear();
			game.getPlayerGameResults().clear();
			
			//loop on all players scores
			for(ViewGameResultsReplyMessage.PlayerResults playerResults : viewGameResultsReplyMessage.getPlayersResults()){
				String playerName = playerResults.getPlayerName();
				Player player = new Player(Player.PLAYER_TYPE_HUMAN, playerName);
				game.getPlayers().add(player);
				
				PlayerGameResults playerGameResults = new PlayerGameResults(game, player);
				game.getPlayerGameResults().add(playerGameResults);
				
				Collection<ScoredWord> scoredWords = new ArrayList<ScoredWord>();
				//loop on all words of each player
				for(ViewGameResultsReplyMessage.WordsInCategory wordsInCategory : playerResults.getWordsInCategory()){
					String categoryName = wordsInCategory.getCategory();
					// One category object is built per category entry in the reply and shared by
					// all of that entry's words; the lookup goes by the reply's category name.
					GameWordCategory category = new GameWordCategory(referenceService.getWordCategoryByName(categoryName));
					
					Set<ViewGameResultsReplyMessage.ScoredWord> words = wordsInCategory.getWords();
					for(ViewGameResultsReplyMessage.ScoredWord word : words){
						String stemmedWord = Stemmer.stem(ctx, word.getWord());
						String stemmedBadSpelledWord = BadSpellFilter.filter(ctx, stemmedWord);
						// Each word keeps its raw text, its reply score as a Double, its stem and
						// the filtered stem, the same three forms the local input form produces.
						ScoredWord scoredWord = new ScoredWord(playerGameResults, category, word.getWord(), Double.valueOf(word.getScore().doubleValue()), stemmedWord, stemmedBadSpelledWord);
						scoredWord.setRight(word.isRight());
						scoredWord.setCategory(category);
						scoredWords.add(scoredWord);
					}
				}
				playerGameResults.setWords(scoredWords);
				// The player's total comes straight from the reply, not from a sum of the word
				// scores.
				playerGameResults.setScore(playerResults.getScore());
			}
		}
		catch(Exception e){
			throw new RuntimeException("Could not simulate multi-game", e);
		}
	}
}
