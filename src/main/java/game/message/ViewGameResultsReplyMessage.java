/*
 * Reports a finished game's results: per-player results, winner names, the winners' score, the
 * language and the game id. The results nest three levels: PlayerResults holds a set of
 * WordsInCategory, and each of those holds a set of ScoredWord. Each ScoredWord fixes its score at
 * construction from its right flag, and each PlayerResults totals its score at construction by
 * counting right words across all its categories. Scores are therefore computed once, and later
 * setter calls change words or flags without updating any score.
 */
package game.message;

import game.message.common.Message;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class ViewGameResultsReplyMessage extends Message {

	
	
	public static final String MESSAGE_ID = "VIEW_GAME_RESULTS_REPLY";
	
		
	/**
	 * The constructor overwrites these empty defaults, so after construction both fields hold the
	 * caller's collections, or null if null was passed.
	 */
	private List<PlayerResults> playersResults = new ArrayList<PlayerResults>();
	
	private Set<String> winners = new HashSet<String>();
	
	private String langIsoCode;
	
	private UUID gameId;
	
	/**
	 * Boxed Double passed in rather than derived from playersResults, so it can be null or differ
	 * from every PlayerResults score.
	 */
	private Double winnersScore;

	public ViewGameResultsReplyMessage(String langIsoCode, UUID gameId, List<PlayerResults> playersResults, Set<String> winners, Double winnersScore) {
		super(MESSAGE_ID);
		this.langIsoCode = langIsoCode;
		this.gameId = gameId;
		this.playersResults = playersResults;
		this.winners = winners;
		this.winnersScore = winnersScore;
	}

	public String getLangIsoCode() {
		return langIsoCode;
	}

	public void setLangIsoCode(String langIsoCode) {
		this.langIsoCode = langIsoCode;
	}

	public UUID getGameId() {
		return gameId;
	}

	public void setGameId(UUID gameId) {
		this.gameId = gameId;
	}

	public List<PlayerResults> getPlayersResults() {
		return playersResults;
	}

	public void setPlayersResults(List<PlayerResults> playersResults) {
		this.playersResults = playersResults;
	}

	public Set<String> getWinners() {
		return winners;
	}

	public void setWinners(Set<String> winners) {
		this.winners = winners;
	}
	
	

	public Double getWinnersScore() {
		return winnersScore;
	}

	public void setWinnersScore(Double winnersScore) {
		this.winnersScore = winnersScore;
	}

	
	
	
	/**
	 * Nested objects print through their own toString, so the output expands down to each
	 * ScoredWord.
	 */
	@Override
	public String toString() {
		return "ViewGameResultsReplyMessage [langIsoCode=" + langIsoCode + ", gameId=" + gameId + ", playersResults="
				+ playersResults + ", winners=" + winners + ", winnersScore=" + winnersScore + "]";
	}

	/**
	 * A word with a right flag and a score. The score starts at 0 and the constructor raises it to
	 * SCORE_IF_RIGHT only when right is true.
	 */
	public static class ScoredWord {
		
		private Double score = 0D;
		/**
		 * This value is copied into score for a right word. PlayerResults does not read it and
		 * adds 1 per right word on its own.
		 */
		public final Double SCORE_IF_RIGHT = 1D;
		private String word;
		private boolean right;
		
		
		public ScoredWord(String word, boolean right) {
			super();
			this.word = word;
			this.right = right;
			// Example: new ScoredWord(w, true) gives score 1.0, while with false the score stays
			// 0.0. A later setRight does not change score.
			if(right) {
				this.score = SCORE_IF_RIGHT;
			}
		}
		public String getWord() {
			return word;
		}
		public void setWord(String word) {
			this.word = word;
		}
		public Double getScore() {
			return score;
		}
		public void setScore(Double score) {
			this.score = score;
		}
		
		
		
		public boolean isRight() {
			return right;
		}
		public void setRight(boolean right) {
			this.right = right;
		}
		@Override
		public String toString() {
			return "ScoredWord [word=" + word + ", score=" + score + ", right=" + right + ", SCORE_IF_RIGHT="
					+ SCORE_IF_RIGHT + "]";
		}
		
		
		
		
	}
	
	
	
	
	/**
	 * Groups scored words under one category string; the fields have package access, so other
	 * classes in game.message can read them without the getters.
	 */
	public static class WordsInCategory {
		String category;
		/**
		 * ScoredWord does not override equals or hashCode, so a hash-based set keeps two entries
		 * with the same word and flag.
		 */
		Set<ScoredWord> words;
		
		
		public WordsInCategory(String category, Set<ScoredWord> words) {
			super();
			this.category = category;
			this.words = words;
		}

		public String getCategory() {
			return category;
		}

		public void setCategory(String category) {
			this.category = category;
		}

		public Set<ScoredWord> getWords() {
			return words;
		}

		public void setWords(Set<ScoredWord> words) {
			this.words = words;
		}

		
		
		@Override
		public String toString() {
			return "WordsInCategory [category=" + category + ", words=" + words + "]";
		}
		
		
		
	}
	
	
	/**
	 * One player's name and categorized words, plus a score the constructor derives from them.
	 */
	public static class PlayerResults {
		private Double score = 0D;
		private String playerName;
		private Set<WordsInCategory> wordsInCategory;
		
		
		public PlayerResults(String playerName, Set<WordsInCategory> wordsInCategory) {
			super();
			this.playerName = playerName;
			this.wordsInCategory = wordsInCategory;
			
			
			// Adds 1 for each ScoredWord whose right flag is set, across every category, and
			// ignores each word's own score field. Example: one category with 2 right words and 1
			// wrong, plus another with 1 right word, gives score 3.0. A null wordsInCategory, or a
			// category whose words set is null, throws NullPointerException here.
			for(WordsInCategory wordsInCategoryI : wordsInCategory) {
				for(ScoredWord scoredWord : wordsInCategoryI.getWords()) {
					if(scoredWord.isRight()) {
						score = score + 1;
					}
					
				}
				
			}
		}

		public String getPlayerName() {
			return playerName;
		}

		public void setPlayerName(String playerName) {
			this.playerName = playerName;
		}

		public Set<WordsInCategory> getWordsInCategory() {
			return wordsInCategory;
		}

		/**
		 * Does not recount score, so the stored score still reflects the set given to the
		 * constructor.
		 */
		public void setWordsInCategory(Set<WordsInCategory> wordsInCategory) {
			this.wordsInCategory = wordsInCategory;
		}
		
		

		public Double getScore() {
			return score;
		}

		/**
		 * Replaces the counted total outright; nothing ties it back to wordsInCategory afterwards.
		 */
		public void setScore(Double score) {
			this.score = score;
		}

		@Override
		public String toString() {
			return "PlayerResults [playerName=" + playerName + ", wordsInCategory=" + wordsInCategory + ", score="
					+ score + "]";
		}
		
	}
	
}
