/*
 * Carries a single GetGamesReplyMessage.GameMessage under the GAME_CREATED_REQUEST id, reusing
 * that nested type instead of fields of its own. The reference is stored and returned without
 * copying.
 */
package game.message;

import game.message.common.Message;

public class GameCreatedRequestMessage extends Message {

	
	
	public static final String MESSAGE_ID = "GAME_CREATED_REQUEST"; 
	
	
	private GetGamesReplyMessage.GameMessage gameMessage;
	
	
	
	public GameCreatedRequestMessage(GetGamesReplyMessage.GameMessage gameMessage) {
		super(MESSAGE_ID);
		this.gameMessage = gameMessage;
	}



	public GetGamesReplyMessage.GameMessage getGameMessage() {
		return gameMessage;
	}



	public void setGameMessage(GetGamesReplyMessage.GameMessage gameMessage) {
		this.gameMessage = gameMessage;
	}
	
	
	
}
