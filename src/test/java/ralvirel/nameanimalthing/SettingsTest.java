/*
 * Drives the settings screen opened from the dashboard as a user would: it taps rows, picks list
 * items and confirms edit dialogs, then checks what was saved. It covers the category checkboxes
 * and the restoring of emptied durations with an error dialog. It also covers switching the word
 * database, which rewrites the file, and switching the locale, which reloads the screen.
 */
package ralvirel.nameanimalthing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.PreferenceCategory;
import android.widget.ListView;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import ralvirel.nameanimalthing.common.PreferenceUtil;
import ralvirel.nameanimalthing.db.DatabaseHelper;
import ralvirel.nameanimalthing.service.ReferenceService;
import ralvirel.nameanimalthing.view.PreferencesActivity;
import ralvirel.nameanimalthing.view.PrefsFragment;

public class SettingsTest extends AppTest {

	/** Taps the preference's row in the settings list, as the user does. */
	private static void click(PrefsFragment prefs, String key) {
		ListView list = (ListView) prefs.getView().findViewById(android.R.id.list);
		// Scans the adapter for the row whose item is that preference and clicks it with its own
		// view, position and id. Idling the main looper afterwards lets the click's posted work,
		// such as opening a dialog, run.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItem(i) == prefs.findPreference(key)) {
				list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void choose(PrefsFragment prefs, String key, int item) {
		click(prefs, key);
		// Picks the item by index in the list dialog that the click opened, then idles so that the
		// change is applied.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void empty(PrefsFragment prefs, String key) {
		click(prefs, key);
		((EditTextPreference) prefs.findPreference(key)).getEditText().setText("");
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(prefs.getString(R.string.pref_cannot_be_empty_restore_default), shadowOf(error).getMessage());
	}

	private static void assertReloaded(PreferencesActivity settings) {
		shadowOf(Looper.getMainLooper()).idle();
		// A reload shows up as the settings activity starting itself again while the current
		// instance finishes.
		Intent reload = shadowOf(settings).getNextStartedActivity();
		assertEquals(PreferencesActivity.class.getName(), reload.getComponent().getClassName());
		assertTrue(settings.isFinishing());
	}

	@Test
	public void settingsSaveCategoriesDatabaseLanguageLocaleAndRestoreEmptiedDurations() throws Exception {
		DashboardActivity dashboard = dashboard();
		// Dashboard item 4 opens the settings.
		PreferencesActivity settings = start(tap(dashboard, 4));
		PrefsFragment prefs = (PrefsFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
		assertEquals(EMAIL, prefs.findPreference("preference_username_key").getSummary());

		PreferenceCategory categories = (PreferenceCategory) prefs.findPreference("pref_category_key_categories");
		Set<String> checked = new HashSet<>();
		for (int i = 0; i < categories.getPreferenceCount(); i++) {
			CheckBoxPreference box = (CheckBoxPreference) categories.getPreference(i);
			if (box.isChecked()) {
				checked.add(box.getTitle().toString());
			}
		}
		// There is one checkbox per word category in the database, but only the five defaults
		// start checked.
		assertEquals(new ReferenceService(settings).getWordCategories().size(), categories.getPreferenceCount());
		assertEquals(new HashSet<>(Arrays.asList("Name", "Animal", "Thing", "Country", "City")), checked);
		// Each click toggles a checkbox: Plant turns on and Name turns off, and the stored set
		// follows at once.
		click(prefs, "Plant");
		click(prefs, "Name");
		assertEquals(new HashSet<>(Arrays.asList("Plant", "Animal", "Thing", "Country", "City")),
				PreferenceUtil.getCategoriesEnabled(settings));

		empty(prefs, "pref_pre_game_duration");
		// The emptied pre-game duration reads back as the default 4.
		assertEquals(4, PreferenceUtil.getPreGameDurationInMSec(settings));
		empty(prefs, "pref_game_duration");
		assertEquals(120L, (long) PreferenceUtil.getGameDurationInMSec(settings));
		// Confirming the second error dialog triggers the reload that is checked next.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertReloaded(settings);

		File db = settings.getDatabasePath(DatabaseHelper.DATABASE_NAME);
		// Setting the file time to 0 lets the later check prove that choosing a database rewrote
		// the file.
		db.setLastModified(0);
		choose(prefs, "pref_localized_db", 0);
		awaitDatabaseCopy();
		assertTrue(db.lastModified() > 0);
		// Item 0 selects the Greek database, and the category names now come from it in this
		// order.
		assertEquals(Arrays.asList("Όνομα", "Ζώο", "Πράγμα", "Χώρα", "Πόλη"), new ReferenceService(settings).getWordCategoryNames());

		choose(prefs, "pref_locale", 1);
		assertEquals("el", PreferenceUtil.getLocale(settings));
		// The chosen locale is stored and also applied to the application's resources.
		assertEquals("el", settings.getApplicationContext().getResources().getConfiguration().locale.getLanguage());
		assertReloaded(settings);
	}
}
