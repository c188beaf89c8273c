/*
 * Reads and writes game settings and statistics in the app's default SharedPreferences, using a
 * static getter and setter per key with defaults kept in static fields. Durations are stored as
 * text and parsed back, and empty or unparsable text falls back to the default. Enabled categories
 * are kept as a string set on Honeycomb and later, or as one ':'-joined string on older versions,
 * with defaults loaded from ReferenceService. Win, draw and loss counts live in one ':'-separated
 * string per level. Storing or repairing the localized database value also starts
 * DBInitializer.copyDBInProgressDialog.
 */
package ralvirel.nameanimalthing.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ralvirel.common.util.LocaleUtil;
import ralvirel.common.util.StringUtil;
import ralvirel.nameanimalthing.db.DBInitializer;
import ralvirel.nameanimalthing.domain.Level;
import ralvirel.nameanimalthing.domain.reference.WordCategory;
import ralvirel.nameanimalthing.service.ReferenceService;

/**
 * Every setter writes with commit(), which saves synchronously, so the value is stored before the
 * call returns.
 */
public class PreferenceUtil {

	private static final String TAG = PreferenceUtil.class.getName();
	
	public static String SETTING_CATEGORY_SINGLE_ANSWER_KEY = "pref_category_single_answer";
	public static Boolean VALUE_DEFAULT_CATEGORY_SINGLE_ANSWER = true;
	
	public static String SETTING_ANSWER_SINGLE_WORD_KEY = "pref_answer_single_word";
	public static Boolean VALUE_DEFAULT_ANSWER_SINGLE_WORD = false;

	public static String SETTING_GAME_DURATION_KEY = "pref_game_duration";
	public static int VALUE_DEFAULT_GAME_DURATION = 120;
	
	public static String SETTING_PRE_GAME_DURATION_KEY = "pref_pre_game_duration";
	public static int VALUE_DEFAULT_PRE_GAME_DURATION = 4;
	
	public static String SETTING_LEVEL_KEY = "pref_level";
	/**
	 * The default is the Level's string value, and getLevel turns it back into a Level with
	 * Level.fromValue.
	 */
	public static String VALUE_DEFAULT_LEVEL = Level.MEDIUM.getValue();
	
	public static String SETTING_CATEGORIES_ENABLED_KEY = "pref_categories_enabled";
	
	public static String TOTAL_PLAY_TIME_KEY = "pref_total_play_time";
	public static Long VALUE_TOTAL_PLAY_TIME = 0L;
	
	public static String TOTAL_GAME_RESULTS_KEY = "pref_game_results";
	/**
	 * Holds three ':'-separated counts read by index: 0 for wins, 1 for draws and 2 for losses.
	 * resetGameResults writes this value for each of the four levels.
	 */
	private static String VALUE_TOTAL_GAME_RESULTS = "0:0:0";
	
	public static String SETTING_NOT_IGNORE_SPELL_KEY = "pref_not_ignore_spell";
	public static Boolean VALUE_DEFAULT_NOT_IGNORE_SPELL_WORD = true;
	
	
	public static String VALUE_PLAYER_NAME = null;
	public static String VALUE_PLAYER_NAME_UNINITIALIZED = "";
	
	public static String SETTING_LOCALIZED_DB_KEY = "pref_localized_db";
	/**
	 * With a null default, getLocalizedDbSuffix finds no known value on first use and stores
	 * LOCALIZED_DB_VAL_EL.
	 */
	public static String VALUE_DEFAULT_LOCALIZED_DB = null;
	
	public static String LOCALE_EN = "en";
	public static String LOCALE_EL = "el";
	
	public static String SETTING_LOCALE_KEY = "pref_locale";
	
