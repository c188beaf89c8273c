/*
 * Payload-free message whose constructor only hands DISCONNECT_REQUEST to Message.
 */
package game.message;

import game.message.common.Message;

public class DisconnectRequestMessage extends Message {

	
	public static final String MESSAGE_ID = "DISCONNECT_REQUEST"; 

	public DisconnectRequestMessage() {
		super(MESSAGE_ID);		
	}

}
