/*
 * Carries a game id and a friend name under the CANCEL_INVITE_FRIEND_REQUEST id. The constructor
 * sets both, and the setters can replace either one later.
 */
package game.message;

import game.message.common.Message;

import java.util.UUID;

public class CancelInviteFriendRequestMessage  extends Message{

	
		
	public static final String MESSAGE_ID = "CANCEL_INVITE_FRIEND_REQUEST"; 
	
	
	
	private UUID gameId;
	private String friendName;
	
	
	/**
	 * Neither argument is checked, so a null game id or name is stored as given.
	 */
	public CancelInviteFriendRequestMessage( UUID gameId, String friendName) {
		super(MESSAGE_ID);
		this.gameId = gameId;
		this.friendName = friendName;
	}


	public UUID getGameId() {
		return gameId;
	}


	public void setGameId(UUID gameId) {
		this.gameId = gameId;
	}


	public String getFriendName() {
		return friendName;
	}


	public void setFriendName(String friendName) {
		this.friendName = friendName;
	}
	

	
	
}
