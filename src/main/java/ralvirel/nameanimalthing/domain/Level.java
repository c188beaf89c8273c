/*
 * Difficulty levels, each carrying a key string that fromValue maps back to its constant, ignoring
 * case.
 */
package ralvirel.nameanimalthing.domain;

import java.util.NoSuchElementException;

public enum Level {
	EASY("level.val.easy"), MEDIUM("level.val.medium"), DIFFICULT(
			"level.val.difficult"), VERY_DIFFICULT("level.val.very.difficult");

	private String value;

	private Level(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	/**
	 * Changes the key on the single shared constant, so every later fromValue call matches the new
	 * key.
	 */
	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * Throws NoSuchElementException when no key matches, which includes a null argument.
	 */
	public static Level fromValue(String value) {

		Level[] levels = Level.values();
		for (Level level : levels) {
			if (level.getValue().equalsIgnoreCase(value)) {
				return level;
			}
		}
		throw new NoSuchElementException("There is no value with name '"
				+ value + " in enum " + Level.class.getName());
	}

}
