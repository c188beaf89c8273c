/*
 * Reacts to settings changes for four keys, reading each new value from the activity's default
 * shared preferences. A new localized database choice is stored and then
 * DBInitializer.copyDBInProgressDialog runs. A new locale is stored and applied, and the screen is
 * restarted. An empty game or pre-game duration brings up an error dialog and is reset to its
 * default, and the screen restarts when OK is tapped.
 */
package ralvirel.nameanimalthing.view.pref;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import ralvirel.common.util.LocaleUtil;
import ralvirel.nameanimalthing.R;
import ralvirel.nameanimalthing.common.PreferenceUtil;
import ralvirel.nameanimalthing.db.DBInitializer;

public class GameOnSharedPreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {

	/**
	 * The activity supplies the preferences, the string resources and the dialog context, and it
	 * is the screen that gets restarted.
	 */
	private Activity activity;
	private static final String EMPTY_INPUT = "";

	public GameOnSharedPreferenceChangeListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		if (key.equals(PreferenceUtil.SETTING_LOCALIZED_DB_KEY)) {
			SharedPreferences settings = PreferenceManager
					.getDefaultSharedPreferences(activity);
			String localizedDbValue = settings.getString(
					PreferenceUtil.SETTING_LOCALIZED_DB_KEY, "");
			PreferenceUtil.setLocalizedDb(activity, localizedDbValue);
			DBInitializer.copyDBInProgressDialog(activity);
		} else if (key.equals(PreferenceUtil.SETTING_LOCALE_KEY)) {
			SharedPreferences settings = PreferenceManager
					.getDefaultSharedPreferences(activity);
			String localeValue = settings.getString(PreferenceUtil.SETTING_LOCALE_KEY, "");
			PreferenceUtil.setLocale(activity, localeValue);
			LocaleUtil.setLanguage(activity, localeValue);
			reloadPreferencesActivity();
		} else if (key.equals(PreferenceUtil.SETTING_GAME_DURATION_KEY)) {
			SharedPreferences settings = PreferenceManager
					.getDefaultSharedPreferences(activity);
			String input = settings.getString(PreferenceUtil.SETTING_GAME_DURATION_KEY, "");
			// Because getString above defaults to the empty string, a missing value counts as
			// empty too.
			if (EMPTY_INPUT.equals(input)) {
				showErrorDialog(activity.getString(R.string.pref_cannot_be_empty_restore_default));
				// show() does not wait for the user, so the default is written before OK is
				// tapped.
				PreferenceUtil.setGameDurationInMSecToDefault(activity);
			}
		} else if (key.equals(PreferenceUtil.SETTING_PRE_GAME_DURATION_KEY)) {
			SharedPreferences settings = PreferenceManager
					.getDefaultSharedPreferences(activity);
			String input = settings.getString(PreferenceUtil.SETTING_PRE_GAME_DURATION_KEY, "");
			if (EMPTY_INPUT.equals(input)) {
				showErrorDialog(activity.getString(R.string.pref_cannot_be_empty_restore_default));
				PreferenceUtil.setPreGameDurationInMSecToDefault(activity);
			}
		}

	}

	/**
	 * Dismissing the dialog without tapping OK, such as with the back button, skips the reload.
	 */
	private void showErrorDialog(String errorString) {
		String buttonLabelOK = activity.getString(R.string.ok);
		String title = activity.getString(R.string.pref_wrong_input);
		AlertDialog.Builder ad = new AlertDialog.Builder(activity);
		ad.setTitle(title);
		ad.setMessage(errorString);
		ad.setPositiveButton(buttonLabelOK,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int arg1) {
						reloadPreferencesActivity();
					}
				});
		ad.show();
	}

	/**
	 * Launches the activity's own intent again before finishing this instance, so the rebuilt
	 * screen shows the current settings.
	 */
	private void reloadPreferencesActivity() {
		activity.startActivity(activity.getIntent());
		activity.finish();
	}

}
