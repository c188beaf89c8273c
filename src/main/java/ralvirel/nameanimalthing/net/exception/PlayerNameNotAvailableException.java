package ralvirel.nameanimalthing.net.exception;

/**
 * Indicates that the player name is already taken
 * 
 */
public class PlayerNameNotAvailableException extends Exception {

	private static final long serialVersionUID = 1L;

	private final String playerName;

	public PlayerNameNotAvailableException(String playerName) {
		this.playerName = playerName;
	}

	public String getPlayerName() {
		return playerName;
	}
}
