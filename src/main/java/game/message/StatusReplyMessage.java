/*
 * Reply under STATUS_REPLY that refers back to an earlier message by its id and gives a status
 * string and a description.
 */
package game.message;

import game.message.common.Message;

public class StatusReplyMessage extends Message {

		
	public static final String MESSAGE_ID = "STATUS_REPLY"; 
	
	/**
	 * Status values for the status field; the constructor accepts any string, and nothing here
	 * restricts status to these two.
	 */
	public static final String SUCCESS_STATUS_MESSAGE_ID = "SUCCESS_STATUS_MESSAGE_ID"; 
	public static final String ERROR_STATUS_MESSAGE_ID = "ERROR_STATUS_MESSAGE_ID"; 
	
	/**
	 * String id of the message this status refers to; any string, including null, is accepted.
	 */
	private String refMessageId;
	
	
	private String status;
	
	private String description;

	/**
	 * Parameters come in the order refMessageId, status, description, while the fields are
	 * assigned status first; the assignment order has no effect on the result.
	 */
	public StatusReplyMessage(String refMessageId, String status, String description) {
		super(MESSAGE_ID);
		this.status = status;
		this.refMessageId = refMessageId;
		this.description = description;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getRefMessageId() {
		return refMessageId;
	}

	public void setRefMessageId(String refMessageId) {
		this.refMessageId = refMessageId;
	}

	
	

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
	
	
	

	
}
