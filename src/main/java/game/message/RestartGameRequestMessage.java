/*
 * Request under RESTART_GAME_REQUEST carrying the game's external UUID and a letter as a char.
 */
package game.message;

import game.message.common.Message;

import java.util.UUID;

public class RestartGameRequestMessage extends Message {

	
	
	
	public static final String MESSAGE_ID = "RESTART_GAME_REQUEST"; 
	
	
	
	private UUID gameExternalId;
	/**
	 * Primitive char, so it can never be null; its default would be the char zero, but the
	 * constructor always assigns the passed letter.
	 */
	private char randomLetter;
	
	
	
	
	

	public RestartGameRequestMessage( UUID gameExternalId, char randomLetter) {
		super(MESSAGE_ID);
		this.gameExternalId = gameExternalId;
		this.randomLetter = randomLetter;
	}

	

	public UUID getGameExternalId() {
		return gameExternalId;
	}



	public void setGameExternalId(UUID gameExternalId) {
		this.gameExternalId = gameExternalId;
	}



	public char getRandomLetter() {
		return randomLetter;
	}



	public void setRandomLetter(char randomLetter) {
		this.randomLetter = randomLetter;
	}



	

}
