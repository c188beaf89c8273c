/*
 * Represents a participant in two roles: a stored row with its type, name and game, and a live
 * connection that exchanges UTF-8 text lines over a socket. The socket constructor opens the
 * reader and writer that read and write use and sets the starting status. The status then moves
 * between PLAYING and NOT_PLAYING through the change methods. Players compare and hash by name
 * only, and the lookups in Game and PlayerGameResults inherit that.
 */
package ralvirel.nameanimalthing.domain;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.Date;
import java.util.UUID;

import ralvirel.common.domain.GenericEntity;
import ralvirel.nameanimalthing.net.exception.PlayerDisconnectException;

@DatabaseTable(tableName = "players")
public class Player extends GenericEntity {

	private static final long serialVersionUID = -3066918527468158686L;
	
	public static final String PLAYER_TYPE_HUMAN = "player.type.human";
	public static final String PLAYER_TYPE_AUTO = "player.type.auto";
	/**
	 * Holds the same text as PLAYER_TYPE_AUTO.
	 */
	public static final String PLAYER_NAME_AUTO = "player.type.auto";
	
	public static final String GAME_ID_FIELD_NAME = "game_id";
	public static final String TYPE_FIELD_NAME = "type";
	public static final String NAME_FIELD_NAME = "name";
	
	@DatabaseField(columnName = GAME_ID_FIELD_NAME, foreign = true)
	private Game game;

	/**
	 * Only game, type and name are mapped columns; this and the fields below it exist in memory
	 * only.
	 */
	private boolean isCreator;

	private UUID remoteId;

	@DatabaseField(columnName = TYPE_FIELD_NAME)
	private String type;

	@DatabaseField(columnName = NAME_FIELD_NAME)
	private String name;

	private Date creationDate;

	private String status;

	private Socket socket;

	private BufferedReader inStreamReader;
	private OutputStreamWriter outStreamWriter;

	public Player() {

	}

	public Player(String type, String name) {
		super();
		this.type = type;
		this.name = name;
	}

	/**
	 * Wraps the socket streams in UTF-8 readers and writers; a decoder from newDecoder reports
	 * malformed input as an error, which read turns into PlayerDisconnectException. Only this
	 * constructor sets a status, so players built otherwise answer false to both status checks
	 * until a change method runs.
	 */
	public Player(Socket socket) throws IOException {
		this.creationDate = new Date();
		this.status = "NOT_PLAYING";
		this.socket = socket;
		inStreamReader = new BufferedReader(new InputStreamReader(
				socket.getInputStream(), Charset.forName("UTF-8").newDecoder()));
		outStreamWriter = new OutputStreamWriter(socket.getOutputStream(),
				Charset.forName("UTF-8").newEncoder());
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * Only marks the player as PLAYING.
	 */
	public void prepareForGameRestart() {
		changeStatusToPlaying();
	}

	public Date getCreationDate() {
		return creationDate;
	}

	public void setCreationDate(Date creationDate) {
		this.creationDate = creationDate;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Socket getSocket() {
		return socket;
	}

	public void setSocket(Socket socket) {
		this.socket = socket;
	}

	public Game getGame() {
		return game;
	}

	public void setGame(Game game) {
		this.game = game;
	}

	public boolean isCreator() {
		return isCreator;
	}

	public void setCreator(boolean isCreator) {
		this.isCreator = isCreator;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * Needs a socket, so it applies only to players built by the socket constructor or given one
	 * through setSocket.
	 */
	public void disconnect() throws IOException {
		socket.close();
	}

	public boolean isStatusPlaying() {
		return "PLAYING".equals(status);
	}

	public boolean isStatusNotPlaying() {
		return "NOT_PLAYING".equals(status);
	}

	public void changeStatusToPlaying() {
		status = "PLAYING";
	}

	public void changeStatusToNotPlaying() {
		status = "NOT_PLAYING";
	}

	public UUID getRemoteId() {
		return remoteId;
	}

	public void setRemoteId(UUID remoteId) {
		this.remoteId = remoteId;
	}

	/**
	 * Depends only on the name, matching equals; a null name hashes to 31.
	 */
	@Override
	public int hashCode() {
		return (name == null ? 0 : name.hashCode()) + 31;
	}

	/**
	 * Equal when both are this class and their names match case-sensitively; type, game, status
	 * and socket are ignored.
	 */
	@Override
	public boolean equals(Object obj) {
		boolean equal = true;
		if (this == obj)
			equal = true; // should always return true
		else if (obj == null)
			equal = false;
		else if (getClass() != obj.getClass())
			equal = false;
		else {
			Player other = (Player) obj;
			if (name == null) {
				if (other.name != null)
					equal = false;
			} else if (!name.equals(other.name))
				equal = false;
		}
		return equal;
	}

	/**
	 * Returns one line without its terminator, or null once the peer closes the stream; any
	 * failure, including malformed UTF-8, becomes PlayerDisconnectException.
	 */
	public String read() throws PlayerDisconnectException {
		String input;
		try {
			input = inStreamReader.readLine();
			System.out.println("Raw message from socket: " + input);
		} catch (Exception e) {
			throw new PlayerDisconnectException();
		}
		return input;
	}

	/**
	 * Appends CRLF and flushes each message so the peer's line reader gets it at once; any failure
	 * becomes PlayerDisconnectException.
	 */
	public void write(final String str) throws PlayerDisconnectException {
		System.out.println("Message to socket: " + str);
		try {
			outStreamWriter.write(str + "\r\n");
			outStreamWriter.flush();
		} catch (Exception e) {
			throw new PlayerDisconnectException();
		}
	}

}
