package ralvirel.nameanimalthing.net.exception;

/**
 * Indicates that the server is not running; text is a string resource key
 * 
 */
public class ServerNotRunningException extends Exception {

	private static final long serialVersionUID = 1L;

	private final String text;

	public ServerNotRunningException(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}
}
