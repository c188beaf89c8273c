/*
 * Message with no payload; its constructor passes only the fixed MESSAGE_ID to Message.
 */
package game.message;

import game.message.common.Message;

public class AliveResponseMessage extends Message {

	
	public static final String MESSAGE_ID = "IS_ALIVE_REQUEST"; 

	public AliveResponseMessage() {
		super(MESSAGE_ID);

	}

}
