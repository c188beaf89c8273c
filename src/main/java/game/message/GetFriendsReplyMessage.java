/*
 * Reply listing players as GetPlayersReplyMessage.PlayerMessage entries under GET_FRIENDS_REPLY.
 */
package game.message;

import game.message.common.Message;

import java.util.List;

public class GetFriendsReplyMessage extends Message {

	
	
	
	public static final String MESSAGE_ID = "GET_FRIENDS_REPLY"; 
	
	
	private List <GetPlayersReplyMessage.PlayerMessage> players;
	
	public GetFriendsReplyMessage(List <GetPlayersReplyMessage.PlayerMessage> players) {
		super(MESSAGE_ID);
		// The list reference is kept as is, so changes a caller makes to it after construction
		// show up in getPlayers.
		this.players = players;
	}

	
	
	public List <GetPlayersReplyMessage.PlayerMessage> getPlayers() {
		return players;
	}

	public void setPlayers(List <GetPlayersReplyMessage.PlayerMessage> players) {
		this.players = players;
	}
	
	
	
}
