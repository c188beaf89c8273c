/*
 * Drives the dashboard through the shared sign-in path in AppTest. The first test covers first
 * use: the language dialog, the change log, the default English categories, the about and
 * change-log menu entries, and that a reopened dashboard shows no new dialog. The second test maps
 * each grid cell and menu item to what it starts, including both ways of logging out.
 */
package ralvirel.nameanimalthing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import ralvirel.common.util.ViewUtil;
import ralvirel.nameanimalthing.common.Messages;
import ralvirel.nameanimalthing.common.PreferenceUtil;
import ralvirel.nameanimalthing.config.Config;
import ralvirel.nameanimalthing.service.ReferenceService;
import ralvirel.nameanimalthing.view.InstructionsActivity;
import ralvirel.nameanimalthing.view.PreGameActivity;
import ralvirel.nameanimalthing.view.PreferencesActivity;
import ralvirel.nameanimalthing.view.SplashActivity;
import ralvirel.nameanimalthing.view.StatsActivity;

public class DashboardTest extends AppTest {

	/**
	 * Reads the HTML last loaded into the WebView that serves as the dialog's view.
	 */
	private static String webText(Dialog dialog) {
		return shadowOf((WebView) shadowOf((AlertDialog) dialog).getView()).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void firstUseAsksTheDatabaseLanguageAndShowsTheChangeLog() throws Exception {
		DashboardActivity dashboard = dashboard();
		// Index 0 is the language dialog answered in dashboard(); index 1 is the change log that
		// follows it.
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		assertEquals(dashboard.getString(R.string.pref_localized_db_summ), shadowOf((AlertDialog) shown.get(0)).getTitle());
		assertTrue(webText(shown.get(1)).contains("First release"));
		assertEquals(Messages.LOCALIZED_DB_VAL_EN, PreferenceUtil.getLocalizedDb(dashboard));
		List<String> defaults = Arrays.asList("Name", "Animal", "Thing", "Country", "City");
		// Choosing English gives exactly these five default categories, in this order.
		assertEquals(defaults, new ReferenceService(dashboard).getWordCategoryNames());

		shadowOf(dashboard).clickMenuItem(R.id.action_about);
		String about = webText(ShadowDialog.getLatestDialog());
		// Matches the formats of EnvironmentInfoUtil.getVersionInfo and getDBInfo; the database
		// version number itself is left unchecked.
		assertTrue(about, about.contains("<li>Version 1.0 (1)</li><li>Database English (NameAnimalThing.db, version"));
		for (String category : defaults) {
			assertTrue(about.contains("<li>" + category + "</li>"));
		}

		((AlertDialog) shown.get(1)).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The button dismisses its dialog through a posted message, so idling lets the dialog
		// close before the menu is used.
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(dashboard).clickMenuItem(R.id.action_changelog);
		String log = webText(ShadowDialog.getLatestDialog());
		// The change log opened from the menu holds both the first-release entry and a later one.
		assertTrue(log, log.contains("First release") && log.contains("Hall of fame and word reports"));
		int dialogs = ShadowDialog.getShownDialogs().size();
		DashboardActivity.startActivity(dashboard);
		next(dashboard);
		// Starting the dashboard again adds no dialog, so the first-use prompts appear only once.
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void gridCellsAndMenuOpenTheirScreensAndLogOut() throws Exception {
		DashboardActivity dashboard = dashboard();
		assertTrue(ViewUtil.findActivityRootView(dashboard).findViewById(R.id.dashboard_grid).isShown());
		// Grid cells by position: 0 PreGameActivity, 1 StatsActivity, 2 InstructionsActivity, 3
		// feedback mail, 4 PreferencesActivity, 5 the home screen.
		assertEquals(PreGameActivity.class.getName(), tap(dashboard, 0).getComponent().getClassName());
		assertEquals(StatsActivity.class.getName(), tap(dashboard, 1).getComponent().getClassName());
		InstructionsActivity instructions = start(tap(dashboard, 2));
		assertTrue(((TextView) instructions.findViewById(R.id.instructions_text)).getText().toString().startsWith("How to play"));

		// Feedback goes through a chooser that wraps an e-mail intent whose body carries the
		// version info.
		Intent chooser = tap(dashboard, 3);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("message/rfc822", mail.getType());
		assertEquals("feedback@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertTrue(mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains("Version 1.0 (1)"));

		assertEquals(PreferencesActivity.class.getName(), tap(dashboard, 4).getComponent().getClassName());
		Intent home = tap(dashboard, 5);
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
		// Cell 5 also forgets the stored e-mail.
		assertNull(Config.getUserEmail(dashboard));

		// The e-mail is stored again, since cell 5 cleared it and the logout below must clear it
		// on its own.
		Config.saveUserEmail(dashboard, EMAIL);
		shadowOf(dashboard).clickMenuItem(R.id.action_settings);
		assertEquals(PreferencesActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
		shadowOf(dashboard).clickMenuItem(R.id.action_logout);
		// Logging out from the menu returns to SplashActivity and finishes the dashboard.
		assertEquals(SplashActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
		assertNull(Config.getUserEmail(dashboard));
		assertTrue(dashboard.isFinishing());
	}
}
