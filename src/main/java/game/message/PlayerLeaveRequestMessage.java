/*
 * Wraps one GetPlayersReplyMessage.PlayerMessage and passes this class's MESSAGE_ID to Message.
 */
package game.message;

import game.message.common.Message;

public class PlayerLeaveRequestMessage extends Message {

	
	
	

	public static final String MESSAGE_ID = "PLAYER_LEAVE_REPLY";
	
	
	/**
	 * Stored by reference with no null check, so a null player is held and returned as is.
	 */
	private GetPlayersReplyMessage.PlayerMessage playerMessage;
	
	
	public PlayerLeaveRequestMessage(GetPlayersReplyMessage.PlayerMessage playerMessage) {
		super(MESSAGE_ID);
		this.playerMessage = playerMessage;
	}



	public GetPlayersReplyMessage.PlayerMessage getPlayerMessage() {
		return playerMessage;
	}



	public void setPlayerMessage(GetPlayersReplyMessage.PlayerMessage playerMessage) {
		this.playerMessage = playerMessage;
	}
	
	
	
}
