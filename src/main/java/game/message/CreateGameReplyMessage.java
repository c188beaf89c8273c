/*
 * Reply holding one UUID, the external id, under the CREATE_GAME_REPLY id. The value is stored as
 * passed and can be replaced through its setter.
 */
package game.message;

import game.message.common.Message;

import java.util.UUID;

public class CreateGameReplyMessage extends Message {
	
	public static final String MESSAGE_ID = "CREATE_GAME_REPLY"; 
	
	private UUID externalId;
	
	public CreateGameReplyMessage(UUID externalId) {
		super(MESSAGE_ID);
		this.externalId = externalId;
	}

	public UUID getExternalId() {
		return externalId;
	}

	public void setExternalId(UUID externalId) {
		this.externalId = externalId;
	}


}
