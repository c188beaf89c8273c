package ralvirel.nameanimalthing.net.exception;

/**
 * Indicates that the player has disconnected
 * 
 */
public class PlayerDisconnectException extends Exception {
	/**
	 * Kept fixed so serialized instances stay compatible between builds.
	 */
	private static final long serialVersionUID = 6762708793550076764L;
}
