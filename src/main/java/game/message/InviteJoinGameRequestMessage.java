package game.message;

import game.message.common.Message;
import game.message.common.NewGame;

import java.util.Set;
import java.util.UUID;

/**
 * 
 *
 * Used to allow one of the players (let it be the creator of the game) to invite
 * some other player to join in the game.
 *
 */
public class InviteJoinGameRequestMessage extends Message {

	
		
	public static final String MESSAGE_ID = "INVITE_JOIN_GAME_REQUEST"; 
	
	/**
	 * The player to invite
	 */
	private String playerNameToInvite;
	
	/**
	 * The game to join
	 */
	private NewGame newGame;
	
	/**
	 * Id of an existing game, held beside NewGame because NewGame is built without any id.
	 */
	private UUID gameId;
	
	
	/**
	 * Argument order differs from InviteFriendRequestMessage: the creator comes before the
	 * invitee, and gameId comes before langIsoCode.
	 */
	public InviteJoinGameRequestMessage(String creatorName, String playerNameToInvite, String gameName, char randomLetter, Set<String> categories, UUID gameId, String langIsoCode) {
		super(MESSAGE_ID);
		this.playerNameToInvite = playerNameToInvite;
		// Player count is fixed at 2 here, as in InviteFriendRequestMessage.
		int numPlayers = 2;
		this.newGame = new NewGame(creatorName, gameName, randomLetter, numPlayers, categories, langIsoCode);
		this.gameId = gameId;
	}
	
	
	public String getPlayerNameToInvite() {
		return playerNameToInvite;
	}


	public void setPlayerNameToInvite(String playerNameToInvite) {
		this.playerNameToInvite = playerNameToInvite;
	}


	public NewGame getNewGame() {
		return newGame;
	}


	public void setNewGame(NewGame newGame) {
		this.newGame = newGame;
	}


	public UUID getGameId() {
		return gameId;
	}


	public void setGameId(UUID gameId) {
		this.gameId = gameId;
	}


	
	
}
