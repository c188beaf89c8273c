/*
 * Holds string constants. In the shown code, PreferenceUtil uses LOCALIZED_DB_VAL_EN and
 * LOCALIZED_DB_VAL_EL as the two recognised values of the localized database preference.
 */
package ralvirel.nameanimalthing.common;

public class Messages {	
	
	public static final String OK = "ok";
	
	public static final String INTRO_LABEL_PRE = "intro.label.pre";
	public static final String INTRO_LABEL_DASHBOARD = "intro.label.dashboard";
	public static final String INTRO_LABEL_GAME = "intro.label.game";
	public static final String INTRO_LABEL_RESULTS = "intro.label.results";
	public static final String INTRO_LABEL_STATS = "intro.label.stats";
	
	public static final String ERROR_GSM_GET_REG_ID = "error.gcm.get.reg.id";
	public static final String ERROR_UNEXPECTED = "error.unexpected";
	public static final String ERROR_INTERNET_REQUIRED = "internet_required";
	
	public static final String PREF_LOCALIZED_DB_SUMM = "pref_localized_db_summ";
	
	/**
	 * getLocalizedDbSuffix compares the stored value with these two constants ignoring case, while
	 * isDBLangEn and isDBLangEl need an exact match.
	 */
	public static final String LOCALIZED_DB_VAL_EN = "localized.db.val.en";
	public static final String LOCALIZED_DB_VAL_EL = "localized.db.val.el";
}