	/**
	 * Returns VALUE_DEFAULT_CATEGORY_SINGLE_ANSWER, which is true, when the key has never been
	 * written.
	 */
	public static Boolean isCategorySingleAnswerWord(Context ctx) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(ctx);
		return settings.getBoolean(SETTING_CATEGORY_SINGLE_ANSWER_KEY, 
				VALUE_DEFAULT_CATEGORY_SINGLE_ANSWER );
	}
	
	public static void setCategorySingleAnswerWord(Context ctx, Boolean categorySingleAnswer) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
		Editor editor = prefs.edit();
		// A null Boolean is unboxed for putBoolean and throws NullPointerException before anything
		// is saved.
		editor.putBoolean(SETTING_CATEGORY_SINGLE_ANSWER_KEY, categorySingleAnswer);
		editor.commit();
	}
	
	public static Boolean isAnswerSingleWord(Context ctx) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(ctx);
		return settings.getBoolean(SETTING_ANSWER_SINGLE_WORD_KEY, 
				VALUE_DEFAULT_ANSWER_SINGLE_WORD);
	}
	
	public static void setAnswerSingleWord(Context ctx, Boolean answerSingleWord) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
		Editor editor = prefs.edit();
		editor.putBoolean(SETTING_ANSWER_SINGLE_WORD_KEY, answerSingleWord);
		editor.commit();
	}
	
	/**
	 * Returns the stored number as it is, with no unit conversion. For example, stored "90" gives
	 * 90, while stored "" or "abc" gives 120. The catch also covers text beyond the Long range.
	 */
	public static Long getGameDurationInMSec(Context ctx) {
		Long durationInSec;
		try {
			SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(ctx);
			String tmp = settings.getString(SETTING_GAME_DURATION_KEY, 
					String.valueOf(VALUE_DEFAULT_GAME_DURATION));
			if ( StringUtil.isEmpty(tmp) ) {
				durationInSec = (long) VALUE_DEFAULT_GAME_DURATION;
			} else {
				durationInSec = Long.valueOf(tmp);
			}
		} catch ( NumberFormatException e ) {
			durationInSec = (long) VALUE_DEFAULT_GAME_DURATION;
		}
		return durationInSec;
	}
	
	public static void setGameDurationInMSec(Context ctx, int durationInSec) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
		Editor editor = prefs.edit();
		// The value is stored as a String because the getter reads it with getString, which throws
		// ClassCastException on an entry of another type.
		editor.putString(SETTING_GAME_DURATION_KEY, String.valueOf(durationInSec));
		editor.commit();
	}
	
	public static void setGameDurationInMSecToDefault(Context ctx) {
		setGameDurationInMSec(ctx, VALUE_DEFAULT_GAME_DURATION);
	}
	
	/**
	 * Parses the same way as getGameDurationInMSec but into an int, so text outside the int range
	 * also falls back to 4.
	 */
	public static int getPreGameDurationInMSec(Context ctx) {
		int durationInSec;
		try {
			SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(ctx);
			String tmp = settings.getString(SETTING_PRE_GAME_DURATION_KEY, 
					String.valueOf(VALUE_DEFAULT_PRE_GAME_DURATION));
			if ( StringUtil.isEmpty(tmp) ) {
				durationInSec = VALUE_DEFAULT_PRE_GAME_DURATION;
			} else {
				durationInSec = Integer.valueOf(tmp);
			}
		} catch ( NumberFormatException e ) {
			durationInSec = VALUE_DEFAULT_PRE_GAME_DURATION;
		}
		return durationInSec;
	}
	
	public static void setPreGameDurationInMSec(Context ctx, int durationInSec) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
		Editor editor = prefs.edit();
		editor.putString(SETTING_PRE_GAME_DURATION_KEY, String.valueOf(durationInSec));
		editor.commit();
	}
	
	public static void setPreGameDurationInMSecToDefault(Context ctx) {
		setPreGameDurationInMSec(ctx, VALUE_DEFAULT_PRE_GAME_DURATION);
	}
	
	public static Level getLevel(Context ctx) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(ctx);
		// When the key is absent, MEDIUM's value is passed to Level.fromValue; otherwise the
		// stored text is passed unchanged.
		String levelValue = settings.getString(SETTING_LEVEL_KEY, VALUE_DEFAULT_LEVEL);
		return Level.fromValue(levelValue);
	}
	
	public static void setLevel(Context ctx, Level level) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
		Editor editor = prefs.edit();
		// A null level throws NullPointerException here, before the editor writes anything.
		String levelValue = level.getValue();
		editor.putString(SETTING_LEVEL_KEY, levelValue);
		editor.commit();
	}
	
	@SuppressLint("NewApi")
	public static Set<String> getCategoriesEnabled(Context ctx) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(ctx);
			
		// The defaults are rebuilt from the database on every call, even when a stored value
		// exists. If an SQLException occurs it is logged and the default stays an empty set.
		Set<String> defaultWordCategoryNames = new HashSet<String>();
		
		try {
			ReferenceService referenceService = new ReferenceService(ctx);
			List<WordCategory> defaultWordCategories = referenceService.getWordCategoriesDefault();
			for ( WordCategory wordCategory : defaultWordCategories ) {
				defaultWordCategoryNames.add(wordCategory.getName());
			}
		} catch ( SQLException e ) {
			Log.e(TAG, "Could not get default word categories", e);
		}
		
		Set<String> categoriesEnabled;
		// Honeycomb and later keep a real string set. Older versions keep the same names joined by
		// ':' and split them back here.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {	
			// When the key exists, this set comes straight from SharedPreferences, which is why
			// setCategory copies it before changing it.
			categoriesEnabled = settings.getStringSet(SETTING_CATEGORIES_ENABLED_KEY, defaultWordCategoryNames);
		} else {
			String defaultCategoriesEnabledAsString = StringUtil.joinTokensIntoStringBy(defaultWordCategoryNames.toArray(new String[0]), ":");
			String[] categoriesEnabledAsStringArray = StringUtil
					.splitStringIntoTokensBy(settings.getString(SETTING_CATEGORIES_ENABLED_KEY, defaultCategoriesEnabledAsString), ":");
			// On the older path, stored "a:b" becomes the set {a, b}.
			categoriesEnabled = new HashSet<String>(Arrays.asList(categoriesEnabledAsStringArray));
		}
		return categoriesEnabled;
	}
	
	@SuppressLint("NewApi")
	public static void setCategoriesEnabled(Context ctx, Set<String> categoriesEnabled) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
		Editor editor = prefs.edit();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			editor.putStringSet(SETTING_CATEGORIES_ENABLED_KEY, categoriesEnabled);
		} else {
			// Uses the same ':' joining that getCategoriesEnabled splits on the older path.
			editor.putString(SETTING_CATEGORIES_ENABLED_KEY, StringUtil.joinTokensIntoStringBy(categoriesEnabled.toArray(new String[0]), ":"));
		}
		editor.commit();
	}
	
	@SuppressLint("NewApi") 
	public static void setCategory(Context ctx, String categoryName, boolean isEnabled) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
		Editor editor = prefs.edit();
		// copy, because the set returned by SharedPreferences must not be modified
		Set<String> categories = new HashSet<String>(getCategoriesEnabled(ctx));
		// Adding a name that is already present, or removing one that is absent, leaves the set
		// unchanged, but the set is still rewritten.
		if ( isEnabled ) {
			categories.add(categoryName);
		} else {
			categories.remove(categoryName);
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {	
			editor.putStringSet(SETTING_CATEGORIES_ENABLED_KEY, categories);
		} else {
			editor.putString(SETTING_CATEGORIES_ENABLED_KEY, StringUtil.joinTokensIntoStringBy(categories.toArray(new String[0]), ":"));
		}
		editor.commit();
	}
	
	public static Long getTotalPlayTime(Context ctx) {
		Long totalPlayTime;
		try {
			SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(ctx);
			// The value is written with putLong by setTotalPlayTime, and 0 is returned when the
			// key has never been written.
			totalPlayTime = settings.getLong(TOTAL_PLAY_TIME_KEY, VALUE_TOTAL_PLAY_TIME);
		} catch ( NumberFormatException e ) {
			totalPlayTime = VALUE_TOTAL_PLAY_TIME;
		}
		return totalPlayTime;
	}
	
	public static void setTotalPlayTime(Context ctx, Long totalPlayTime) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
		Editor editor = prefs.edit();
		// A null totalPlayTime is unboxed here and throws NullPointerException.
		editor.putLong(TOTAL_PLAY_TIME_KEY, totalPlayTime);
		editor.commit();
	}
	
	public static void resetTotalPlayTime(Context ctx) {
		setTotalPlayTime(ctx, VALUE_TOTAL_PLAY_TIME);
	}
	
	/**
	 * The flags are checked in the order wins, draws, losses, and only the first true one counts.
	 * If all three are false it throws IllegalStateException. For example, stored "3:1:2" with
	 * isDraws returns 1.
	 */
	public static Integer getGameResults(Context ctx, Level level, boolean isWins, boolean isDraws, boolean isLoses) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
		// The key is TOTAL_GAME_RESULTS_KEY plus "_" plus the level value, giving one record per
		// level, and a level with no record reads "0:0:0".
		String[] gameResultsPerLevel = (prefs.getString(TOTAL_GAME_RESULTS_KEY + "_" + level.getValue(), VALUE_TOTAL_GAME_RESULTS)).split(":");
		
		Integer gameResults;
		if ( isWins ) {
			gameResults = Integer.valueOf(gameResultsPerLevel[0]);
		} else if ( isDraws ) {
			gameResults = Integer.valueOf(gameResultsPerLevel[1]);
		} else if ( isLoses ) {
			gameResults = Integer.valueOf(gameResultsPerLevel[2]);
		} else {
			throw new IllegalStateException("Could not find game results for level " + level);
		}
		
		return gameResults;
	}
	
	public static void setGameResults(Context ctx, Level level, boolean isWins, boolean isDraws, boolean isLoses, Integer newValue) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
		Editor editor = prefs.edit();
		
		String[] gameResultsPerLevel = StringUtil.splitStringIntoTokensBy(prefs.getString(TOTAL_GAME_RESULTS_KEY + "_" + level.getValue(), VALUE_TOTAL_GAME_RESULTS), ":");
		
		// Only the slot of the first true flag is replaced. If no flag is true, the record is
		// written back unchanged.
		if ( isWins ) {
			gameResultsPerLevel[0] = String.valueOf(newValue);
		} else if ( isDraws ) {
			gameResultsPerLevel[1] = String.valueOf(newValue);
		} else if ( isLoses ) {
			gameResultsPerLevel[2] = String.valueOf(newValue);
		}
		
		// The tokens are rejoined with ':' so that getGameResults can split them into three slots
		// again.
		editor.putString(TOTAL_GAME_RESULTS_KEY + "_" + level.getValue(), StringUtil.joinTokensIntoStringBy(gameResultsPerLevel, ":"));
		editor.commit();
	}
	
	public static void resetGameResults(Context ctx) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
		Editor editor = prefs.edit();
		// All four level records are reset to zero counts in a single commit.
		editor.putString(TOTAL_GAME_RESULTS_KEY + "_" + Level.EASY.getValue(), VALUE_TOTAL_GAME_RESULTS);
		editor.putString(TOTAL_GAME_RESULTS_KEY + "_" + Level.MEDIUM.getValue(), VALUE_TOTAL_GAME_RESULTS);
		editor.putString(TOTAL_GAME_RESULTS_KEY + "_" + Level.DIFFICULT.getValue(), VALUE_TOTAL_GAME_RESULTS);
		editor.putString(TOTAL_GAME_RESULTS_KEY + "_" + Level.VERY_DIFFICULT.getValue(), VALUE_TOTAL_GAME_RESULTS);
		editor.commit();
	}
	
	/**
	 * Reads and then writes. For example, record "3:1:2" with isLoses reads 2 and stores "3:1:3".
	 * If no flag is true, getGameResults throws before anything is written.
	 */
	public static void increaseGameResults(Context ctx, Level level, boolean isWins, boolean isDraws, boolean isLoses) {
		Integer gameResults = getGameResults(ctx, level, isWins, isDraws, isLoses);
		setGameResults(ctx, level, isWins, isDraws, isLoses, (gameResults+1));
	}
	
	/**
	 * True means spelling is not ignored. It defaults to true when the key is unset.
	 */
	public static Boolean doNotIgnoreSpell(Context ctx) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(ctx);
		return settings.getBoolean(SETTING_NOT_IGNORE_SPELL_KEY, 
				VALUE_DEFAULT_NOT_IGNORE_SPELL_WORD);
	}
	
	public static void setNotIgnoreSpell(Context ctx, Boolean notIgnoreSpell) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
		Editor editor = prefs.edit();
		editor.putBoolean(SETTING_NOT_IGNORE_SPELL_KEY, notIgnoreSpell);
		editor.commit();
	}
	
	// //////////////
	// Locale		
	// //////////////
	
	public static String getLocalizedDb(Context ctx) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(ctx);
		String localizedDbValue = settings.getString(SETTING_LOCALIZED_DB_KEY, VALUE_DEFAULT_LOCALIZED_DB);
		return localizedDbValue;
	}
	
	/**
	 * Maps the stored value, ignoring case, to "en" or "el". Any other value, including null when
	 * the key was never set, is replaced by LOCALIZED_DB_VAL_EL through setLocalizedDb, which also
	 * starts the database copy, and then "el" is returned.
	 */
	public static String getLocalizedDbSuffix(Context ctx) {
		String localizedDbValue = getLocalizedDb(ctx);	
		String dbSuffix;
		if ( Messages.LOCALIZED_DB_VAL_EN.equalsIgnoreCase(localizedDbValue) ) {
			dbSuffix = "en";
		} else if ( Messages.LOCALIZED_DB_VAL_EL.equalsIgnoreCase(localizedDbValue) ) {
			dbSuffix = "el";
		} else {
			setLocalizedDb(ctx, Messages.LOCALIZED_DB_VAL_EL);
			dbSuffix = "el";
		}
		return dbSuffix;
	}
	
	public static void setLocalizedDb(Context ctx, String localizedDbValue) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
		Editor editor = prefs.edit();
		editor.putString(SETTING_LOCALIZED_DB_KEY, localizedDbValue);
		editor.commit();
		// Runs on every call, even when the same value is stored again, and only after the commit,
		// so the new choice is saved before the copy starts.
		DBInitializer.copyDBInProgressDialog(ctx);
	}
	
	/**
	 * Exact, case-sensitive match against the stored value. An unset value, which is null, gives
	 * false.
	 */
	public static boolean isDBLangEn(Context ctx) {
		return Messages.LOCALIZED_DB_VAL_EN.equals(getLocalizedDb(ctx));
	}
	
	public static boolean isDBLangEl(Context ctx) {
		return Messages.LOCALIZED_DB_VAL_EL.equals(getLocalizedDb(ctx));
	}
	
	// //////////////
	// Locale		
	// //////////////
	
	public static void setLocale(Context ctx, String localeValue) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
		Editor editor = prefs.edit();
		// Only stores the value; nothing else is changed here.
		editor.putString(SETTING_LOCALE_KEY, localeValue);
		editor.commit();
	}
	
	public static String getLocale(Context ctx) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(ctx);
		// When no locale has been stored, returns LocaleUtil.getLanguage(ctx) without saving it.
		return settings.getString(SETTING_LOCALE_KEY, LocaleUtil.getLanguage(ctx));
	}
}
