/*
 * Request tagged GET_GAMES_REQUEST carrying a language string and one Filter value, both
 * replaceable through setters.
 */
package game.message;

import game.message.common.Message;

public class GetGamesRequestMessage extends Message {
	
	
	public static final String MESSAGE_ID = "GET_GAMES_REQUEST"; 
	

	/**
	 * Names the four game selections a request can carry; the enum holds no matching logic of its
	 * own.
	 */
	public enum Filter {
		ALL,
		AVAILABLE,
		STARTED, 
		ENDED
	}
	
	private String lang;
	
	private Filter filter;
	
	public GetGamesRequestMessage(String lang, Filter filter) {
		super(MESSAGE_ID);
		this.lang = lang;
		this.filter = filter;
	}
	public String getLang() {
		return lang;
	}
	public void setLang(String lang) {
		this.lang = lang;
	}
	public Filter getFilter() {
		return filter;
	}
	public void setFilter(Filter filter) {
		this.filter = filter;
	}
	

	

}
