/*
 * Holds app-wide constants and reads and writes small per-user values in one private
 * SharedPreferences file. The registration ID is saved together with the app's versionCode.
 * getRegId hands the ID back only while that versionCode is unchanged, so a stored ID stops being
 * returned after an app update. getApplicationServerIP picks the server host, and a system
 * property takes precedence over the per-environment default.
 */
package ralvirel.nameanimalthing.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

public class Config {
	public static enum Env {DEV, PROD};
	public static final String GOOGLE_PROJECT_ID = "YOUR_GOOGLE_PROJECT_ID";
	public static final String MESSAGE_KEY = "m";
	public static final String APP_PREF_FILE = "APP_PREF_FILE";
	public static final String REG_ID = "regId";
	public static final String APP_VERSION = "v1";
	public static final String USER_EMAIL = "USER_EMAIL";
	
	static final String TAG = "Config";
	
	public static Env getEnv() {
		return Env.PROD;
	}
	
	public static String getApplicationServerIP() {
		// The property wins when it is set; otherwise the environment picks the address, and since
		// getEnv always returns PROD, the first address is used.
		return System.getProperty("nameanimalthing.server", getEnv().equals(Env.PROD) ? "203.0.113.10:8080" : "192.168.2.10:8080");
	}
	
	public static void saveUserEmail(Context ctx, String userEmail) {
		SharedPreferences pref = ctx.getSharedPreferences(APP_PREF_FILE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString(USER_EMAIL, userEmail);
		// commit writes to disk synchronously before returning, so a read right after it sees the
		// new value.
		editor.commit();
	}
	
	public static String getUserEmail(Context ctx) {
		SharedPreferences prefs = ctx.getSharedPreferences(APP_PREF_FILE, Context.MODE_PRIVATE);
		// Returns null until an email has been saved.
		return prefs.getString(USER_EMAIL, null);
	}

	public static void saveRegId(Context ctx, String regId) {
		final SharedPreferences prefs = ctx.getSharedPreferences(APP_PREF_FILE, Context.MODE_PRIVATE);
        int appVersion = getAppVersion(ctx);
        Log.i(TAG, "Saving regId on app version " + appVersion);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(REG_ID, regId);
        // Storing the version beside the ID lets getRegId detect an app update.
        editor.putInt(APP_VERSION, appVersion);
        editor.commit();
    }
	
	public static int getAppVersion(Context ctx) {
		try {
	        PackageInfo packageInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
	        return packageInfo.versionCode;
	    } catch (PackageManager.NameNotFoundException e) {
	        Log.d("RegisterActivity", "I never expected this! Going down, going down!" + e);
	        // A lookup failure is rethrown as an unchecked exception, so callers get no fallback
	        // value.
	        throw new RuntimeException(e);
	    }		
	}
	
	public static String getRegId(Context ctx) {
		final SharedPreferences prefs = ctx.getSharedPreferences(APP_PREF_FILE, Context.MODE_PRIVATE);
	    String registrationId = prefs.getString(REG_ID, "");
	    if (registrationId.isEmpty()) {
	        Log.i(TAG, "Registration not found.");
	        return "";
	    }
	    // Check if app was updated; if so, it must clear the registration ID
	    // since the existing regID is not guaranteed to work with the new
	    // app version.
	    int registeredVersion = prefs.getInt(APP_VERSION, Integer.MIN_VALUE);
	    int currentVersion = getAppVersion(ctx);
	    // A missing stored version reads as Integer.MIN_VALUE and so differs from the installed
	    // versionCode; in both early returns, the empty string means there is no usable ID.
	    if (registeredVersion != currentVersion) {
	        Log.i(TAG, "App version changed.");
	        return "";
	    }
	    return registrationId;
	}
	

}
