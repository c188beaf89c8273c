package game.message.common;

import com.google.gson.Gson;

/**
 * Base of every message exchanged with the server; the JSON carries the type as "messageId".
 */
public class Message {

	private String messageId;

	public Message(String messageId) {
		this.messageId = messageId;
	}

	public String getMessageId() {
		return messageId;
	}

	public String toJson() {
		return new Gson().toJson(this);
	}
}
