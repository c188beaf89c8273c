/*
 * Builds the application server's JSON endpoint URLs from the host and port that Config supplies,
 * plus a fixed context path. The values are computed once, when the class initializes, so the
 * server system property must be set before the class is first used. The %s placeholders are
 * filled in order by String.format.
 */
package ralvirel.nameanimalthing.config;

public class ApplicationServerLinks {
	private static final String CONTEXT = "nameanimalthing";
	
	public static final String REGISTER_URL = "http://" + Config.getApplicationServerIP() + "/" + CONTEXT + "/spring/user/create.json";
	public static final String LOGIN_URL = "http://" + Config.getApplicationServerIP() + "/" + CONTEXT + "/spring/user/login.json";
	public static final String REGISTER_GCM_REG_ID_WITH_APPLICATION_SERVER_URL = "http://" + Config.getApplicationServerIP() + "/" + CONTEXT + "/spring/gcm/reg-id.json?mac=%s&reg-id=%s";
	public static final String REPORT_WORD_URL = "http://" + Config.getApplicationServerIP() + "/" + CONTEXT + "/spring/report/word.json?category=%s&word=%s&reason=%s";
	public static final String END_SINGLE_GAME_URL = "http://" + Config.getApplicationServerIP() + "/" + CONTEXT + "/spring/game/single/end.json?username=%s";
	public static final String HALL_OF_FAME_URL = "http://" + Config.getApplicationServerIP() + "/" + CONTEXT + "/spring/hallOfFame.json?username=%s";
	
}
