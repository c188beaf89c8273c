/*
 * Request under JOIN_GAME_REQUEST naming the game to join by UUID and the joining player as a
 * GetPlayersReplyMessage.PlayerMessage.
 */
package game.message;

import game.message.common.Message;

import java.util.UUID;

public class JoinGameRequestMessage extends Message {

	
	
	public static final String MESSAGE_ID = "JOIN_GAME_REQUEST"; 
	
	
	private UUID gameId;
	
	/**
	 * The constructor always assigns the passed player and overwrites this null initializer, so
	 * the field is null afterwards only if null was passed.
	 */
	private GetPlayersReplyMessage.PlayerMessage playerMessage = null;
	
	

	public JoinGameRequestMessage(UUID gameId, GetPlayersReplyMessage.PlayerMessage playerMessage) {
		super(MESSAGE_ID);
		this.gameId = gameId;
		this.playerMessage = playerMessage;

	}



	public UUID getGameId() {
		return gameId;
	}



	public void setGameId(UUID gameId) {
		this.gameId = gameId;
	}



	public GetPlayersReplyMessage.PlayerMessage getPlayerMessage() {
		return playerMessage;
	}



	public void setPlayerMessage(GetPlayersReplyMessage.PlayerMessage playerMessage) {
		this.playerMessage = playerMessage;
	}



	
	
	
}
