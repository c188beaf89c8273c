/*
 * Reply carrying an availability flag and a text under IS_SERVER_AVAILABLE_REPLY_MESSAGE.
 */
package game.message;

import game.message.common.Message;

public class IsServerAvailableReplyMessage extends Message {
	
		
	public static final String MESSAGE_ID = "IS_SERVER_AVAILABLE_REPLY_MESSAGE"; 
	
	
	/**
	 * Boxed Boolean, so it can hold null besides true and false; getIsAvailable returns that null
	 * unchanged, and unboxing it in a caller would throw NullPointerException.
	 */
	private Boolean isAvailable;
	private String text;
	

	public IsServerAvailableReplyMessage(Boolean isAvailable, String text) {
		super(MESSAGE_ID);
		this.isAvailable = isAvailable;
		this.text = text;
	}
	
	

	public Boolean getIsAvailable() {
		return isAvailable;
	}

	public void setIsAvailable(Boolean isAvailable) {
		this.isAvailable = isAvailable;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
	
	
	

}
