/*
 * Wraps the parameters for a new game in a NewGame built at construction, tagged with
 * CREATE_GAME_REQUEST.
 */
package game.message;

import game.message.common.Message;
import game.message.common.NewGame;

import java.util.Set;

public class CreateGameRequestMessage extends Message {
	
	
	public static final String MESSAGE_ID = "CREATE_GAME_REQUEST"; 
	
	
	private NewGame newGame;

	public CreateGameRequestMessage(String creatorName, String gameName, char randomLetter, int numPlayers, Set<String> categories, String langIsoCode) {
		super(MESSAGE_ID);
		// All six arguments go straight into NewGame in this order; setNewGame can later swap the
		// whole object.
		newGame = new NewGame(creatorName, gameName, randomLetter, numPlayers, categories, langIsoCode);
	}

	public NewGame getNewGame() {
		return newGame;
	}

	public void setNewGame(NewGame newGame) {
		this.newGame = newGame;
	}

	
	

}
