/*
 * Holds one game's results. Only duration has a column, so the winners and their score exist just
 * on the object in memory and are not there when it is read back from the database.
 */
package ralvirel.nameanimalthing.domain;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Set;

import ralvirel.common.domain.GenericEntity;

/**
 * How long the game lasted (seconds, stored) and who won it (from the server, not stored).
 */
@DatabaseTable(tableName = "game_results")
public class GameResults extends GenericEntity {

	private static final long serialVersionUID = 1L;

	@DatabaseField(columnName = "duration")
	private long duration;

	/**
	 * These two have no DatabaseField annotation, so they are left out of the table.
	 */
	private Set<String> winners;
	private Double winnersScore;

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public Set<String> getWinners() {
		return winners;
	}

	public void setWinners(Set<String> winners) {
		this.winners = winners;
	}

	public void setWinnersScore(Double winnersScore) {
		this.winnersScore = winnersScore;
	}
}
