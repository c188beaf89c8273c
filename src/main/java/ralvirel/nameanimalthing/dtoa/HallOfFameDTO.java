/*
 * Carries one hall of fame entry between client and server as JSON through Gson. Each
 * @SerializedName fixes the JSON key, so renaming a Java field leaves the wire format alone, while
 * editing an annotation string changes it. All fields are boxed types, so a key missing from the
 * JSON leaves its field null rather than zero. The class only holds values and does no computing.
 */
package ralvirel.nameanimalthing.dtoa;

import com.google.gson.annotations.SerializedName;

/** Class for the transference over the wire of hall of fame data
 */
public class HallOfFameDTO
{
	@SerializedName("rank")
	private Long rank;		// Rank on leaderboard
	/**
	 * JSON keys after "rank" and "email" are hyphenated, such as "user-id", and must match the
	 * other side exactly.
	 */
	@SerializedName("user-id")
	private Long userId;
	@SerializedName("email")
	private String email;
	/**
	 * The three weighted counts are Double while score and rank are Long; nothing here derives
	 * score from the counts, each arrives as sent.
	 */
	@SerializedName("weighted-num-wins")
	private Double weightedNumWins;
	@SerializedName("weighted-num-draws")
	private Double weightedNumDraws;
	@SerializedName("weighted-num-loses")
	private Double weightedNumLoses;
	@SerializedName("score")
	private Long score;
	
	/**
	 * Gson can build instances through this no-argument constructor, leaving every field null
	 * until it fills the keys present in the JSON.
	 */
	public HallOfFameDTO()
	{
		super();
	}
	
	/**
	 * Takes all seven values as given, nulls included, with no checks.
	 */
	public HallOfFameDTO(Long rank, Long userId, String email,
			Double weightedNumWins, Double weightedNumDraws,
			Double weightedNumLoses, Long score)
	{
		super();
		this.rank = rank;
		this.userId = userId;
		this.email = email;
		this.weightedNumWins = weightedNumWins;
		this.weightedNumDraws = weightedNumDraws;
		this.weightedNumLoses = weightedNumLoses;
		this.score = score;
	}

	public Long getRank()
	{
		return rank;
	}
	public void setRank(Long rank)
	{
		this.rank = rank;
	}
	public Long getUserId()
	{
		return userId;
	}
	public void setUserId(Long userId)
	{
		this.userId = userId;
	}
	public String getEmail()
	{
		return email;
	}
	public void setEmail(String email)
	{
		this.email = email;
	}
	public Double getWeightedNumWins()
	{
		return weightedNumWins;
	}
	public void setWeightedNumWins(Double weightedNumWins)
	{
		this.weightedNumWins = weightedNumWins;
	}
	public Double getWeightedNumDraws()
	{
		return weightedNumDraws;
	}
	public void setWeightedNumDraws(Double weightedNumDraws)
	{
		this.weightedNumDraws = weightedNumDraws;
	}
	public Double getWeightedNumLoses()
	{
		return weightedNumLoses;
	}
	public void setWeightedNumLoses(Double weightedNumLoses)
	{
		this.weightedNumLoses = weightedNumLoses;
	}
	public Long getScore()
	{
		return score;
	}
	public void setScore(Long score)
	{
		this.score = score;
	}

	/**
	 * The returned text includes the email, so any log of this object carries it.
	 */
	@Override
	public String toString()
	{
		return "HallOfFameDTO [rank=" + rank + ", userId=" + userId
				+ ", email=" + email + ", weightedNumWins=" + weightedNumWins
				+ ", weightedNumDraws=" + weightedNumDraws
				+ ", weightedNumLoses=" + weightedNumLoses + ", score="
				+ score + "]";
	}	

}
