package ralvirel.common.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.util.Log;

import java.io.File;

import ralvirel.nameanimalthing.common.PreferenceUtil;
import ralvirel.nameanimalthing.db.DatabaseHelper;

/**
 * Describes the installed app, its word database and the device, for the about dialog and the
 * e-mails.
 */
public final class EnvironmentInfoUtil {

	private static final String TAG = EnvironmentInfoUtil.class.getName();

	private EnvironmentInfoUtil() {
		// util
	}

	/**
	 * Version name and code, e.g. "Version 1.2 (12)".
	 */
	public static String getVersionInfo(Context ctx) {
		String version = "?";
		try {
			PackageInfo info = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
			version = info.versionName + " (" + info.versionCode + ")";
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, "Could not get package info", e);
		}
		return "Version " + version;
	}

	/**
	 * Language of the word database, its file name and version.
	 */
	public static String getDBInfo(Context ctx) {
		String language = StringUtil.getStringResourceByName(ctx, PreferenceUtil.getLocalizedDb(ctx));
		return "Database " + language + " (" + DatabaseHelper.DATABASE_NAME + ", version "
				+ getDBVersion(ctx) + ")";
	}

	/**
	 * App name, version, device and Android version, one per line (HTML, as the e-mails are).
	 */
	public static String getApplicationInfo(Context ctx) {
		return ctx.getApplicationInfo().loadLabel(ctx.getPackageManager()) + "<br/>"
				+ getVersionInfo(ctx) + "<br/>"
				+ "Device " + Build.MANUFACTURER + " " + Build.MODEL + "<br/>"
				+ "Android " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")";
	}

	/**
	 * Version stored in the database file of the app, or -1 when there is no such file.
	 */
	public static int getDBVersion(Context ctx) {
		File file = ctx.getDatabasePath(DatabaseHelper.DATABASE_NAME);
		if (!file.exists()) {
			return -1;
		}
		SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
		try {
			return db.getVersion();
		} finally {
			db.close();
		}
	}
}
