/*
 * Exercises the register and login screens against the test server. A valid form stores the e-mail
 * and moves on to the dashboard. A refused form shows the server's reason in a dialog, and an
 * incomplete one only marks the field. With the server stopped, four screens each add an
 * internet-required toast.
 */
package ralvirel.nameanimalthing.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import ralvirel.nameanimalthing.AppTest;
import ralvirel.nameanimalthing.DashboardActivity;
import ralvirel.nameanimalthing.R;
import ralvirel.nameanimalthing.config.Config;
import ralvirel.nameanimalthing.domain.Game;
import ralvirel.nameanimalthing.domain.GameWordCategory;
import ralvirel.nameanimalthing.domain.Player;

public class AccountTest extends AppTest {

	private static <T extends Activity> T open(Class<T> cls) throws Exception {
		return start(new Intent(RuntimeEnvironment.getApplication(), cls));
	}

	/**
	 * Arguments alternate view id and text, so their count must be even; every field is filled
	 * before submit is clicked.
	 */
	private static void fill(Activity a, int submit, Object... idsAndTexts) {
		for (int i = 0; i < idsAndTexts.length; i += 2) {
			((EditText) a.findViewById((Integer) idsAndTexts[i])).setText((String) idsAndTexts[i + 1]);
		}
		a.findViewById(submit).performClick();
	}

	private static void register(Activity a, String email, String password, String confirm) {
		fill(a, R.id.register_submit_button, R.id.register_email, email, R.id.register_password, password,
				R.id.register_password_confirm, confirm);
	}

	private static CharSequence error(Activity a, int id) {
		return ((EditText) a.findViewById(id)).getError();
	}

	/** Waits for the dashboard, or for the refusal dialog and returns its message. */
	private static CharSequence outcome(Activity a) throws Exception {
		// peek leaves the intent queued, so the get below still returns it when the dashboard was
		// started.
		idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null || ShadowAlertDialog.getLatestAlertDialog() != null);
		Intent next = shadowOf(a).getNextStartedActivity();
		if (next != null) {
			assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
			return null;
		}
		// Reached only when no screen was started, so the wait above ended on the dialog, which
		// must be the refusal.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage();
	}

	@Test
	public void registerStoresTheEmailOrShowsTheRefusal() throws Exception {
		RegisterActivity a = open(RegisterActivity.class);
		register(a, "registered@example.org", "pw", "pw");
		assertNull(outcome(a));
		assertEquals("registered@example.org", Config.getUserEmail(a));
		// Logging in directly at the server shows the account was created with this password; the
		// @ in the e-mail is form-encoded as %40.
		assertEquals("{\"result\":\"true\",\"error-message\":\"\"}",
				call("POST", "user/login.json", "email=registered%40example.org&password=pw"));
		a = open(RegisterActivity.class);
		register(a, "registered@example.org", "pw2", "pw2");
		assertEquals(a.getString(R.string.error_email_exists), outcome(a));
	}

	@Test
	public void loginStoresTheEmailOrShowsTheRefusal() throws Exception {
		// Creates the account on the server directly, so only login goes through the screen.
		call("POST", "user/create.json", "email=login@example.org&password=pw");
		LoginActivity a = open(LoginActivity.class);
		fill(a, R.id.login_submit_button, R.id.login_email, "login@example.org", R.id.login_password, "pw");
		assertNull(outcome(a));
		assertEquals("login@example.org", Config.getUserEmail(a));
		a = open(LoginActivity.class);
		fill(a, R.id.login_submit_button, R.id.login_email, "login@example.org", R.id.login_password, "bad");
		assertEquals(a.getString(R.string.error_wrong_credentials), outcome(a));
	}

	@Test
	public void incompleteFormsSetTheFieldErrorAndSendNothing() throws Exception {
		RegisterActivity r = open(RegisterActivity.class);
		register(r, "", "pw", "pw");
		assertEquals(r.getString(R.string.error_invalid_email), error(r, R.id.register_email));
		// The flag staying false shows that the screen started no request for the bad form.
		assertFalse(r.registerInProgress);
		register(r, "form@example.org", "", "pw");
		assertEquals(r.getString(R.string.error_invalid_password), error(r, R.id.register_password));
		assertFalse(r.registerInProgress);
		// An empty confirmation is reported as an invalid password on the confirmation field, not
		// as a mismatch.
		register(r, "form@example.org", "pw", "");
		assertEquals(r.getString(R.string.error_invalid_password), error(r, R.id.register_password_confirm));
		assertFalse(r.registerInProgress);
		// With both passwords filled but different, the mismatch error lands on the password
		// field.
		register(r, "form@example.org", "pw", "other");
		assertEquals(r.getString(R.string.error_passwords_not_match), error(r, R.id.register_password));
		assertFalse(r.registerInProgress);
		LoginActivity l = open(LoginActivity.class);
		fill(l, R.id.login_submit_button, R.id.login_email, "", R.id.login_password, "pw");
		assertEquals(l.getString(R.string.error_invalid_email), error(l, R.id.login_email));
		assertFalse(l.loginInProgress);
		fill(l, R.id.login_submit_button, R.id.login_email, "form@example.org", R.id.login_password, "");
		assertEquals(l.getString(R.string.error_invalid_password), error(l, R.id.login_password));
		assertFalse(l.loginInProgress);
	}

	@Test
	public void withNothingListeningTheScreensShowInternetRequired() throws Exception {
		int port = server.getPort();
		server.stop();
		try {
			String internet = RuntimeEnvironment.getApplication().getString(R.string.internet_required);
			register(open(RegisterActivity.class), "down@example.org", "pw", "pw");
			shown(1, internet);
			fill(open(LoginActivity.class), R.id.login_submit_button, R.id.login_email, "down@example.org",
					R.id.login_password, "pw");
			shown(2, internet);
			// Opening the statistics screen is enough to trigger its toast; no input is needed.
			open(StatsActivity.class);
			shown(3, internet);
			Config.saveUserEmail(RuntimeEnvironment.getApplication(), "down@example.org");
			Player me = new Player(Player.PLAYER_TYPE_HUMAN, "down@example.org");
			// A one-player game on letter B lasting 60000 ms; the results screen shows the toast
			// with no user action.
			Game game = new Game("single", true, false, 60000L, 'B', Arrays.asList(new GameWordCategory("Name")),
					new ArrayList<>(Arrays.asList(me)), false, "down@example.org");
			start(new Intent(RuntimeEnvironment.getApplication(), GameResultsActivity.class)
					.putExtra(GameResultsActivity.EXTRA_GAME, game));
			shown(4, internet);
		} finally {
			// Restarts on the same port because the server, and the port the app was pointed at,
			// are shared by every later test.
			server.start(port);
		}
	}

	/**
	 * Toast counts accumulate across the test, so each screen is checked by the total reaching its
	 * number and by the latest text.
	 */
	private static void shown(int toasts, String text) throws Exception {
		idleUntil(() -> ShadowToast.shownToastCount() == toasts);
		assertEquals(text, ShadowToast.getTextOfLatestToast());
	}
}
