package game.message;

public class GetGamesReplyMessage {

	/**
	 * A game as listed to players.
	 */
	public static class GameMessage {
	}
}
