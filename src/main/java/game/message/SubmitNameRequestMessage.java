/*
 * A request message with no payload; its JSON carries only the type SUBMIT_NAME_REQUEST.
 */
package game.message;

import game.message.common.Message;

public class SubmitNameRequestMessage extends Message {

	public static final String MESSAGE_ID = "SUBMIT_NAME_REQUEST";

	public SubmitNameRequestMessage() {
		super(MESSAGE_ID);
	}
}
