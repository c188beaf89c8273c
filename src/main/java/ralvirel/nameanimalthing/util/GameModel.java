package ralvirel.nameanimalthing.util;

import ralvirel.nameanimalthing.domain.Game;

/**
 * Fills in the given game's results in place; the implementation decides where they come from.
 */
public interface GameModel {

	/** Simulate a game response for the game passed in
	 * 
	 * @param game
	 */
	public void simulate(Game game);
}
