/*
 * Request under VIEW_GAME_REQUEST identifying one game by its external UUID, stored as passed and
 * replaceable by its setter.
 */
package game.message;

import game.message.common.Message;

import java.util.UUID;

public class ViewGameRequestMessage extends Message {
	
	public static final String MESSAGE_ID = "VIEW_GAME_REQUEST"; 
	
	
	private UUID gameExternalId;
	
	
	public ViewGameRequestMessage(UUID gameExternalId) {
		super(MESSAGE_ID);
		this.gameExternalId = gameExternalId;
	}

	public UUID getGameExternalId() {
		return gameExternalId;
	}

	public void setGameExternalId(UUID gameExternalId) {
		this.gameExternalId = gameExternalId;
	}

	
	
}
