package ralvirel.nameanimalthing.net.util;

/**
 * Interface for the message receiving mechanism. The implementing class will receive messages from
 * the NetClient.
 */
public interface OnMessageReceived {

	/**
	 * Passed to onMessageSent to say which outgoing request has finished. NetClient's HTTP calls
	 * report only through onMessageReceived.
	 */
	public static enum MESSAGE_SENT {
		CONNECT_DONE, DISCONNECT_DONE, GET_AVAILABLE_GAMES_DONE, 
        CREATE_GAME_DONE, DELETE_GAME_DONE, JOIN_GAME_DONE, UNJOIN_GAME_DONE, START_GAME_DONE, VIEW_GAME_DONE, 
        END_GAME_DONE, RESTART_GAME_DONE, REPORT_WORD,
		GET_FRIEND_NOT_PLAYING_DONE, INVITE_FRIEND_DONE, INVITE_JOIN_GAME_ANSWER_YES_DONE, INVITE_JOIN_GAME_ANSWER_NO_DONE, CANCEL_INVITE_FRIEND_DONE;
	}
	/**
	 * Method called each time a message (or an error) is received from the server.
	 * 
	 * @param message The message received, or an error message.
	 * @param exception exception if any, else null
	 */
	boolean onMessageReceived(String message, Throwable exception);

	/**
	 * Method called at the end of each message sending.
	 * 
	 * @param msgSent
	 * @param exception
	 */
	void onMessageSent(MESSAGE_SENT msgSent, Throwable exception);
}
