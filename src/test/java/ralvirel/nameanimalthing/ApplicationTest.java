package ralvirel.nameanimalthing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import ralvirel.nameanimalthing.application.CustomApplication;
import ralvirel.nameanimalthing.config.Config;
import ralvirel.nameanimalthing.net.util.NetClient;
import ralvirel.nameanimalthing.view.LoginActivity;

/**
 * Checks that the application hands out one NetClient. With no stored user e-mail, it shows a
 * log-in-again toast and opens LoginActivity from the requesting activity. Once an e-mail is
 * saved, the same client comes back, rebound to the new activity and listener, with no toast and
 * no redirect.
 */
public class ApplicationTest extends AppTest {

	@Test
	public void netClientIsSharedAndNeedsAUser() throws Exception {
		CustomApplication app = (CustomApplication) RuntimeEnvironment.getApplication();
		DashboardActivity first = Robolectric.buildActivity(DashboardActivity.class).get();
		DashboardActivity second = Robolectric.buildActivity(DashboardActivity.class).get();

		NetClient client = app.getNetClient(first, first);
		// Idling the main looper lets posted work such as the toast run before it is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Please log out and log in again.", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());

		// Clearing the toast and the pending intents lets the null checks below see only what the
		// second call does.
		ShadowToast.reset();
		shadowOf(app).clearNextStartedActivities();
		Config.saveUserEmail(app, "ann@example.com");
		assertSame(client, app.getNetClient(second, second));
		assertSame(second, client.activity);
		assertSame(second, client.listener);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app).getNextStartedActivity());
		assertEquals("ann@example.com", Config.getUserEmail(app));
	}
}
