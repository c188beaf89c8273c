/*
 * Holds a map from category to a set of words under MULTI_PLAYER_ENDED_GAME_REQUEST.
 */
package game.message;

import game.message.common.Message;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class MultiPlayerEndedGameRequestMessage extends Message {

	
	
	public static final String MESSAGE_ID = "MULTI_PLAYER_ENDED_GAME_REQUEST";

	
	/**
	 * The constructor replaces this empty HashMap with its argument, so after construction the
	 * field is exactly the caller's map, or null if null was passed.
	 */
	private Map<String, Set<String>> category2words = new  HashMap<String, Set<String>>();
	
	public MultiPlayerEndedGameRequestMessage(Map<String, Set<String>> category2words) {
		super(MESSAGE_ID);
		this.category2words = category2words;
	}



	public Map<String, Set<String>> getCategory2words() {
		return category2words;
	}



	public void setCategory2words(Map<String, Set<String>> category2words) {
		this.category2words = category2words;
	}
	
	
	
	
	
	
}
