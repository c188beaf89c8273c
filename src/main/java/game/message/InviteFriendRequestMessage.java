/*
 * Pairs a friend's name with a NewGame built at construction, under the INVITE_FRIEND_REQUEST id.
 */
package game.message;

import game.message.common.Message;
import game.message.common.NewGame;

import java.util.Set;

public class InviteFriendRequestMessage extends Message {

	
		
	public static final String MESSAGE_ID = "INVITE_FRIEND_REQUEST"; 
	
	private String friendName;
	
	private NewGame newGame;
	
	public InviteFriendRequestMessage(String friendName, String creatorName, String gameName, char randomLetter, Set<String> categories, String langIsoCode) {
		super(MESSAGE_ID);
		this.friendName = friendName;
		// The player count is fixed at 2 here rather than taken from the caller, so every NewGame
		// built by this constructor is a two-player game; setNewGame can still replace it.
		int numPlayers = 2;
		this.newGame = new NewGame(creatorName, gameName, randomLetter, numPlayers, categories, langIsoCode);
	}
	
	
	public String getFriendName() {
		return friendName;
	}


	public void setFriendName(String friendName) {
		this.friendName = friendName;
	}


	public NewGame getNewGame() {
		return newGame;
	}


	public void setNewGame(NewGame newGame) {
		this.newGame = newGame;
	}


	
	
}
