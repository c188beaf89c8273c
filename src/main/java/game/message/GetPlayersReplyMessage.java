package game.message;

public class GetPlayersReplyMessage {

	/**
	 * A player as listed to other players.
	 */
	public static class PlayerMessage {
	}
}
